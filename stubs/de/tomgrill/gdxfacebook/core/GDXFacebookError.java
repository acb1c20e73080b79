// Stand-in for the Facebook sign-in library (not served).
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookError {
    private final String errorMessage;

    public GDXFacebookError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
