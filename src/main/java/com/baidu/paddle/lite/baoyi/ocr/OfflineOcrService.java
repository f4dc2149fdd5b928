/*
 * Offers OCR over a bound Binder interface: a client passes encoded image bytes and synchronously
 * receives the recognised regions as a JSON string. onCreate puts the service in the foreground
 * and loads settings, and onBind reloads them and hands out a new OcrBinder. Each
 * identityToImageByte call locks the service, loads the model, decodes and runs the image,
 * releases the model and serialises the shared result list. The predictor therefore stays loaded
 * only for the length of one call.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.baidu.paddle.lite.baoyi.ocr.utils.SPUtils;

import java.util.ArrayList;

public class OfflineOcrService extends Service {
    private float[] inputMean;
    private long[] inputShape;
    private float[] inputStd;
    /**
     * One Predictor shared by every binder handed out; calls take turns by locking the service
     * instance.
     */
    private Predictor predictor = new Predictor();
    private String modelPath = "";
    private String labelPath = "";
    private String imagePath = "";
    private int cpuThreadNum = 1;
    private String cpuPowerMode = "";
    private String inputColorFormat = "";
    private float scoreThreshold = 0.1f;
    /**
     * Shared result list; each call clears it, runOcr fills it, and the call serialises it before
     * leaving the lock.
     */
    private ArrayList<OcrResultModel> mOcrResultModels = new ArrayList<>();

    private class OcrBinder extends IOfflineOcrAidlInterface.Stub {
        private OcrBinder() {
        }

        /**
         * Initialises the predictor from the fields set by init; identityToImageByte releases it
         * again before returning.
         */
        private boolean loadModel() {
            return OfflineOcrService.this.predictor.init(OfflineOcrService.this, OfflineOcrService.this.modelPath, OfflineOcrService.this.labelPath, OfflineOcrService.this.cpuThreadNum, OfflineOcrService.this.cpuPowerMode, OfflineOcrService.this.inputColorFormat, OfflineOcrService.this.inputShape, OfflineOcrService.this.inputMean, OfflineOcrService.this.inputStd, OfflineOcrService.this.scoreThreshold);
        }

        /**
         * Results replace the previous contents; returns true only when the predictor reports
         * itself loaded and produced a non-null list.
         */
        private boolean runOcr() {
            OfflineOcrService.this.mOcrResultModels.clear();
            ArrayList<OcrResultModel> results = OfflineOcrService.this.predictor.runModel();
            if (results != null) {
                OfflineOcrService.this.mOcrResultModels.addAll(results);
            }
            return OfflineOcrService.this.predictor.isLoaded() && results != null;
        }

        @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
        public String identityToImageByte(byte[] bytes) {
            synchronized (OfflineOcrService.this) {
                // Binder threads take turns: the predictor and the result list are shared.
                // When loading fails, OCR and release are both skipped and the emptied list is
                // serialised.
                OfflineOcrService.this.mOcrResultModels.clear();
                if (loadModel()) {
                    try {
                        try {
                            // A null byte array skips decoding and running, so after release the
                            // JSON of the empty list, "[]", is returned.
                            if (bytes != null) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                // Bytes that are not a decodable image return the second failure
                                // string; the finally block still releases the model.
                                if (bitmap == null) {
                                    return "识别失败-2";
                                }
                                OfflineOcrService.this.predictor.setInputImage(bitmap);
                                if (!runOcr()) {
                                    // The bitmap is recycled before the failure string returns,
                                    // because no caller ever receives it.
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    return "识别失败-1";
                                } else if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        } catch (Exception e) {
                            // After an exception the list is replaced by a new empty one, so the
                            // call returns "[]" rather than partial results.
                            OfflineOcrService.this.mOcrResultModels = new ArrayList<>();
                            e.printStackTrace();
                        }
                    } finally {
                        OfflineOcrService.this.predictor.releaseModel();
                    }
                }
                // Reached after success, null bytes, a load failure or an exception; Gson writes
                // each model as an object with its confidence, label, points and wordIndex fields.
                return ParserJsonUtils.toJson(OfflineOcrService.this.mOcrResultModels);
            }
        }

        @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
        public boolean isServiceEffective() {
            // Any call that reaches this binder answers true, while the Default implementation
            // answers false.
            return true;
        }
    }

    /**
     * Reads model settings from string resources; the thread count may come from the stored
     * "thread_num" setting and falls back to the resource default when that value cannot be
     * parsed, so a stored "2" gives two threads.
     */
    private void init() {
        this.modelPath = getString(R.string.MODEL_PATH_DEFAULT);
        this.labelPath = getString(R.string.LABEL_PATH_DEFAULT);
        try {
            this.cpuThreadNum = Integer.parseInt((String) SPUtils.get(this, "setting", "thread_num", getString(R.string.CPU_THREAD_NUM_DEFAULT)));
        } catch (Exception unused) {
            this.cpuThreadNum = Integer.parseInt(getString(R.string.CPU_THREAD_NUM_DEFAULT));
        }
        this.cpuPowerMode = getString(R.string.CPU_POWER_MODE_DEFAULT);
        this.inputColorFormat = getString(R.string.INPUT_COLOR_FORMAT_DEFAULT);
        this.inputShape = Utils.parseLongsFromString(getString(R.string.INPUT_SHAPE_DEFAULT), ",");
        this.inputMean = Utils.parseFloatsFromString(getString(R.string.INPUT_MEAN_DEFAULT), ",");
        this.inputStd = Utils.parseFloatsFromString(getString(R.string.INPUT_STD_DEFAULT), ",");
        this.scoreThreshold = Float.parseFloat(getString(R.string.SCORE_THRESHOLD_DEFAULT));
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Settings are read again here, picking up a changed thread_num setting whenever the
        // system calls onBind.
        init();
        return new OcrBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // On API 26 and later a channel keyed by the package name is created first, because the
        // notification must name an existing channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Notification.Builder builder = new Notification.Builder(this).setOngoing(true).setWhen(0L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getPackageName());
        }
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Enters the foreground with an ongoing notification under a fixed id, then loads settings
        // so the fields are filled before any call arrives.
        startForeground(10086, builder.build());
        init();
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
    }
}
