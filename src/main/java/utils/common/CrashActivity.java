/*
 * Screen that, on creation, starts a background task to upload crash information to the url passed
 * in its launch intent, and cancels that task if it has not finished within five seconds. Its
 * static helpers gather what such a report needs: the last lines of the system log via logcat, the
 * app's version name, and a header line with device model, build fingerprint and the ro.modversion
 * property.
 */
package utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class CrashActivity extends Activity {

	public static final String TAG = "CrashActivity";
	/**
	 * Created on the thread that builds the activity, so the timeout runnable runs on that thread
	 * too.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Null if the intent carries no url extra; it is passed to the task unchanged.
		final String url = getIntent().getStringExtra("url");
		final AsyncTask task = 
				new CrashLogTask(this, url).execute();
		
		// 超时后取消仍在运行的上传任务
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "task.getStatus() ====> " + task.getStatus());
				if (task.getStatus() == AsyncTask.Status.FINISHED) {
					return;
				}
				// Passing true lets cancel interrupt the task's thread if it is still running.
				task.cancel(true);
			}
		}, 5 * 1000);
	     
	}
	
	
	static String getLogByLine(int lineCount) {
		String result = "";
        try {
            // -d dumps the buffer and exits instead of streaming, -t keeps only the last lineCount
            // lines, and threadtime adds date, time, pid and tid to each line.
            String[] progArray = new String[] {"logcat", "-d", "-t", lineCount + "", "-v", "threadtime"};
            Process logcatProcess = Runtime.getRuntime().exec(progArray);
            result = readAllOf(logcatProcess.getInputStream());
            logcatProcess.destroy();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return result;
	}
	
	public static String readAllOf(InputStream is) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		// Every line is re-terminated with \n, so CRLF input comes back with LF only and a final
		// unterminated line gains one; the stream is not closed here.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8096);
		String line = null;
		while((line = reader.readLine()) != null)
		{
			sb.append(line);
			sb.append("\n");
		}
		return sb.toString();
	}
	
	static String getVersion(Context context)
	{
		try 
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} 
		catch (Exception e) 
		{
			// Any lookup failure gives an empty version.
			return "";
		}
	}
	
	static String getLogDetail(Context context, String log)
	{
		String modVersion = "";
		try {
			Process p = Runtime.getRuntime().exec(new String[] {"getprop", "ro.modversion"});
			modVersion = CrashActivity.readAllOf(p.getInputStream()).trim();
			p.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty or unreadable property is reported as original.
		modVersion = modVersion.length() == 0 ? "original" : modVersion;
		
	    // Header fields in order are app name, version name, device model, mod version and build
	    // fingerprint; the log follows on the next line.
	    return new StringBuffer()
	    		.append(MessageFormat.format("=============Crash: {0} v{1} on {2} / {3} / {4}================", 
	    				"弹弹堂口袋版", 
	    				getVersion(context), 
	    				Build.MODEL, 
	    				modVersion,
	    				Build.FINGERPRINT))
	    		.append("\n")
	    		.append(log)
	    		.toString();
	}

}
