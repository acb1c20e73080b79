// Stand-in for the Facebook sign-in library (not served).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphRequest {
    /**
     * The node is ignored here; the library uses it as the Graph API path.
     */
    public GDXFacebookGraphRequest setNode(String node) {
        return this;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        return this;
    }
}
