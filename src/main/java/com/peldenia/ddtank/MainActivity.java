/*
 * MainActivity hosts the Cocos2d-x game and connects it to a game SDK wrapper, notifications, a
 * social service and an image picker. Before the base class starts, onCreate loads native
 * libraries, which come either from the copied paths that updateCLib stored or from the bundled
 * names. The static entry points store their arguments in static fields and post a bare message
 * code to staticHandler. That handler's switch then reads those fields and calls the shared
 * GameSdkActivity, so each field must be written before its code is posted. Lifecycle and result
 * callbacks are forwarded to the same GameSdkActivity, and a second, per-instance handler shows or
 * hides the loading UI and runs the exit.
 */
package com.peldenia.ddtank;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldenia.ddtank.localNotification.LocalNotificationHelper;
import com.fenvotix.gamesdk.GameSdkActivity;
import com.sdk.common.FacebookSocialService;
import com.sdk.common.ImagePicker;
import com.sdk.common.SDKSharingVO;
import com.sdk.common.ScreenUtils;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import utils.common.ApkUtils;
import utils.common.AppHelper;
import utils.common.AppJniHelper;
import utils.common.CrashActivity;
import utils.common.FileUtils;
import utils.common.IApp;

public class MainActivity extends Cocos2dxActivity implements IApp {
    private static final int MSG_EXIT_GAME = 999;
    private static final String TAG = MainActivity.class.getName();
    /**
     * The fields from here through mUnbindedAccount are argument slots that staticHandler reads
     * only when its message runs, because the messages carry no data. Two quick calls of the same
     * kind therefore both act on the values from the later call.
     */
    private static String mBindingToPlatformType = "";
    private static String mBindingToPlatformExtInfo = "";
    private static String mConstomInfo = "";
    private static String mJsonDataString = "";
    private static String mLoginType = "Guest";
    private static String mPayExtInfo = "";
    private static String mProductID = "";
    private static String mProductIDs = "";
    private static boolean mToolBarVisible = false;
    private static String mUnBindedPlatformType = "";

    private static String mUnbindedAccount = "";
    /**
     * This is set in onCreate and held weakly, so the static slot alone does not keep a destroyed
     * activity in memory.
     */
    protected static WeakReference<Activity> mainActivity;
    /**
     * The static senders and onStart use this without a null check, so they may only be called
     * after onCreate has created and initialised it.
     */
    private static GameSdkActivity mGameSdkActivity;
    private boolean isAppForeground = true;
    Context mContext;
    public Cocos2dxGLSurfaceView mGLView;
    /**
     * A single shared object that doSdkSharing overwrites field by field before posting code
     * 10001.
     */
    private static SDKSharingVO mSdkSharingVO = new SDKSharingVO();
    /**
     * This must match the code checked in onRequestPermissionsResult for the notification
     * permission request.
     */
    private final int REQUEST_CODE = 123;
    /**
     * The handler is bound to the looper of the thread that constructs the activity. Code 999
     * exits, code 99999 shows the loading dialog and code 100000 hides it, and any other code is
     * only passed on to the base handler.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXIT_GAME) {
                ConfirmExit();
            } else if (msg.what == 99999) {
                AppHelper.getInstance().showLoading(MainActivity.this.mContext,
                        com.wa.sdk.csc.R.string.app_name,
                        MainActivity.this.mContext.getResources().getString(com.welneza.ddtankbrazil.R.string.loading));
            } else if (msg.what == 100000) {
                AppHelper.getInstance().hideLoading();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        editDialogStyle = com.welneza.ddtankbrazil.R.style.CocosEditDialog;
        // Each setSystemUiVisibility call replaces the whole flag set, so after the next line only
        // the hide-navigation flag is in effect. onWindowFocusChanged later applies its own value.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Native libraries are loaded before AppJniHelper.init and super.onCreate, so native code
        // is present by the time those run.
        loadCLib();
        AppJniHelper.init(this);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        super.onCreate(savedInstanceState);
        this.mContext = this;
        mainActivity = new WeakReference<>(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The SDK wrapper receives the current activity before it is constructed and initialised
        // on the next two lines.
        GameSdkActivity.setCurrentActivity(this);
        mGameSdkActivity = new GameSdkActivity();
        mGameSdkActivity.init();
        LocalNotificationHelper.setCurrentActivity(this);
        LocalNotificationHelper.setIsEnterForeground(true);
        FacebookSocialService.init(this);
        ImagePicker.getInstance().init(this);
        // This only posts code 99999, so the dialog appears after onCreate returns and the looper
        // reaches the message.
        showLoading();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the notification permission must be requested at runtime. The result
            // comes back in onRequestPermissionsResult with REQUEST_CODE.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, this.REQUEST_CODE);
            } else {
                Log.d(TAG, "已经通过通知权限！ =====>>>>>>>>>> ");
            }
        }
        ScreenUtils.getInstance().setDisplayInNotch(this);
    }

    /**
     * This always returns false.
     */
    public static boolean sendMessageIsDebug() {
        return false;
    }

