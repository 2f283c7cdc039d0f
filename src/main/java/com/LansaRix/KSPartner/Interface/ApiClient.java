package com.LansaRix.KSPartner.Interface;

import android.os.Handler;
import android.os.Looper;

import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance every screen uses to create its ApiInterface. It is built on
 * the first call and reused afterwards.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    /**
     * Returns the shared Retrofit, building it on first use. Relative endpoint paths from
     * ConfigForAPIURL are resolved against ConfigForAPIURL.serverPath, which ends in "/". The
     * scalars converter comes first so Call<String> bodies stay plain text; every other type,
     * including the JsonObject requests and answers, goes through Gson. Callbacks are posted to
     * the main looper, so onResponse and onFailure may touch views directly.
     */
    public static Retrofit getApiClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(ConfigForAPIURL.serverPath)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
