/*
 * Robolectric tests of the two OCR services, using words.png, whose expected words are HELLO and
 * WORLD. The bound service is reached through a client whose calls pass through Parcels, once
 * alone and once from two threads together. The started service is checked for its start broadcast
 * and, with an image, the later result broadcast. Each answer is a JSON list of OcrResultModel,
 * which labels parses while checking every region's shape.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class OcrServicesTest {
    static byte[] wordsPng() throws Exception {
        // getResourceAsStream answers null when the resource is absent, which fails here with a
        // NullPointerException.
        try (InputStream in = OcrServicesTest.class.getResourceAsStream("/words.png")) {
            return in.readAllBytes();
        }
    }

    static List<String> labels(String json) {
        List<OcrResultModel> models = ParserJsonUtils.fromJson(json, new TypeToken<List<OcrResultModel>>() {});
        List<String> labels = new ArrayList<>();
        for (OcrResultModel model : models) {
            labels.add(model.getLabel());
            // Four corners per region, each within 360 by 90, which the test takes as the size of
            // words.png; points must come back in the original image's coordinates.
            assertEquals(4, model.getPoints().size());
            for (Point point : model.getPoints()) {
                assertTrue(point.x >= 0 && point.x <= 360 && point.y >= 0 && point.y <= 90);
            }
        }
        return labels;
    }

    /** A client in another process: its calls reach the service's binder only through Parcels. */
    private static IOfflineOcrAidlInterface remoteClient(IBinder service) {
        // A plain Binder has no local interface attached, so asInterface builds a proxy. Every
        // argument and answer is then marshalled through Parcels, as it would be across processes.
        return IOfflineOcrAidlInterface.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void boundServiceAnswersTheWordsOfAnImage() throws Exception {
        OfflineOcrService service = Robolectric.buildService(OfflineOcrService.class).create().get();
        IOfflineOcrAidlInterface client = remoteClient(service.onBind(new Intent()));

        // as on a device: bytes that are no image decode to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertTrue(client.isServiceEffective());
        assertEquals(List.of("HELLO", "WORLD"), labels(client.identityToImageByte(wordsPng())));
        // Bytes that do not decode give the error text "识别失败-2", while null gives an empty JSON
        // list, so the two cases stay distinct.
        assertEquals("识别失败-2", client.identityToImageByte("no image".getBytes()));
        assertEquals("[]", client.identityToImageByte(null));
    }

    @Test
    public void boundServiceAnswersConcurrentClientsEachTheirOwnWords() throws Exception {
        OfflineOcrService service = Robolectric.buildService(OfflineOcrService.class).create().get();
        IOfflineOcrAidlInterface client = remoteClient(service.onBind(new Intent()));
        byte[] image = wordsPng();
        // Two threads call the same binder at once; each answer must hold exactly both words, so
        // one call's words must not leak into the other's.
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            // invokeAll returns only when both calls have finished.
            List<Future<String>> answers = threads.invokeAll(List.of(() -> client.identityToImageByte(image), () -> client.identityToImageByte(image)));
            for (Future<String> answer : answers) {
                assertEquals(List.of("HELLO", "WORLD"), labels(answer.get()));
            }
        } finally {
            threads.shutdown();
        }
    }

    @Test
    public void startedServiceBroadcastsStartThenResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OfflineOcrIdentityService.class).putExtra("image", wordsPng());
        // The start broadcast is expected before startCommand returns. The result comes later, and
        // the loop below waits for it.
        Robolectric.buildService(OfflineOcrIdentityService.class, intent).create().startCommand(0, 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.baidu.paddle.lite.baoyi.ocr.startcommand", sent.get(0).getAction());
        // Polls for up to 300 × 100 ms = 30 s, idling the main looper each time so that broadcasts
        // posted to it are delivered.
        for (int i = 0; i < 300 && sent.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.baidu.paddle.lite.baoyi.ocr.identity.result", sent.get(1).getAction());
        assertEquals(List.of("HELLO", "WORLD"), labels(sent.get(1).getStringExtra("result")));
    }

    @Test
    public void startedServiceWithoutImageOnlyBroadcastsStart() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(OfflineOcrIdentityService.class, new Intent()).create().startCommand(0, 1);
        // Idling runs any posted work, so a result broadcast, if one were sent, would show up in
        // the count below.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.baidu.paddle.lite.baoyi.ocr.startcommand", sent.get(0).getAction());
    }
}
