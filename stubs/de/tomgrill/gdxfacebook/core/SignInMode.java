// Stand-in for the Facebook sign-in library (not served).
package de.tomgrill.gdxfacebook.core;

public enum SignInMode {
    READ, PUBLISH
}
