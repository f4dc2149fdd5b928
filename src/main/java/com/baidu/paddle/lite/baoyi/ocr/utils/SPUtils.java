package com.baidu.paddle.lite.baoyi.ocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes SharedPreferences by the type of the value: String, Integer, Boolean, Float or
 * Long.
 */
public class SPUtils {
    public static SharedPreferences getSharedPerf(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String name, String key, Object defaultObject) {
        return get(getSharedPerf(context, name), key, defaultObject);
    }

    /**
     * The default's type picks the getter; a default of another type is answered as it is.
     */
    public static Object get(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return defaultObject;
    }

    /**
     * A value of another type is stored as its toString().
     */
    public static void put(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }
}
