/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.google.example.games.basegameutils;

public class GoogleSignInHelper {
}
