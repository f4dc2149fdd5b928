/*
 * Thin wrappers around Gson: toJson serialises any object, and the four fromJson overloads parse a
 * String or a JsonElement into a class or a generic TypeToken type. Each call builds a new Gson
 * instance. Parse failures are printed and returned as null, so a caller cannot tell bad input
 * from a JSON null.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

public class ParserJsonUtils {
    /**
     * The TypeToken overloads keep generic arguments, such as a list of OcrResultModel, which a
     * raw Class would lose to erasure.
     */
    public static <T> T fromJson(JsonElement jsonElement, TypeToken<T> typeToken) {
        try {
            return new Gson().fromJson(jsonElement, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object obj) {
        // Unlike the fromJson overloads, errors here are not caught and reach the caller.
        return new Gson().toJson(obj);
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> cls) {
        try {
            return new Gson().fromJson(jsonElement, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String str, TypeToken<T> typeToken) {
        try {
            return new Gson().fromJson(str, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String str, Class<T> cls) {
        try {
            return new Gson().fromJson(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
