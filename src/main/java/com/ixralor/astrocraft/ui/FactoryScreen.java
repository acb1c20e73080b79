/*
 * Declares an empty FactoryScreen class with no members.
 */
package com.ixralor.astrocraft.ui;

public class FactoryScreen {
}
