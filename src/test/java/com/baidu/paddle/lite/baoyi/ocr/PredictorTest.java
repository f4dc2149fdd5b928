/*
 * Robolectric tests of Predictor on decoded PNGs: channel order by colour format, scaling of a
 * large image and of its points, the score threshold, and the null answers without labels, image
 * or model. The helper ignores init's answer, so the tests use isLoaded to see whether loading
 * worked.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PredictorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Predictor predictor(String labelPath, long maxSide, float scoreThreshold) {
        Predictor predictor = new Predictor();
        // The last shape value is the longest side runModel sends to the engine; a larger image is
        // scaled down to it.
        predictor.init(app, "models/ocr", labelPath, 1, "LITE_POWER_HIGH", "BGR", new long[]{1, 3, maxSide},
                new float[]{0.485f, 0.456f, 0.406f}, new float[]{0.229f, 0.224f, 0.225f}, scoreThreshold);
        return predictor;
    }

    private static Bitmap words() throws Exception {
        byte[] png = OcrServicesTest.wordsPng();
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private ArrayList<OcrResultModel> runColourImage(String colorFormat) throws Exception {
        byte[] png = getClass().getResourceAsStream("/colour.png").readAllBytes();
        Predictor predictor = new Predictor();
        // Mean 0 and std 1, 1, 0.5 keep channels 0 and 1 in 0..1 and stretch channel 2 to 0..2, so
        // contrast depends on which colour lands in channel 2.
        predictor.init(app, "models/ocr", "labels/ocr_keys.txt", 1, "LITE_POWER_HIGH", colorFormat, new long[]{1, 3, 960},
                new float[]{0, 0, 0}, new float[]{1, 1, 0.5f}, 0.1f);
        predictor.setInputImage(BitmapFactory.decodeByteArray(png, 0, png.length));
        return predictor.runModel();
    }

    @Test
    public void channelsFollowTheColourFormat() throws Exception {
        // Blue text on yellow. The engine averages the channels: with channel 2 halved in std, text
        // and background give (0 + 0 + 2) and (1 + 1 + 0) in RGB order, no contrast at all, while
        // BGR order gives (1 + 0 + 0) and (0 + 1 + 2).
        assertEquals(0, runColourImage("RGB").size());
        assertEquals("HELLO", runColourImage("BGR").get(0).getLabel());
    }

    @Test
    public void largeImageIsScaledDownAndPointsScaledBack() throws Exception {
        // maxSide 240 against the 360 by 90 words.png gives scale 240 / 360, so the engine sees
        // 240 by 60 and the points are multiplied back by 360 / 240 = 1.5.
        Predictor predictor = predictor("labels/ocr_keys.txt", 240, 0.1f);
        predictor.setInputImage(words());
        ArrayList<OcrResultModel> results = predictor.runModel();

        assertEquals("WORLD", results.get(1).getLabel());
        // WORLD ends near x = 311 of the 360 pixel wide image, past the 240 pixels it was run at
        assertTrue(results.get(1).getPoints().get(1).x > 280);
    }

    @Test
    public void regionsBelowTheScoreThresholdAreLeftOut() throws Exception {
        // Confidence runs from 0 to 1, so 1.01 drops every region; the answer is an empty list,
        // not null.
        Predictor predictor = predictor("labels/ocr_keys.txt", 960, 1.01f);
        predictor.setInputImage(words());

        assertEquals(0, predictor.runModel().size());
    }

    @Test
    public void noModelOrNoImageAnswersNull() throws Exception {
        // labels/missing.txt is not in the assets, so init answers false before any engine is
        // made.
        Predictor missingLabels = predictor("labels/missing.txt", 960, 0.1f);
        missingLabels.setInputImage(words());
        assertFalse(missingLabels.isLoaded());
        assertNull(missingLabels.runModel());

        Predictor noImage = predictor("labels/ocr_keys.txt", 960, 0.1f);
        assertTrue(noImage.isLoaded());
        assertNull(noImage.runModel());
        noImage.setInputImage(words());
        // releaseModel drops the engine, so runModel answers null even with an image set.
        noImage.releaseModel();
        assertFalse(noImage.isLoaded());
        assertNull(noImage.runModel());
    }
}
