package com.baidu.paddle.lite.baoyi.ocr.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {
    /**
     * Shows the items as a list; a pick closes the dialog and calls the listener with its index.
     */
    public static void createSingleListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    /**
     * The caller shows the dialog. A null title leaves the title out; a null listener just closes
     * the dialog.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String positive, String negative,
                                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }
}
