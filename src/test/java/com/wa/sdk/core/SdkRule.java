package com.wa.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.wa.sdk.common.model.WACallback;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Sets the app's meta-data as a manifest would and re-reads the SDK settings; restored after the test. */
public class SdkRule extends ExternalResource {

    private Bundle saved;

    private static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Override
    protected void before() {
        saved = new Bundle(meta());
        set();
    }

    @Override
    protected void after() {
        meta().clear();
        meta().putAll(saved);
        set();
    }

    /** Key, value pairs; a null value removes the key. */
    public void set(String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) meta().remove(kv[i]);
            else meta().putString(kv[i], kv[i + 1]);
        }
        WASdkProperties.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    public static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WA_INTERFACE_3.19.0");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** What a callback was told last: "ok CODE MESSAGE", "cancel" or "error CODE MESSAGE". */
    public static class Cb<T> implements WACallback<T> {
        public String said = "";
        public T result;

        public void onSuccess(int code, String message, T r) {
            said = "ok " + code + " " + message;
            result = r;
        }

        public void onCancel() {
            said = "cancel";
        }

        public void onError(int code, String message, T r, Throwable e) {
            said = "error " + code + " " + message;
            result = r;
        }
    }
}
