package com.wellevex.hseobservationsapp.apiservice;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService. The server address is the system property "hse.api.url", so a run can
 * point the app at another server.
 */
public class ApiServiceFactory {
    private static final String BASE_URL = System.getProperty("hse.api.url", "https://portal.example/api/");

    /**
     * Callbacks are delivered on the main looper, where LoginViewModel sets its LiveData values.
     */
    public static ApiService getApiService() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
