/*
 * Runs OCR on an image delivered by a start intent and reports the result by broadcast, since
 * binding returns no binder. onStartCommand cancels any previous task, decodes the "image" extra
 * into a Bitmap, reloads settings with init and starts an OcrTask. The task loads the model, feeds
 * it the bitmap, runs it and releases it, collecting results into the shared mOcrResultModels
 * list. That list is serialised to JSON on the worker thread and broadcast from the main thread,
 * while an ongoing notification keeps the service in the foreground.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.baidu.paddle.lite.baoyi.ocr.utils.SPUtils;

import java.util.ArrayList;

public class OfflineOcrIdentityService extends Service {
    private float[] inputMean;
    /**
     * Shape, mean and std are parsed from comma-separated resource strings in init and stay null
     * until a start intent carrying image bytes arrives.
     */
    private long[] inputShape;
    private float[] inputStd;
    private OcrTask mOcrTask;
    /**
     * One Predictor for the life of the service; each task initialises it and releases it again.
     */
    private Predictor predictor = new Predictor();
    private String labelPath = "";
    private int cpuThreadNum = 1;
    private String cpuPowerMode = "";
    private String inputColorFormat = "";
    private float scoreThreshold = 0.1f;
    private String modelPath = "";
    /**
     * Result list shared by onStartCommand and the running task; the task sets it to null when an
     * exception is thrown.
     */
    private ArrayList<OcrResultModel> mOcrResultModels = new ArrayList<>();

    private class OcrTask extends AsyncTask<Bitmap, Void, String> {
        private OcrTask() {
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(Bitmap... bitmapArr) {
            // Only the first bitmap is used; a null bitmap from undecodable bytes skips all model
            // work and returns the JSON of the emptied list, "[]".
            Bitmap bitmap = bitmapArr[0];
            if (bitmap != null) {
                try {
                    try {
                        // On load failure the task falls through, still releases the model in
                        // finally and returns the JSON of the empty list.
                        if (!OfflineOcrIdentityService.this.onLoadModel()) {
                            Log.i("ocrlog", "onLoadModel failure");
                        } else {
                            OfflineOcrIdentityService.this.predictor.setInputImage(bitmap);
                            if (!OfflineOcrIdentityService.this.onRunModel()) {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                // This early return still passes through the finally block, so the
                                // model is released and the failure string is what gets broadcast.
                                Log.i("ocrlog", "识别失败-1");
                                return "识别失败-1";
                            }
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        OfflineOcrIdentityService.this.mOcrResultModels = null;
                        Log.i("ocrlog", "识别失败异常 " + e.getMessage());
                        e.printStackTrace();
                    }
                } finally {
                    // Runs on every path out of the try, including the early return and after
                    // exceptions, so releaseModel follows every attempt.
                    Log.i("ocrlog", "releaseModel");
                    OfflineOcrIdentityService.this.predictor.releaseModel();
                }
            }
            // The broadcast result is the JSON of the list after success or a load failure, an
            // empty string after an exception, or the failure string returned above.
            return OfflineOcrIdentityService.this.mOcrResultModels == null ? "" : ParserJsonUtils.toJson(OfflineOcrIdentityService.this.mOcrResultModels);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            // Runs on the main thread after doInBackground; a task cancelled by a newer start
            // command gets onCancelled instead, so its result is not broadcast.
            Intent intent = new Intent();
            intent.setAction("com.baidu.paddle.lite.baoyi.ocr.identity.result");
            Log.i("ocrlog", "发送广播");
            intent.putExtra("result", str);
            OfflineOcrIdentityService.this.sendBroadcast(intent);
            super.onPostExecute(str);
        }
    }

    /**
     * Reloads model paths and runtime settings from string resources; only the thread count can be
     * overridden, by the stored "thread_num" entry of "setting". A stored "4" gives four threads,
     * while a value such as "abc" throws and the resource default is parsed instead.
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
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Log.i("ocrlog", "onCreate");
        // Notification channels exist only from API 26; the channel id is the package name, which
        // the builder reuses, and a failure while creating it is only printed.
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
        // Keeps the process in the foreground under a fixed notification id; onDestroy removes the
        // notification again.
        startForeground(10086, builder.build());
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        Log.i("ocrlog", "onDestory");
        stopForeground(true);
    }

    public boolean onLoadModel() {
        return this.predictor.init(this, this.modelPath, this.labelPath, this.cpuThreadNum, this.cpuPowerMode, this.inputColorFormat, this.inputShape, this.inputMean, this.inputStd, this.scoreThreshold);
    }

    /**
     * Clears old results, runs the predictor and copies its results into the shared list; success
     * needs both a loaded predictor and a non-null result.
     */
    public boolean onRunModel() {
        if (this.mOcrResultModels != null) {
            this.mOcrResultModels.clear();
        }
        ArrayList<OcrResultModel> results = this.predictor.runModel();
        if (results != null) {
            Log.i("ocrlog", "beans = " + results.size());
            this.mOcrResultModels.addAll(results);
        }
        return this.predictor.isLoaded() && results != null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ocrlog", "onStartCommand");
        // a restarted sticky service receives a null intent
        byte[] imageBytes = intent != null ? intent.getByteArrayExtra("image") : null;
        // A fresh list for each command, so a null left by an earlier failed task does not carry
        // into this run.
        this.mOcrResultModels = new ArrayList<>();
        // execute uses AsyncTask's serial executor, so a new task starts only after the cancelled
        // one has left doInBackground and released the model.
        if (this.mOcrTask != null) {
            this.mOcrTask.cancel(true);
            this.mOcrTask = null;
        }
        // Without image bytes no task starts, but the start broadcast below is still sent.
        if (imageBytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // Settings are loaded before the task runs; decodeByteArray returns null for
            // undecodable data, which the task treats as no image.
            init();
            if (this.mOcrResultModels != null) {
                this.mOcrResultModels.clear();
            }
            this.mOcrTask = new OcrTask();
            this.mOcrTask.execute(bitmap);
        } else {
            Log.i("ocrlog", "bytes null");
        }
        // Every start command announces itself on this second action, whether or not an OCR task
        // started.
        Intent startIntent = new Intent();
        startIntent.setAction("com.baidu.paddle.lite.baoyi.ocr.startcommand");
        sendBroadcast(startIntent);
        // The base implementation returns START_STICKY for current target SDKs, which is why the
        // intent may be null.
        return super.onStartCommand(intent, flags, startId);
    }
}
