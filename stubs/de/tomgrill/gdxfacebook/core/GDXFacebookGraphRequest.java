// Stand-in for the Facebook sign-in library (not served).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphRequest {
    private String node;
    private boolean currentAccessToken;

    public GDXFacebookGraphRequest setNode(String node) {
        this.node = node;
        return this;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        currentAccessToken = true;
        return this;
    }
}
