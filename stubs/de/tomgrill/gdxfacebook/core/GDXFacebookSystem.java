// Stand-in for the Facebook sign-in library (not served): only what the game calls.
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {
    private static final GDXFacebook facebook = new GDXFacebook();

    public static GDXFacebook getFacebook() {
        return facebook;
    }
}
