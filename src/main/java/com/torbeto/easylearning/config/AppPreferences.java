package com.torbeto.easylearning.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the SharedPreferences file of the given name
 */
public class AppPreferences {

    private SharedPreferences sharedPreferences;

    private AppPreferences(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context, String name) {
        return new AppPreferences(context, name);
    }

    public void saveBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    //removes every value stored in this file, used on logout
    public void clearData() {
        sharedPreferences.edit().clear().apply();
    }
}
