package com.baidu.paddle.lite.baoyi.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.paddle.lite.OcrEngine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the OCR engine: init loads the labels and the engine, runModel turns the input image into
 * the engine's float input and its answer into OcrResultModel objects.
 */
public class Predictor {
    private OcrEngine engine;
    private List<String> labels;
    private String inputColorFormat;
    private long[] inputShape;
    private float[] inputMean;
    private float[] inputStd;
    private float scoreThreshold;
    private Bitmap inputImage;

    /**
     * Reads the label list (one label a line) from the assets at labelPath and creates the engine.
     * Answers false, with no model loaded, when the labels cannot be read.
     */
    public boolean init(Context context, String modelPath, String labelPath, int cpuThreadNum, String cpuPowerMode, String inputColorFormat, long[] inputShape, float[] inputMean, float[] inputStd, float scoreThreshold) {
        releaseModel();
        List<String> labels = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(labelPath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                labels.add(line);
            }
        } catch (Exception e) {
            Log.e("ocrlog", "label file " + labelPath + ": " + e.getMessage());
            return false;
        }
        this.labels = labels;
        this.inputColorFormat = inputColorFormat;
        this.inputShape = inputShape;
        this.inputMean = inputMean;
        this.inputStd = inputStd;
        this.scoreThreshold = scoreThreshold;
        this.engine = new OcrEngine(modelPath, cpuThreadNum, cpuPowerMode, labels);
        return true;
    }

    public boolean isLoaded() {
        return this.engine != null;
    }

    public void setInputImage(Bitmap bitmap) {
        this.inputImage = bitmap;
    }

    /**
     * Answers null without a loaded model, without an image or when the engine fails. The image is
     * scaled so that its longer side is at most the last value of inputShape; the points come back
     * in the original image's coordinates.
     */
    public ArrayList<OcrResultModel> runModel() {
        if (!isLoaded() || this.inputImage == null) {
            return null;
        }
        Bitmap image = this.inputImage;
        float scale = Math.min(1f, (float) this.inputShape[this.inputShape.length - 1] / Math.max(image.getWidth(), image.getHeight()));
        if (scale < 1f) {
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)), Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int plane = width * height;
        int[] pixels = new int[plane];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bit offsets of the channels in an ARGB pixel, in input order: blue is the lowest byte.
        int[] shifts = "BGR".equalsIgnoreCase(this.inputColorFormat) ? new int[]{0, 8, 16} : new int[]{16, 8, 0};
        // CHW: every value of channel 0, then of channel 1, then of channel 2.
        float[] input = new float[3 * plane];
        for (int i = 0; i < plane; i++) {
            for (int c = 0; c < 3; c++) {
                input[c * plane + i] = (((pixels[i] >> shifts[c]) & 0xff) / 255f - this.inputMean[c]) / this.inputStd[c];
            }
        }
        List<OcrEngine.Word> words;
        try {
            words = this.engine.run(input, new long[]{1, 3, height, width});
        } catch (Exception e) {
            Log.e("ocrlog", "engine: " + e.getMessage());
            return null;
        } finally {
            if (image != this.inputImage) {
                image.recycle();
            }
        }
        float scaleX = (float) this.inputImage.getWidth() / width;
        float scaleY = (float) this.inputImage.getHeight() / height;
        ArrayList<OcrResultModel> results = new ArrayList<>();
        for (OcrEngine.Word word : words) {
            if (word.confidence < this.scoreThreshold) {
                continue;
            }
            OcrResultModel model = new OcrResultModel();
            for (int p = 0; p < word.points.length; p += 2) {
                model.addPoints(Math.round(word.points[p] * scaleX), Math.round(word.points[p + 1] * scaleY));
            }
            StringBuilder label = new StringBuilder();
            for (int index : word.wordIndex) {
                model.addWordIndex(index);
                label.append(this.labels.get(index));
            }
            model.setLabel(label.toString());
            model.setConfidence(word.confidence);
            results.add(model);
        }
        return results;
    }

    public void releaseModel() {
        this.engine = null;
    }
}
