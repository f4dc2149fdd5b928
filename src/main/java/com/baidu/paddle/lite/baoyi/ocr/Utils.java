/*
 * Turns delimited text into number arrays: each helper splits at the delimiter and parses every
 * trimmed piece, and throws NumberFormatException on any piece that is not a number.
 */
package com.baidu.paddle.lite.baoyi.ocr;

public class Utils {
    /**
     * Splits the text at the delimiter and parses each trimmed piece, e.g. "1,3,960" gives
     * {1, 3, 960}.
     */
    public static long[] parseLongsFromString(String str, String delimiter) {
        // split reads the delimiter as a regular expression, so "." or "|" must be escaped, and
        // trailing empty pieces are dropped.
        String[] pieces = str.split(delimiter);
        long[] values = new long[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            values[i] = Long.parseLong(pieces[i].trim());
        }
        return values;
    }

    public static float[] parseFloatsFromString(String str, String delimiter) {
        String[] pieces = str.split(delimiter);
        float[] values = new float[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            values[i] = Float.parseFloat(pieces[i].trim());
        }
        return values;
    }
}