    /**
     * The product id and extra info are stored first, then code 4 makes staticHandler call pay
     * with them.
     */
    public static void sendMessageAsynPay(String productId, String cusInfo) {
        mPayExtInfo = cusInfo;
        mProductID = productId;
        staticHandler.sendEmptyMessage(4);
    }

    public static void sendMessageInitSdk() {
        staticHandler.sendEmptyMessage(0);
    }

    public static void sendMessageLogin(String type) {
        mLoginType = type;
        staticHandler.sendEmptyMessage(1);
    }

    public static void requestProductDetails(final String productIds) {
        mProductIDs = productIds;
        staticHandler.sendEmptyMessage(8);
    }

    /**
     * The role, server and level values are written straight into the SDK wrapper on the caller's
     * thread, and only the visibility change waits for code 3.
     */
    public static void sendMessageShowFloatButton(boolean bVisible, final String roleId, final String serverId, final String roleLevel) {
        mToolBarVisible = bVisible;
        mGameSdkActivity.m_roleIdString = roleId;
        mGameSdkActivity.m_serverIdString = serverId;
        mGameSdkActivity.m_roleLevelString = roleLevel;
        staticHandler.sendEmptyMessage(3);
    }

    public static void sendMessageCreateFloatButton() {
        staticHandler.sendEmptyMessage(2);
    }

    public static void sendMessageEnterPlatform() {
        staticHandler.sendEmptyMessage(5);
    }

    public static void sendMessageLogout() {
        staticHandler.sendEmptyMessage(6);
    }

    public static void sendMessageGotoGame(String jsonData) {
        mJsonDataString = jsonData;
        staticHandler.sendEmptyMessage(7);
    }

    public static void bindingToPlatform(final String type, final String extInfo) {
        mBindingToPlatformType = type;
        mBindingToPlatformExtInfo = extInfo;
        LogUtil.d(TAG, "bindingToPlatform ===> " + mBindingToPlatformType + ", extInfo = " + mBindingToPlatformExtInfo);
        staticHandler.sendEmptyMessage(9);
    }

    public static void queryBindedAccount() {
        staticHandler.sendEmptyMessage(10);
    }

    public static void unBindAccount(final String account, final String type) {
        mUnbindedAccount = account;
        mUnBindedPlatformType = type;
        staticHandler.sendEmptyMessage(11);
    }

    /**
     * Unlike the other entry points, this one calls the SDK directly on the caller's thread
     * without going through staticHandler.
     */
    public static void doSdkTrackEvent(final String type, final String name, final String value) {
        mGameSdkActivity.doSdkTrackEvent(type, name, value);
    }

    public static void doSdkSharing(final String link, final String name, final String caption, final String description, final String picture) {
        mSdkSharingVO._link = link;
        mSdkSharingVO._name = name;
        mSdkSharingVO._caption = caption;
        mSdkSharingVO._description = description;
        mSdkSharingVO._picture = picture;
        staticHandler.sendEmptyMessage(10001);
    }

    public static void showUserCenterNoticeUI() {
        staticHandler.sendEmptyMessage(10002);
    }

    public static void openAiHelp() {
        staticHandler.sendEmptyMessage(10003);
    }

