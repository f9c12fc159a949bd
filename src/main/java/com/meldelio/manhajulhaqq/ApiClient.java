/*
 * Every API request goes through the Retrofit built here: each getClient call makes a new Retrofit
 * over the one shared OkHttpClient, and each callback runs through the Handler executor.
 */
package com.meldelio.manhajulhaqq;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit on the API's base address: the system property api.base.url, by default the real
 * service. Callbacks are posted to the main thread, where they change the views.
 */
public class ApiClient {

    /**
     * Static, so every Retrofit from getClient shares this client's connection pool and threads.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * The property is read on every call, so a value set before the call (VidListFragTest sets it
     * in its setup) redirects later requests. Retrofit's baseUrl throws unless the address ends in
     * "/".
     */
    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://www.googleapis.com/youtube/v3/"))
                .client(httpClient)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
