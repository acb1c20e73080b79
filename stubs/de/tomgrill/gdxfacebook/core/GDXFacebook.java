// Stand-in for the Facebook sign-in library (not served): no Facebook is reached. The sign-in
// answers with the access token of the setting astrocraft.facebook.token, and cancels when none is
// set; graph requests are cancelled.
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;

public class GDXFacebook {
    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        String token = System.getProperty("astrocraft.facebook.token", "");
        if (token.isEmpty()) {
            callback.onCancel();
        } else {
            callback.onSuccess(new SignInResult(token));
        }
    }

    /**
     * Empty here; the library's sign-out ends the session and drops its access token.
     */
    public void signOut() {
    }

    public void graph(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        callback.onCancel();
    }
}
