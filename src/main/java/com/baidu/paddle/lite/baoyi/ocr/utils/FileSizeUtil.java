/*
 * Formats a byte count for display in steps of 1024, with two decimals above bytes.
 */
package com.baidu.paddle.lite.baoyi.ocr.utils;

import java.text.DecimalFormat;

public class FileSizeUtil {
    /**
     * The size in B, KB, MB or GB, e.g. 1536 gives "1.50KB".
     */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the plain count is shown, e.g. 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // Anything from 1024 MB up stays in GB, e.g. 2^40 bytes gives "1024.00GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
