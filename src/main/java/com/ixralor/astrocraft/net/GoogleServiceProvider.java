/*
 * Declares operations for showing and submitting scores, signing in and out, reading the player id
 * and sign-in state, and rating the game, with no implementation here.
 */
package com.ixralor.astrocraft.net;

public interface GoogleServiceProvider {
	public void showScores();
	public void submitScore(long score);
	public void signIn();
	public void signOut();
	public String getPlayerId();
	public boolean isSignedIn();
	public void rateGame();
}
