/*
 * Wraps one private SharedPreferences file in a lazily created process-wide singleton with typed
 * string and int getters and setters. The first getINSTANCE call fixes the context and the file,
 * and later calls ignore their argument. Writes use apply, so the in-memory value changes at once
 * and the disk write happens in the background.
 */
package com.wellalio.colorpicker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class AndroidPreferences {

    private static AndroidPreferences INSTANCE;

    private final String PREF_KEY = "com.wellalio.colorpicker";
    private WeakReference<Context> mContext;

    private SharedPreferences preferences;

    private AndroidPreferences(Context context){
        setContext(context);
        preferences = mContext.get().getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    public static AndroidPreferences getINSTANCE(Context context){
        if(INSTANCE == null){
            INSTANCE = new AndroidPreferences(context) ;
        }
        return INSTANCE;
    }

    public String getString(String key, String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value){
        preferences.edit().putString(key,value).apply();
    }

    public int getInt(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Falls back to -1 when the key is absent, so a stored -1 cannot be told apart from a missing
     * value.
     */
    public int getInt(String key){
        return getInt(key,-1);
    }

    public void putInt(String key, int value){
        preferences.edit().putInt(key,value).apply();
    }

    void setContext(Context context){
        this.mContext = new WeakReference<>(context);
    }
}
