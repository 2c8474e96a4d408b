/*
 * Holds a token and its expiry instant in epoch milliseconds, exposed through getters only.
 */
package com.wellevex.hseobservationsapp.models.HseData;

public class TokenResponse {
    private String token;
    private long expiresAt; // epoch millis

    public String getToken() {
        return token;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
