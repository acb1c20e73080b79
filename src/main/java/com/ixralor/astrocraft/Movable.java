/*
 * Declares an empty class with no fields or methods.
 */
package com.ixralor.astrocraft;

public class Movable {

}