    /**
     * This handler is created during class initialisation, so it uses the looper of whichever
     * thread first initialises MainActivity.
     */
    private static final Handler staticHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    int what = msg.what;
                    // Codes 0 to 11 map to SDK calls here. Codes 10001 to 10003 are matched in the
                    // nested switch, and any other code is ignored.
                    switch (what) {
                        case 0:
                            MainActivity.mGameSdkActivity.initSDK();
                            break;
                        case 1:
                            MainActivity.mGameSdkActivity.Login(MainActivity.mLoginType);
                            break;
                        case 2:
                            MainActivity.mGameSdkActivity.createFloatButton();
                            break;
                        case 3:
                            MainActivity.mGameSdkActivity.setShowFloatButton(MainActivity.mToolBarVisible);
                            break;
                        case 4:
                            MainActivity.mGameSdkActivity.pay(MainActivity.mProductID, MainActivity.mPayExtInfo);
                            break;
                        case 5:
                            // Code 5 calls a static method of GameSdkActivity and does not use the
                            // shared instance.
                            GameSdkActivity.openAccountManager(-1);
                            break;
                        case 6:
                            MainActivity.mGameSdkActivity.logout();
                            break;
                        case 7:
                            MainActivity.mGameSdkActivity.gotoGame(MainActivity.mJsonDataString);
                            break;
                        case 8:
                            MainActivity.mGameSdkActivity.requestProductDetails(MainActivity.mProductIDs);
                            break;
                        case 9:
                            MainActivity.mGameSdkActivity.bindingToPlatform(MainActivity.mBindingToPlatformType, MainActivity.mBindingToPlatformExtInfo);
                            break;
                        case 10:
                            MainActivity.mGameSdkActivity.queryBindedAccount();
                            break;
                        case 11:
                            MainActivity.mGameSdkActivity.unBindAccount(MainActivity.mUnbindedAccount, MainActivity.mUnBindedPlatformType);
                            break;
                        default:
                            switch (what) {
                                case 10001:
                                    MainActivity.mGameSdkActivity.sharing(MainActivity.mSdkSharingVO);
                                    break;
                                case 10002:
                                    MainActivity.mGameSdkActivity.showUserCenterNoticeUI();
                                    break;
                                case 10003:
                                    MainActivity.mGameSdkActivity.openAiHelp();
                                    break;
                            }
                    }
                } else {
                    Log.d(MainActivity.TAG, "====> Thread.currentThread().isInterrupted()");
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        mGameSdkActivity.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult !!!！");

        // 将权限转移给SDK管理
        if (WACommonProxy.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == REQUEST_CODE) {
            // An empty result array, which is what a cancelled request delivers, is treated as a
            // refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "通知权限开启失败！");
            } else {
                Log.d(TAG, "通知权限开启成功！");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The flag is cleared and the SDK is told before super.onDestroy. System.exit then ends
        // the whole process, so nothing runs after this method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LocalNotificationHelper.setIsEnterForeground(true);
        mGameSdkActivity.onDestroy();
        super.onDestroy();
        System.gc();
        System.exit(0);
    }

    /**
     * When a stored path exists, it is split on semicolons and each absolute path is loaded in
     * turn; for example, "a.so;b.so" loads two files. The method then returns without loading the
     * bundled libraries, and without a stored path it loads the three bundled names in a fixed
     * order.
     */
    private void loadCLib() {
        String clibPath = AppHelper.getInstance().getClibPath(this);
        if (!clibPath.equals("")) {
            String[] clibPaths = clibPath.split(";");
            for (String str : clibPaths) {
                System.load(str);
            }
            return;
        }
        System.loadLibrary("ddtank");
        System.loadLibrary("game");
        System.loadLibrary("Bugly");
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Returns true only for a process whose name equals this package and whose importance
            // is exactly IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is reached through message 999. It calls onDestroy directly instead of finish(), and
     * that call ends the process.
     */
    public void ConfirmExit() {
        onDestroy();
    }

    public void exit_game() {
        onDestroy();
    }

    /**
     * Each listed file that exists is copied into the writable path plus the directory from
     * getClibAdddir, with the version inserted before the extension. For example, "/x/libgame.so"
     * with version "12" becomes "libgame12.so" there, and the source file is then deleted. An
     * IOException stops the loop, so no new path is stored and there is no restart.
     */
    @Override
    public void updateCLib(String clibPaths, String version) {
        try {
            String[] clibSplitPaths = clibPaths.split(";");
            StringBuffer stringBuffer = new StringBuffer();
            for (String str : clibSplitPaths) {
                File file = new File(str);
                if (file.exists() && file.isFile()) {
                    String clibAdddir = AppHelper.getInstance().getClibAdddir();
                    String clibDir = Cocos2dxHelper.getCocos2dxWritablePath() + clibAdddir;
                    new File(clibDir).mkdirs();
                    String libName = file.getName().replace(".so", "");
                    String absolutePath = clibDir + libName + version + ".so";
                    FileUtils.copyFile(file, absolutePath);
                    file.delete();
                    stringBuffer.append(absolutePath).append(";");
                }
            }
            // only switch libraries and restart when at least one was copied
            if (stringBuffer.length() > 0) {
                // The substring removes the trailing semicolon added after the last path.
                String res = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
                // loadCLib reads the stored list on the next start, so the new libraries take
                // effect only after the restart below.
                AppHelper.getInstance().setClibPath(this, res);
                Log.d(TAG, "update clib " + res);
                restartApp();
            }
        } catch (IOException e) {
            Log.e(TAG, "update clib copy file fail", e);
        }
    }

    /**
     * An alarm one second ahead relaunches this activity, then the activity finishes and the
     * process kills itself. On API 31 and above a PendingIntent must state its mutability, which
     * is why FLAG_IMMUTABLE is set there.
     */
    public void restartApp() {
        int PendingIntentFlag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntentFlag = PendingIntent.FLAG_IMMUTABLE;
        }

        Intent mStartActivity = new Intent(this, getClass());
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, mStartActivity, PendingIntentFlag);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void installApk(String apkPath) {
        ApkUtils.install(apkPath, this);
    }

    @Override
    public void exitGame() {
        Message msg = new Message();
        // The exit runs on the instance handler's looper rather than on the caller's thread.
        msg.what = MSG_EXIT_GAME;
        handler.sendMessage(msg);
    }

    @Override
    public void onNativeCrashed() {
        new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
        Intent intent = new Intent(this, CrashActivity.class);
        intent.putExtra("url", AppJniHelper.getLogUploadUrl());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult ===>" + requestCode);

        // The result goes to the SDK wrapper, the social service and the image picker in turn.
        // Each receives every result, whatever the request code.
        mGameSdkActivity.activityResult(requestCode, resultCode, data);
        FacebookSocialService.onActivityResult(requestCode, resultCode, data);
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mGameSdkActivity != null) {
            mGameSdkActivity.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float button is shown on resume and hidden on pause, so it is visible only while the
        // activity is in front.
        if (mGameSdkActivity != null) {
            mGameSdkActivity.onResume();
            mGameSdkActivity.setShowFloatButton(true);
        }
        // The launching intent's data is passed on as is and may be null when the activity was
        // started without data.
        FacebookSocialService.setAnalysicSoruceURL(getIntent().getData());
        Log.d(TAG, "mainActivity onResume ! ====> ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGameSdkActivity != null) {
            mGameSdkActivity.setShowFloatButton(false);
            mGameSdkActivity.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared only when the process is no longer the foreground one, and nothing
        // in this class sets it back to true.
        if (!isAppOnForeground()) {
            isAppForeground = false;
        }
        if (mGameSdkActivity != null) {
            mGameSdkActivity.onStop();
        }
    }

    /**
     * Any exception from initPayInfo is printed and not passed to the caller. If the SDK wrapper
     * has not been created yet, nothing happens.
     */
    public static void doLoadedComplete() {
        try {
            LogUtil.d(TAG, "=======> call doLoadedComplete ====>");
            if (mGameSdkActivity != null) {
                mGameSdkActivity.initPayInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied only when the window gains focus, and losing focus leaves them
        // unchanged.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5638);
        }
    }


    @Override
    public void hideLoading() {
        // hideLoading and showLoading only post codes to the instance handler, so they may be
        // called from any thread and run on that handler's looper.
        handler.sendEmptyMessage(100000);
    }

    @Override
    public void payCallback(boolean b) {

    }

    @Override
    public void showLoading() {
        handler.sendEmptyMessage(99999);
    }
}
