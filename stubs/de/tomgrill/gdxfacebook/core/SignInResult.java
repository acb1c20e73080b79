// Stand-in for the Facebook sign-in library (not served).
package de.tomgrill.gdxfacebook.core;

public class SignInResult {
    private final AccessToken accessToken;

    public SignInResult(String token) {
        accessToken = new AccessToken(token);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public static class AccessToken {
        private final String token;

        public AccessToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
