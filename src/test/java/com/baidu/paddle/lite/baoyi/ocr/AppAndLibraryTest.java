/*
 * Robolectric tests of app-wide pieces: the crash handler that application start installs, JSON
 * parsing of an error answer, TimeUtil's relative-time texts in a fixed UTC+8 zone, and the apply
 * methods of IntDelegate and Strings. Tests that change the process-wide handler or time zone
 * restore it in a finally block.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.paddle.lite.baoyi.ocr.utils.ExceptionHandler;
import com.baidu.paddle.lite.baoyi.ocr.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import b.p.IntDelegate;
import b.r.Strings;

@RunWith(RobolectricTestRunner.class)
public class AppAndLibraryTest {
    @Test
    public void appStartInstallsHandlerThatWritesCrashesAndHandsThemOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this checks that
        // OcrApplication is registered.
        assertTrue(app instanceof OcrApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The saved handler is restored at the end; a recording lambda takes its place to act as
        // the previous handler the new instance must hand on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            // init picks up the recording lambda as its previous handler and puts itself in front
            // of it.
            ExceptionHandler.getNewInstance().init(app);
            RuntimeException crash = new RuntimeException("boom");
            // Calling the handler directly, rather than throwing on a thread, keeps the test on
            // one thread so the results can be checked at once.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(List.of(crash), handedOn);
            // The crash folder is expected to hold only the file written by this call.
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("java.lang.RuntimeException: boom"));
        } finally {
            // Restoring keeps the recording lambda out of later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void jsonThatIsNoJsonParsesToNull() {
        // The error answer is not JSON, and parsing it must yield null rather than throw.
        assertNull(ParserJsonUtils.fromJson("识别失败-1", OcrResultModel.class));
    }

    @Test
    public void timeRemainByDistance() {
        TimeZone zone = TimeZone.getDefault();
        // Fixing the zone at UTC+8 lets the day boundaries below be computed from UTC seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long now = System.currentTimeMillis() / 1000;
            long day = TimeUtil.TIME_DAY / 1000;
            // Seconds since the last UTC midnight; local midnight falls at utc = 16 * 3600.
            long utc = now % day;
            assertEquals("刚刚", TimeUtil.getTimeRemain(now - 10));
            assertEquals("5分前", TimeUtil.getTimeRemain(now - 300));
            // two and a half hours away on the same local day: before now if the day is old enough, else after it
            long sameDay = (utc + 8 * 3600) % day >= 4 * 3600 ? now - 9000 : now + 9000;
            // E.g. at 10:00 local, utc + 8 h is 36000 ≥ 14400, so the time tested is 07:30 local,
            // 9000 s earlier on the same day.
            assertEquals("2时前", TimeUtil.getTimeRemain(sameDay));
            // across UTC midnight but on the same local day (UTC+8), or across local midnight but on the same UTC day
            long acrossOneMidnight = utc < 16 * 3600 ? now - utc - 3600 : now - utc + 60;
            // E.g. utc = 3600 (09:00 local) gives 23:00 UTC of the day before, which is still
            // 07:00 local today, so no "昨天 ". utc = 61200 (01:00 local) gives 00:01 UTC, which is
            // 08:01 on the previous local day, so "昨天 ".
            assertEquals(utc >= 16 * 3600, TimeUtil.getTimeRemain(acrossOneMidnight).startsWith("昨天 "));
            assertTrue(TimeUtil.getTimeRemain(now - day).startsWith("昨天 "));
            // 400 days back is always in another year; the pattern checks only the shape of the
            // full date.
            assertTrue(TimeUtil.getTimeRemain(now - 400 * day).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
            // Text that is not a number gives an empty string, not an exception.
            assertEquals("", TimeUtil.getTimeRemain("not a number"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void kotlinDelegates() {
        assertEquals(5, IntDelegate.apply(3, 5));
        // These cases expect "c.txt" from "a/b/c.txt" with '/'. For text without '/', they expect
        // the default "none" when the fourth argument is 0 and the text itself when it is 2.
        assertEquals("c.txt", Strings.apply("a/b/c.txt", '/', null, 2, null));
        assertEquals("none", Strings.apply("c.txt", '/', "none", 0, null));
        assertEquals("c.txt", Strings.apply("c.txt", '/', null, 2, null));
        // The Boolean overload with "txt" and true is expected to answer true for "a.TXT" when the
        // fourth argument is 0 and false when it is 2.
        assertTrue(Strings.apply("a.TXT", "txt", true, 0, null));
        assertFalse(Strings.apply("a.TXT", "txt", true, 2, null));
    }
}
