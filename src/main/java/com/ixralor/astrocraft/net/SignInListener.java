/*
 * Callbacks reporting whether a sign-in attempt succeeded or failed.
 */
package com.ixralor.astrocraft.net;

public interface SignInListener {
    abstract public void onSignInSucceeded();

    abstract public void onSignInFailed();
}
