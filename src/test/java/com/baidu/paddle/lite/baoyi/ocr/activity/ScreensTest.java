/*
 * Robolectric tests of the settings and records screens, driven through their widgets and dialogs.
 * They pick a thread count from a list dialog, then open, share and delete saved records in a
 * folder on external storage. The pick and confirm helpers act on the latest dialog and then idle
 * the main looper, so each click's effects are in place before the asserts.
 */
package com.baidu.paddle.lite.baoyi.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.paddle.lite.baoyi.ocr.OfflineOcrService;
import com.baidu.paddle.lite.baoyi.ocr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the list dialog shown last. */
    private static void pick(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Clicking with a view from the list's own adapter fires the dialog's item listener as a
        // tap would, which also closes the dialog.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pickedThreadCountIsSavedShownAndUsedByTheService() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Button button = activity.findViewById(R.id.mBtCpuThreadNum);
        // Before any choice, the button shows the default of 4 threads.
        assertEquals(activity.getString(R.string.identity_thread_num, "4"), button.getText().toString());

        button.performClick();
        // Entry 0 of the list is "1", which is stored as a String under thread_num in the
        // "setting" preferences.
        pick(0);
        assertEquals("1", activity.getSharedPreferences("setting", 0).getString("thread_num", null));
        assertEquals(activity.getString(R.string.identity_thread_num, "1"), button.getText().toString());

        // A service created after the choice is expected to have read the stored count into its
        // private field, which is read here by reflection.
        OfflineOcrService service = Robolectric.buildService(OfflineOcrService.class).create().get();
        Field threads = OfflineOcrService.class.getDeclaredField("cpuThreadNum");
        threads.setAccessible(true);
        assertEquals(1, threads.getInt(service));
    }

    @Test
    public void recordsAreListedNewestFirstAndOpenedSharedAndDeleted() throws Exception {
        // The records folder the screen lists.
        File dir = new File(Environment.getExternalStorageDirectory(), "示例应用/文字识别记录");
        dir.mkdirs();
        File older = new File(dir, "older.txt");
        File newer = new File(dir, "newer.txt");
        File other = new File(dir, "other.log");
        // The known sizes and modification times fix the list: newer.txt comes first and shows
        // 2048 bytes as 2.00KB, while other.log is left out because it is not a .txt file.
        Files.write(older.toPath(), new byte[10]);
        Files.write(newer.toPath(), new byte[2048]);
        Files.write(other.toPath(), new byte[1]);
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);

        IdentityFileActivity activity = Robolectric.buildActivity(IdentityFileActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mLvFiles);
        ListAdapter adapter = list.getAdapter();
        // Only the two .txt files are listed.
        assertEquals(2, adapter.getCount());
        assertEquals("newer.txt, \n文件大小：2.00KB", ((TextView) adapter.getView(0, null, list).findViewById(R.id.item_text)).getText().toString());
        assertEquals(older, adapter.getItem(1));

        // A tap on a record opens a list dialog whose entries 0 to 3, as the steps below use them,
        // open, share, delete this record and delete every record.
        shadowOf(list).performItemClick(0);
        pick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.baidu.paddle.lite.baoyi.ocr.fileprovider", open.getData().getAuthority());

        shadowOf(list).performItemClick(0);
        pick(1);
        // The share goes through a chooser, which carries the send intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.baidu.paddle.lite.baoyi.ocr.fileprovider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        shadowOf(list).performItemClick(0);
        pick(2);
        // Deleting waits for the confirm dialog; after it, the file is gone and the adapter
        // shrinks at once.
        confirm();
        assertFalse(newer.exists());
        assertEquals(1, adapter.getCount());

        shadowOf(list).performItemClick(0);
        pick(3);
        // Deleting all removes every listed .txt record but leaves other.log in the folder.
        confirm();
        assertFalse(older.exists());
        assertTrue(other.exists());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void recordsScreenWithoutFolderSaysSo() throws Exception {
        // With no records folder, the screen shows the toast "没有发现文件".
        Robolectric.buildActivity(IdentityFileActivity.class).setup();
        assertEquals("没有发现文件", ShadowToast.getTextOfLatestToast());

        // a record path that cannot be listed
        File dir = new File(Environment.getExternalStorageDirectory(), "示例应用/文字识别记录");
        dir.getParentFile().mkdirs();
        // A plain file at the folder's path makes listFiles answer null, which must give the same
        // toast rather than a crash.
        Files.write(dir.toPath(), new byte[1]);
        // Resetting means the next assert sees only the toast from the second launch.
        ShadowToast.reset();
        Robolectric.buildActivity(IdentityFileActivity.class).setup();
        assertEquals("没有发现文件", ShadowToast.getTextOfLatestToast());
    }
}
