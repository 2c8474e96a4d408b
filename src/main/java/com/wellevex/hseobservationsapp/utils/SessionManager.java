/*
 * Persists a session token with its epoch-millisecond expiry in the private "app_prefs"
 * preferences file, and judges whether that session is still usable.
 */
package com.wellevex.hseobservationsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveSession(String token, long expiresAt) {
        editor.putString("token", token);
        editor.putLong("expiresAt", expiresAt);
        editor.apply();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    /**
     * The token counts as expired when either value is absent; with expiresAt 1,000,000 it counts
     * as expired from 880,000 onward.
     */
    public boolean isTokenExpired() {
        String token = prefs.getString("token", null);
        long expiresAt = prefs.getLong("expiresAt", -1);

        // treat the token as expired two minutes before its actual expiry
        return token == null || expiresAt == -1 || System.currentTimeMillis() >= (expiresAt - 120000);
    }

    public void clear() {
        // Clears every key in "app_prefs", not only the token and its expiry.
        editor.clear().apply();
    }
}
