/*
 * Tests CrashActivity's upload of the native crash log against a local HTTP server. Each test
 * starts the activity with a url extra pointing at a server path that picks the response: /crash
 * answers 200 with a body, /empty answers 200 with no body, /error answers 500, and /slow waits on
 * the answer latch. Background work runs on real threads that the test joins. Each test then
 * expects the activity to finish and counts how many crash records were kept in the log file on
 * external storage.
 */
package utils.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    private HttpServer server;
    /**
     * One entry per request: method, query and body; it is synchronized because server handler
     * threads add to it.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Tasks and threads of the crash task's background work, filled by the executor set in setUp.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<Thread> workers = new ArrayList<>();
    /**
     * Released once the first request arrives.
     */
    private final CountDownLatch asked = new CountDownLatch(1);
    /**
     * Holds the /slow answer back; released in tearDown so a waiting handler thread can end.
     */
    private final CountDownLatch answer = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            }
            asked.countDown();
            try {
                if (path.equals("/slow")) answer.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // A length of -1 sends no body, while 0 means a chunked body of any length.
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, path.equals("/empty") ? -1 : 0);
            exchange.getResponseBody().write(path.equals("/empty") ? new byte[0] : "ok\n".getBytes());
            exchange.close();
        });
        server.start();
        // the crash task's background work runs on threads the test can wait for
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            // The timeout test casts this Runnable to Future to check whether it was cancelled.
            tasks.add(task);
            workers.add(worker);
            worker.start();
        });
        // External storage is reported as mounted so the log file on it can be checked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Releases a /slow handler that is still waiting, before the server stops.
        answer.countDown();
        server.stop(0);
    }

    private Activity crash(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class)
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + path + "?app=t");
        return Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
    }

    private void awaitClosed(Activity activity) throws InterruptedException {
        // Joins every worker, up to 10 s each, then runs what they posted to the main thread
        // before checking that the activity is finishing.
        for (Thread worker : workers) worker.join(10000);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private int savedLogs() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "ddtankCrash_native.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1)
                .split("=============Crash: ", -1).length - 1 : 0;
    }

    @Test
    public void uploadsLogWithDetailsThenCloses() throws Exception {
        awaitClosed(crash("/crash"));
        assertEquals(1, received.size());
        // Expected body starts with the marker, and crashType=native is appended to the query.
        assertTrue(received.get(0), received.get(0).startsWith("POST app=t&crashType=native =============Crash: "));
        assertEquals(0, savedLogs());
    }

    @Test
    public void keepsLogOnExternalStorageWhenUploadFails() throws Exception {
        awaitClosed(crash("/empty"));
        assertEquals(1, savedLogs());
        awaitClosed(crash("/error"));
        assertEquals(2, savedLogs());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network no upload reaches the server, so its count stays at 2 while the
        // log count reaches 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        awaitClosed(crash("/crash"));
        assertEquals(3, savedLogs());
        assertEquals(2, received.size());
    }

    @Test
    public void timeoutCancelsRunningUploadAndCloses() throws Exception {
        Activity activity = crash("/slow");
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // Advances the main looper clock 5 s, which is expected to fire the timeout that cancels
        // the running task.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(((Future<?>) tasks.get(0)).isCancelled());
        // the server never answers: the upload's read times out and the log is kept
        awaitClosed(activity);
        assertEquals(1, savedLogs());
    }
}
