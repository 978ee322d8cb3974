/*
 * Shared helper reached through one eagerly built instance: it stores and reads a library path
 * string in private shared preferences, clears app data, shows and hides one modal progress
 * dialog, and reports crash logs. Crash reporting tries an HTTP POST first and, whenever that does
 * not produce a response line, appends the log to a file on external storage instead. The dialog
 * field is the only mutable state besides the date formatter, so showLoading and hideLoading calls
 * should be paired.
 */
package utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import utils.DataCleanManager;

public class AppHelper {

	private static final String TAG = "AppHelper";
	
	/**
	 * Preference key under which setClibPath stores the path and getClibPath reads it back.
	 */
	private static final String CLIB_KEY = "clibpath";
	private static final String CLIB_ADDDIR ="/mylib/";
	
	private static final AppHelper _instance = new AppHelper();
	public static AppHelper getInstance(){
		return _instance;
	}
	
	/**
	 * Set by showLoading and cleared by hideLoading; while it is non-null, further showLoading
	 * calls do nothing.
	 */
	private MyProgressDialog progressDialog = null;
	
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	
	/**
	 * Gives the time stamp in each saved log's header, down to seconds, with dashes as separators.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	/**************************************************************************
	 * 描述: 读取SharedPreferences中保存的库路径
	 *************************************************************************/
	public String getClibPath(Context mContext){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when no path has been stored yet.
		return settings.getString(CLIB_KEY, "");
	}
	
	public void setClibPath(Context mContext,String path){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(CLIB_KEY,path);
       	// commit blocks until the value is written and returns whether it succeeded; that result
       	// is ignored here.
       	edit.commit();
	}
	
	/**************************************************************************
	 * 描述: 清除所有应用数据
	 *************************************************************************/
	public void cleanAllData(Context mContext){
		DataCleanManager.cleanApplicationData(mContext);
	}
	
	/**************************************************************************
	 * 描述: 显示加载页
	 *************************************************************************/
	public void showLoading(Context mContext,int process,CharSequence msg){
		// The process argument is not used; if a dialog is already open the call is ignored, so
		// its message is not updated either.
		if (progressDialog==null) {
    		progressDialog = new MyProgressDialog(mContext);
    		// msg must be a String at run time, since it is cast.
    		progressDialog.setMessage((String) msg);
    		progressDialog.setCancelable(false);
    		progressDialog.show(); 
		}
    }
	
	/**************************************************************************
	 * 描述: 隐藏加载页
	 *************************************************************************/
	public void hideLoading(){
		if (progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog = null;
	    }
	}
	
	/**************************************************************************
	 * 描述: 发送日志, 发送失败时写入本地文件
	 *************************************************************************/
	public void sendLog(Context m_Context,String url,String logContent,String crashType) {
		// Stays false unless the server answers with at least one line; the finally block uses it
		// to decide whether to fall back to the local file.
		boolean onceSucceeded=false;
		HttpURLConnection conn = null;
		try {
			// Without a connection no request is made and the log goes straight to the file.
			if (ApkUtils.isNetConnecting(m_Context)) {
				// crashType is joined with an ampersand, so url must already carry a query string,
				// e.g. a url ending in ?v=1 becomes ?v=1&crashType=native.
				String crashReportUrl =  url+"&crashType="+crashType;
				URL reportUrl = new URL(crashReportUrl);
			
				Log.d(TAG, "sendLog " + crashReportUrl);
				Log.d(TAG, "log:" + logContent);
				
				conn = (HttpURLConnection) reportUrl.openConnection();  
				// 3 * 1000 = 3000 ms connect and read timeouts, so a silent server can't hold the crash
				// screen open.
				conn.setConnectTimeout(3 * 1000); 
				conn.setReadTimeout(3 * 1000);
				// 写入post数据  
				conn.setDoOutput(true);  
				conn.setDoInput(true);  
				conn.setRequestMethod("POST");  
				//Post 请求不能使用缓存  
				conn.setUseCaches(false);  
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
				conn.connect(); 
			    
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream()); 
			    
				  
				// The body is the log text itself as UTF-8 bytes.
				dos.write(logContent.getBytes("UTF-8"));
				  
			    dos.flush();  
			    dos.close();  
			    
			    // getInputStream throws IOException for HTTP error statuses, which lands in the
			    // catch and so triggers the file fallback.
			    BufferedReader bReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	            String response = bReader.readLine();
	            bReader.close();
	            
				// Only a non-empty reply counts as delivered; an empty body makes readLine return
				// null and the log is still saved locally.
				if (response != null) {
					onceSucceeded = true;
				}
			}
			if (onceSucceeded) {
				// Returning here still runs finally, which closes the connection but skips the
				// file write.
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (conn != null) {
				conn.disconnect();
			}
			// Reached on no network, an IOException or a null reply; other exceptions also pass
			// through here before propagating.
			if (!onceSucceeded) {
				saveLogToFile(url, logContent, crashType);
			}
		}
	}
	
	private void saveLogToFile(String url, String logContent,
			String crashType){
		try {
			String time = format.format(new Date());
			// One file per crash type; opening it in append mode below lets repeated crashes of
			// that type accumulate in the same file.
			String fileName = "ddtankCrash_" + crashType + ".log";
			
			// If external storage is not mounted, the log is dropped without any message.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				File dir = new File(path);
				Log.i("CrashHandler", dir.toString());
				
				if (!dir.exists()) {
					dir.mkdir();
				}
				
				StringBuffer sb = new StringBuffer();
				// The separator line with the time stamp marks where each appended entry begins.
				sb.append("==========================").append(time).append("=========================\n");
				sb.append(logContent);
				
				FileWriter writer = new FileWriter(new File(dir, fileName), true);
				try {
					writer.write(sb.toString());
				} finally {
					// Closing in finally releases the file even when the write fails.
					writer.close();
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getClibAdddir(){
		return CLIB_ADDDIR;
	}
}
