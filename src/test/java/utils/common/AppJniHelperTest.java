/*
 * Tests AppJniHelper's native-facing calls against a started MainActivity. updateCLib is checked
 * from end to end: a path that does not exist changes nothing, while a real library is copied
 * under the writable path, stored in AppHelper and its source removed. A restart alarm is then set
 * before the activity finishes and the process is killed. The next start maps the copied file, and
 * a stored file that is not a library fails to load. The other tests check the install intent for
 * an APK, the 999 message to MainActivity's handler, and the crash screen started on a native
 * crash.
 */
package utils.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.peldenia.ddtank.GameTestSupport;
import com.peldenia.ddtank.MainActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppJniHelperTest {

    @Test
    public void updateCLibCopiesStoresRestartsAndNextStartLoadsIt() throws Exception {
        MainActivity activity = GameTestSupport.start();
        AppHelper helper = AppHelper.getInstance();
        String missing = activity.getFilesDir() + "/missing.so";
        // Only a missing file is given: expects no stored path and no restart.
        AppJniHelper.updateCLib(missing, "2");
        assertEquals("", helper.getClibPath(activity));
        assertFalse(activity.isFinishing());

        // a fresh name: a library file is loaded by one class loader only
        File lib = File.createTempFile("lib", ".so", activity.getFilesDir());
        Files.copy(Paths.get("target/native/libgame.so"), lib.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Paths are joined with ';'; the missing second entry is expected not to stop the first
        // from being used.
        AppJniHelper.updateCLib(lib + ";" + missing, "2");
        // Expected copy name puts the version before the extension: a temp file lib123.so with
        // version "2" becomes lib1232.so in mylib.
        String copied = Cocos2dxHelper.getCocos2dxWritablePath() + "/mylib/" + lib.getName().replace(".so", "2.so");
        assertEquals(copied, helper.getClibPath(activity));
        assertTrue(new File(copied).isFile());
        assertFalse(lib.exists());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Restart alarm about one second ahead, with 500 ms of slack for the time the call takes.
        assertEquals(System.currentTimeMillis() + 1000, alarm.getTriggerAtMs(), 500);
        assertEquals(MainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        GameTestSupport.start();
        // /proc/self/maps lists the files mapped into this process, so the canonical path there
        // shows that the second start loaded the copied library.
        assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps")))
                .contains(new File(copied).getCanonicalPath()));
        assertTrue(GameTestSupport.printed(AppJniHelper::getLogUploadUrl).contains("getLogUploadUrl()"));

        File text = new File(activity.getFilesDir(), "text.so");
        Files.write(text.toPath(), "not a library".getBytes());
        // Storing a text file as the library path makes the next start's load fail, which shows
        // that the stored path is what gets loaded.
        helper.setClibPath(activity, text.getPath());
        assertThrows(UnsatisfiedLinkError.class, GameTestSupport::start);
    }

    @Test
    public void installApkViewsItThroughFileProvider() throws Exception {
        MainActivity activity = GameTestSupport.start();
        File apk = new File(activity.getFilesDir(), "game.apk");
        apk.createNewFile();
        // Clears activities started during setup, so the next one read is the installer's.
        shadowOf(activity).clearNextStartedActivities();
        AppJniHelper.installApk(apk.getPath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Expected URI maps the files directory to the "files" path of the package's .fileprovider
        // authority.
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/files/game.apk",
                intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The read grant on the content URI is what lets the installer open the file.
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void exitGameQueues999ForMainActivitysHandler() throws Exception {
        MainActivity activity = GameTestSupport.start();
        // handler is a private field, so it is read by reflection.
        Field field = MainActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(activity);
        AppJniHelper.exitGame();
        // The message is only queued, not handled, since the main looper is not idled.
        assertTrue(handler.hasMessages(999));
        // handling it would System.exit: drop it
        handler.removeMessages(999);
    }

    @Test
    public void nativeCrashStartsCrashScreenWithUploadUrl() {
        MainActivity activity = GameTestSupport.start();
        shadowOf(activity).clearNextStartedActivities();
        String printed = GameTestSupport.printed(AppJniHelper::onNativeCrashed);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        // The URL comes from the LOG_UPLOAD_URL environment variable; when it is unset, both sides
        // are null.
        assertEquals(System.getenv("LOG_UPLOAD_URL"), intent.getStringExtra("url"));
        assertTrue(printed.contains("getLogUploadUrl()"));
    }
}
