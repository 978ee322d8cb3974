package utils.common;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Collects the log of a crash with its details, sends it to the upload URL, then closes the crash
 * screen.
 */
public class CrashLogTask extends AsyncTask<Object, Void, Void> {

    private final Activity mActivity;
    private final String mUrl;

    public CrashLogTask(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    @Override
    protected Void doInBackground(Object... params) {
        String log = CrashActivity.getLogDetail(mActivity, CrashActivity.getLogByLine(200));
        AppHelper.getInstance().sendLog(mActivity, mUrl, log, "native");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mActivity.finish();
    }

    @Override
    protected void onCancelled() {
        mActivity.finish();
    }
}
