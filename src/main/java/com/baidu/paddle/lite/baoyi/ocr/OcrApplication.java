/*
 * Installs the app's exception handler once at process start, before any service of the app is
 * created.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import android.app.Application;

import com.baidu.paddle.lite.baoyi.ocr.utils.ExceptionHandler;

public class OcrApplication extends Application {
    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        ExceptionHandler.getNewInstance().init(this);
    }
}
