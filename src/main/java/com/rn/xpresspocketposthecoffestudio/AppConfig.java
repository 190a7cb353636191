/*
 * Builds a Gson-backed Retrofit client; the base URL is read from splash.ip_address only once,
 * when this class is first initialized, and every call builds a new client.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.util.Log;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class AppConfig {

    private static String BASE_URL = "http://"+splash.ip_address+"/";


    static Retrofit getRetrofit() {

        // Config Retrofit with base url
        Log.d("base_url",BASE_URL);
        return new Retrofit
                .Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
