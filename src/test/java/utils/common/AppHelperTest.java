/*
 * Tests AppHelper's data wipe and the single loading dialog shown through AppJniHelper. The first
 * test seeds a nested file, a cache file, a database file and a shared preference, then expects
 * cleanAllData to leave each of those four directories empty but present. The second starts the
 * game activity, whose start shows a MyProgressDialog with the loading text. It then checks that
 * showLoading while that dialog is showing adds no dialog, that hideLoading dismisses it, and that
 * a later showLoading shows one again.
 */
package utils.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import com.peldenia.ddtank.GameTestSupport;
import com.peldenia.ddtank.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void cleanAllDataRemovesFilesCacheDatabasesAndPrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File nested = new File(context.getFilesDir(), "d/f");
        // mkdirs comes first because createNewFile throws an IOException when the parent directory
        // is missing.
        nested.getParentFile().mkdirs();
        nested.createNewFile();
        new File(context.getCacheDir(), "c").createNewFile();
        File db = context.getDatabasePath("g.db");
        db.getParentFile().mkdirs();
        db.createNewFile();
        // commit writes synchronously, so the prefs file exists before the folder is checked.
        context.getSharedPreferences("p", 0).edit().putString("k", "v").commit();
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // Confirms the prefs folder has content, so the empty check afterwards shows a real
        // removal.
        assertNotEquals(0, prefs.list().length);
        AppHelper.getInstance().cleanAllData(context);
        for (File dir : new File[] {context.getFilesDir(), context.getCacheDir(), db.getParentFile(), prefs}) {
            // dir.list() returns null for a missing directory, so this also requires each
            // directory to still exist.
            assertEquals(dir.toString(), 0, dir.list().length);
        }
    }

    @Test
    public void loadingDialogShowsOnceUntilHidden() {
        MainActivity activity = GameTestSupport.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int shown = ShadowDialog.getShownDialogs().size();
        assertTrue(dialog instanceof MyProgressDialog && dialog.isShowing());
        assertEquals(activity.getString(com.welneza.ddtankbrazil.R.string.loading),
                shadowOf((MyProgressDialog) dialog).getMessage().toString());
        AppJniHelper.showLoading();
        // Idling the main looper runs anything the call posted before the dialogs are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        AppJniHelper.hideLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        AppJniHelper.showLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
