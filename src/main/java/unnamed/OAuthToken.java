package unnamed;

/**
 * A mailbox's OAuth tokens as the token service answers them: access and refresh token, token type,
 * address and id token, or the kind of refusal (errorType, an OAuthTokenErrorType value).
 */
public class OAuthToken {
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private String email;
    private String idToken;
    private int errorType;

    public OAuthToken(String accessToken, String refreshToken, String tokenType, String email, String idToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.email = email;
        this.idToken = idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public int getErrorType() {
        return errorType;
    }
}
