/*
 * Hands a text file at a path to the system share chooser as a stream extra.
 */
package com.baidu.paddle.lite.baoyi.ocr.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class Util {
    /**
     * Offers the file to other apps, through the FileProvider from API 24 as
     * IdentityFileActivity.openFile does.
     */
    public static void shareBook(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.baidu.paddle.lite.baoyi.ocr.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent, file.getName());
        // NEW_TASK lets a context that is not an activity, such as a service or the application,
        // start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
