/*
 * Connects the game engine to the SDK proxy classes for login, in-app purchase, account binding,
 * sharing, event tracking, Google achievements, account deletion and game review. Most methods
 * start an SDK request and get its result through an anonymous callback. They pass that result to
 * the engine on the Cocos2d-x GL thread, either through a JniCallback native method or as a JSON
 * envelope sent to a Lua function handle by luaCallback. State is shared between calls: the login
 * fields set by mLoginGhwCallback, the product list and details string filled by
 * mQueryProductListener, a single pending purchase, and a queue of achievements waiting for Google
 * sign-in. Call order matters: initSDK must run before Login does anything, init must report pay
 * success before initPayInfo queries, and createFloatButton must run before setShowFloatButton has
 * any effect.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.welneza.ddtankbrazil.R;
import com.sdk.common.FacebookSocialService;
import com.sdk.common.SDKSharingVO;
import com.wa.sdk.apw.WAApwProxy;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.csc.WACscProxy;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAShareLinkContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;
import com.wa.sdk.track.WATrackProxy;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccount;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class GameSdkActivity extends BaseActivity {

    public static final String mAppsFlyerKey  = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Set once by initSDK and never cleared. It lets initSDK run its body only once, and Login
     * returns early while it is false.
     */
    private boolean m_initSuccess = false;
    /**
     * Written only by the pay-initialization callback started in init. Because that callback is
     * asynchronous, the flag stays false until the SDK answers.
     */
    private boolean mPayInitSuccess;
    public String m_userIdString = "";
    public String m_appNameString = "彈彈堂";
    public String m_serverIdString = "";
    public String m_roleIdString = "";
    public String m_roleLevelString = "";

    /**
     * Cache of the last successful inventory query: each SKU's toString() joined with no
     * separator. An empty string means no query has succeeded yet or the latest one failed, and
     * requestProductDetails then queries the SDK again instead of answering from the cache.
     */
    public String mProductDetails = "";
    public int m_type = 0;

    //google api client
    private static final int RC_SIGN_IN = 9001;

    private static boolean isSignInGoogleServive = false;
    /**
     * When true, a cancelled Google sign-in counts as the user opting out, and setDonotAutoSignIn
     * records it. The success and cancel paths in activityResult and googleServiceSingIn reset it
     * to false, but the sign-in error path leaves it unchanged.
     */
    private static boolean isAutoSignIn = false;



    /**
     * Stays null until an inventory query succeeds, and pay uses the null to decide that it must
     * fetch products first. A later failed query does not reset it, so the previous list survives
     * while mProductDetails becomes empty.
     */
    private List<WASkuDetails> mProductList = null;
    /**
     * Holds the account list from the last successful queryBindedAccount response.
     */
    private List<WAAccount> mAccounts = null;

    private static int m_loginCb = -1;

    /**
     * Filled by mLoginGhwCallback on a code-200 login. The user id, token and platform token are
     * stored as "" when the SDK returns null, but m_loginType is stored as returned. They are
     * static so that static methods such as getAccountType can read them.
     */
    private static String m_loginType;
    private static String m_userId;
    private static String m_token;
    private static String m_platToken;


    /**
     * Set by createFloatButton. setShowFloatButton does nothing until it is true.
     */
    private boolean m_hasCreateFloat = false;
    /**
     * Pending purchase. pay fills these three fields when no product list exists yet, and
     * mQueryProductListener clears the flag and replays the purchase once the query finishes. Only
     * one purchase can be pending, and a later one overwrites the stored product and order info.
     */
    private boolean m_bBuyRequest = false;
    private String m_payProductIDString = null;
    private String m_payExtInfoString = null;

    /**
     * Wall-clock time in milliseconds that pay compares against. It is static, so every instance
     * shares it.
     */
    private static long payStartTime = System.currentTimeMillis();

    private static String TAG = "GameActivity";

    /**
     * Handles the SDK login result. Only a success with code 200 stores the login fields and
     * reports to native code. Cancel, error and non-200 success are only logged, so the engine
     * gets no login callback in those cases. A null result throws inside the try, and the catch
     * swallows the exception.
     */
    private final WACallback<WALoginResult> mLoginGhwCallback = new WACallback<WALoginResult>() {

        @Override
        public void onCancel() {
            LogUtil.d("GameSdkActivity", "===> mLoginGhwCallback onCancel");
        }

        @Override
        public void onError(int code, String errorMsg, WALoginResult result, Throwable tr) {
            LogUtil.d("GameSdkActivity", "===> mLoginGhwCallback onError, errorCode = " + code + ", msg = " + errorMsg);
        }

        @Override
        public void onSuccess(final int code, String msg, WALoginResult result) {
            try {
                LogUtil.d(TAG, "===> mLoginGhwCallback Success " + (result.getUserId() == null ? "" : result.getUserId()));
                // The SDK can call onSuccess with a code other than 200, and this check treats
                // those results as not logged in.
                if (code == 200) {
                    m_loginType = result.getPlatform();
                    LogUtil.d(TAG, "m_loginType ======> " + m_loginType);
                    m_userId = result.getUserId() == null ? "" : result.getUserId();
                    m_token = result.getToken() == null ? "" : result.getToken();
                    m_platToken = result.getPlatformToken() == null ? "" : result.getPlatformToken();

                    // The native callback runs on the GL thread. The Runnable reads the static
                    // fields when it runs, so it reports whatever values they hold at that moment.
                    LogUtil.d(TAG, "useId ===> " + m_userId);

                    ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniCallback.nativeLoginCallback(true, m_userId, m_token, m_platToken);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };



    /**
     * Initializes the core SDK with debug mode off and login flow type 1, then starts pay
     * initialization. Pay initialization finishes asynchronously and records its outcome in
     * mPayInitSuccess. Any exception thrown while these calls run is caught and logged, and the
     * pay flag stays false.
     */
    public void init() {
        LogUtil.d("GameSdkActivity", "====> init+++");

        try {
            WACoreProxy.initialize(_gameActivity.get());
            WACoreProxy.setDebugMode(false);
            WAUserProxy.setLoginFlowType(1);

            WAPayProxy.initialize(_gameActivity.get(), new WACallback<WAResult>() {
                @Override
                public void onCancel() {
                    Log.d("GameSdkActivity", "WAPayProxy.initialize onCancel ");
                    mPayInitSuccess = false;
                }

                @Override
                public void onError(int i, String s, WAResult wAResult, Throwable throwable) {
                    Log.d("GameSdkActivity", "WAPayProxy.initialize onError " + s + i);
                    mPayInitSuccess = false;
                }

                @Override
                public void onSuccess(int i, String s, WAResult wAResult) {
                    Log.d("GameSdkActivity", "WAPayProxy.initialize onSuccess " + s);
                    mPayInitSuccess = true;
                }
            });
            LogUtil.d(TAG, "====> init finish !");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "=====> init error ! ");
        }
    }

    /**
     * Posts to the UI thread and queries the store inventory only if pay initialization has
     * already succeeded. Otherwise it does nothing, and the log line below is still written. The
     * query result goes to mQueryProductListener. With no purchase pending, the listener reports
     * the details to native code through onRequestProductsDetailsResult.
     */
    public void initPayInfo()
    {
        try {
            _gameActivity.get().runOnUiThread(() -> {
                if(mPayInitSuccess) {
                    WAPayProxy.queryInventory(mQueryProductListener);
                }
            });
            LogUtil.d(TAG, "======> call initPayInfo =====> ");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs its body only once. The flag is set before hideEntryFlowIcon, so if that call throws,
     * the flag stays true and the method is not retried.
     */
    public void initSDK() {
        try {
            if (m_initSuccess) {
                return;
            }
            LogUtil.d(TAG, "=======> call initSDK ====>");

            // Login depends on this flag, so initSDK must be called before any login attempt can
            // reach the SDK.
            m_initSuccess = true;
            WAApwProxy.hideEntryFlowIcon(_gameActivity.get());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the SDK login UI. The result goes to mLoginGhwCallback, not to the callback string,
     * which is only logged. If initSDK has not run, the call is dropped silently and the engine
     * gets no callback.
     */
    public void Login(String callback) {
        LogUtil.d(TAG, "===> Login callback: " + callback);
        try {
            if (!m_initSuccess)
            {
                return;
            }
            WAUserProxy.loginUI(_gameActivity.get(), true, mLoginGhwCallback);
        } catch (Exception e) {
            LogUtil.d(TAG, "===> Login callback: " + callback);
            e.printStackTrace();
        }

    }

    /**
     * Clears the SDK's cached login and logs out. It does not reset m_userId, m_token, m_platToken
     * or m_loginType, so getAccountType keeps returning the last platform.
     */
    public static void clearLoginCache() {
        WAUserProxy.clearLoginCache();
        WAUserProxy.logout();
    }

    /**
     * Returns null before any successful login, or if the SDK reported no platform.
     */
    public static String getAccountType() {
        return m_loginType;
    }

    /**
     * Reads an optional JSON object and passes roleId, serverId and roleLevel to the core SDK.
     * Missing keys are skipped. For example, {"roleId":"7","roleLevel":12} sets the game user id
     * and the level but not the server id.
     */
    public void gotoGame(String jsonString) {
        if (jsonString == null || jsonString.equals("")) {
            return;
        }
        try {
            LogUtil.d("GameSdkActivity", "gotoGame params ===> " + jsonString);
            JSONObject json = new JSONObject(jsonString);

            if (json.has("roleId")) {
                WACoreProxy.setGameUserId(json.getString("roleId"));
            }
            if (json.has("serverId")) {
                WACoreProxy.setServerId(json.getString("serverId"));
            }
            // getInt throws when the value cannot be read as a number. The catch swallows it, and
            // roleId and serverId, which were set earlier, stay applied.
            if (json.has("roleLevel")) {
                WACoreProxy.setLevel(json.getInt("roleLevel"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the sharing value object into the five-string overload.
     */
    public void sharing(SDKSharingVO sdkSharingVO) {
        sharing(sdkSharingVO._link, sdkSharingVO._name, sdkSharingVO._caption, sdkSharingVO._description, sdkSharingVO._picture);
    }

    /**
     * Builds link content from the description, image, title and link, and shares it on the
     * "FACEBOOK" platform. The outcome is only logged, so the engine gets no share callback.
     */
    public void sharing(String link, String name, String caption, String description, String picture) {
        WAShareLinkContent build = new WAShareLinkContent.Builder()
                .setContentDescription(description)
                .setImageUri(Uri.parse(picture))
                .setContentTitle(name)
                .setContentUri(Uri.parse(link))
                .build();
        WASocialProxy.share(_gameActivity.get(), "FACEBOOK", build, false, "", new WACallback<WAShareResult>() {
            @Override
            public void onSuccess(int i, String s, WAShareResult result) {
                String message = "Share success Code -> " + i + ", Msg -> " + s + ", result -> " + result.toString();
                LogUtil.i(TAG, message);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "Share cancel !");
            }

            @Override
            public void onError(int i, String s, WAShareResult result, Throwable throwable) {
                String message = "Share error ! code -> " + i + ", msg -> " + s + (throwable == null ? "" : ", throwable -> " + LogUtil.getStackTrace(throwable));
                LogUtil.i(TAG, message);
            }
        });
    }

    /**
     * Starts a purchase. The call must pass the time throttle and the pay-service check. If no
     * product list exists, the purchase is deferred until products are fetched. Otherwise the
     * product is looked up and the SDK purchase UI is opened. Only a code-200 success reports to
     * native code, with nativePayCallback(true).
     */
    public void pay(String productID, String orderInfo) {
        // Throttle: the call is dropped when too little time has passed since payStartTime was
        // last set. That happens on the last accepted call, in onResume and at class load. A
        // replayed pending buy resets it first.
        long elapsedTime = System.currentTimeMillis() - payStartTime;
        // Both times come from currentTimeMillis, so the window is 120 milliseconds. For example,
        // after an accepted call at 1000 ms, a call at 1100 ms (elapsed 100) is dropped, and a
        // call at 1130 ms is accepted.
        if (elapsedTime < 120)
        {
            LogUtil.d("GameSdkActivity", "pay elapsed time is less then 120 s, please wait!");
            return;
        }
        // The timestamp is updated before the availability check, so a call rejected because the
        // pay service is unavailable still starts a new throttle window.
        payStartTime = System.currentTimeMillis();

        LogUtil.d("GameSdkActivity","productID="+productID+","+orderInfo);
        if(!WAPayProxy.isPayServiceAvailable(_gameActivity.get()))
        {
            return;
        }

        LogUtil.d("GameSdkActivity","productID222="+productID+","+orderInfo);
        // With no product list yet, the purchase is stored and a product query is started.
        // mQueryProductListener either replays it or reports nativePayCallback(false).
        if(mProductList == null)
        {
            m_bBuyRequest = true;
            m_payExtInfoString = orderInfo;
            m_payProductIDString = productID;
            requestProductDetails("");
            return;
        }
        LogUtil.d("GameSdkActivity","productID333="+productID+","+orderInfo);
        if(mProductList != null)
        {
            WASkuDetails wskDetail = null;
            // Finds the product by exact SKU match, taking the first one. If the ID is not in the
            // list, nothing further happens and the engine gets no pay callback.
            for(int i=0;i<mProductList.size();i++)
            {
                if (mProductList.get(i).getSku().equals(productID))
                {
                    wskDetail = mProductList.get(i);
                    break;
                }
            }

            if (wskDetail != null)
            {
                LogUtil.d("GameSdkActivity","WAPayProxy.payUI "+productID);
                WAPayProxy.payUI(_gameActivity.get(), productID, orderInfo, new WACallback<WAPurchaseResult>() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(int code, String message, WAPurchaseResult result, Throwable error) {
                        LogUtil.d("GameSdkActivity", "Buy onError arg1:" + message + " arg0:" + code);
                    }

                    @Override
                    public void onSuccess(int code, String message, WAPurchaseResult result) {
                        // Cancel, error and non-200 success only log, so the engine hears about a
                        // purchase only when it succeeds.
                        if(code == 200) {
                            ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    JniCallback.nativePayCallback(true);
                                }
                            });
                        }

                        LogUtil.d("GameSdkActivity","Buy onResult arg1"+message);
                    }

                });
            }
        }
    }



    /**
     * Logs out of the SDK and always reports success to native code. It does not wait for any SDK
     * result.
     */
    public void logout() {
        WAUserProxy.logout();
        ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniCallback.nativeLogoutSdkCallback(true);
            }
        });
    }

    /**
     * Only creates the long toast. The caller must call show(), as activityResult does.
     */
    public static Toast makeSimpleDialog(Activity activity, String text) {

        return Toast.makeText(activity, text, Toast.LENGTH_LONG);
    }

    /**
     * Writes the integer 1 under DONOTAUTOSIGNIN in the private "GOOGLESERVICE" preferences.
     * apply() saves the change asynchronously.
     */
    public static void setDonotAutoSignIn() {
        SharedPreferences.Editor spe =
                _gameActivity.get().getSharedPreferences("GOOGLESERVICE", Activity.MODE_PRIVATE).edit();
        spe.putInt("DONOTAUTOSIGNIN", 1);
        spe.apply();
    }

    /**
     * Sends activity results to WACommonProxy unless a Facebook login flag is set. In that case
     * this one result is withheld and the flag is reset. It then handles the Google sign-in
     * request: success starts googleServiceSingIn, and any other result shows a toast chosen by
     * result code.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {

        Log.d("GoogleApiClient", "activityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // The flag is consumed here, so only the first result after a Facebook login skips the
        // SDK.
        if (!FacebookSocialService.isFacebookLogin) {
            try {
                WACommonProxy.onActivityResult(_gameActivity.get(), requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FacebookSocialService.isFacebookLogin = false;
        }
        // This request and result pair also records the do-not-auto-sign-in flag, separately from
        // the RC_SIGN_IN handling below.
        if ((requestCode == 1) && (resultCode == 10001)) {
            setDonotAutoSignIn();
        }

        if (requestCode == RC_SIGN_IN) {

            if (resultCode == Activity.RESULT_OK) {
                // A successful sign-in result goes through googleServiceSingIn, which also unlocks
                // any achievements queued while the user was signed out.
                googleServiceSingIn();
                isAutoSignIn = false;

            } else {
                Log.d("GoogleApiClient", "sing fail " + resultCode);
                // A cancel records the opt-out only during an automatic sign-in, not for one the
                // user started.
                if (isAutoSignIn && resultCode == Activity.RESULT_CANCELED) {
                    setDonotAutoSignIn();
                }
                isAutoSignIn = false;
                Toast toast;
                // Play Games result codes: 10002 sign-in failed, 10003 license failed, 10004 app misconfigured
                switch (resultCode) {
                    case 10002:

                        toast = makeSimpleDialog(_gameActivity.get(),
                                _gameActivity.get().getString(R.string.sign_in_failed));

                        break;
                    case 10003:

                        toast = makeSimpleDialog(_gameActivity.get(),
                                _gameActivity.get().getString(R.string.license_failed));

                        break;
                    case 10004:

                        toast = makeSimpleDialog(_gameActivity.get(),
                                _gameActivity.get().getString(R.string.app_misconfigured));

                        break;
                    default:

                        // Unknown result code: show a generic sign-in error toast
                        final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_gameActivity.get());
                        Log.e("GameSdkActivity", "activityResult errorCode = " + errorCode);

                        Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                        toast = makeSimpleDialog(_gameActivity.get(),
                                _gameActivity.get().getString(R.string.signin_other_error));
                        break;
                }

                // Every non-OK result reaches this point, so a cancel also shows a toast, through
                // the default case.
                toast.show();
            }
        }
    }

    /**
     * Answers from the cached details string when it is non-empty. Otherwise it queries the
     * inventory, and mQueryProductListener delivers the result. It returns with no callback at all
     * when the pay service is unavailable.
     */
    public void requestProductDetails(String productIds) {
        if(!WAPayProxy.isPayServiceAvailable(_gameActivity.get()))
        {
            return;
        }
        if(mProductDetails.equals("")) {
            Log.d("GameSdkActivity", "WAPayProxy.queryInventory");
            WAPayProxy.queryInventory(mQueryProductListener);
        }
        else
        {
            onRequestProductsDetailsResult(_gameActivity.get(),true,mProductDetails);
        }
    }

    /**
     * Receives every inventory query result. A success with code 200 and a result refreshes
     * mProductList and mProductDetails. Then exactly one report is made: a pending purchase is
     * replayed or failed, or, with no purchase pending, the details go to native code.
     */
    private final WACallback<WASkuResult> mQueryProductListener = new WACallback<WASkuResult>() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int code, String message, WASkuResult result, Throwable error) {
            Log.d("GameSdkActivity", "requestProductDetails result=" + code + message);
            // Answered as a failed query, so a pending buy or the details request hears of it.
            onSuccess(code, message, null);
        }

        @Override
        public void onSuccess(int code, String message, WASkuResult result) {
            // Cleared first, so any failure leaves the details string empty and the next
            // requestProductDetails queries again.
            mProductDetails = "";
            Log.d("GameSdkActivity", "requestProductDetails result=" + code + message);
            boolean bOK = false;
            if (code == 200 && result != null) {
                bOK = true;

                // Replaced only on success. A list returned here lets a replayed pay find its
                // product without another query.
                mProductList = result.getSkuList();

                StringBuilder str = new StringBuilder();

                // Entries are joined with no separator, so the engine receives the SKUs'
                // toString() outputs run together.
                for (int i = 0; i < mProductList.size(); i++) {
                    str.append(mProductList.get(i).toString());
                }

                mProductDetails = str.toString();
            }
            // With a purchase pending, native code gets a pay result instead of a details result.
            // On failure that is a toast plus nativePayCallback(false).
            if (m_bBuyRequest) {
                m_bBuyRequest = false;
                if (!bOK) {
                    Toast.makeText(_gameActivity.get(),
                            _gameActivity.get().getString(R.string.getproductfail),
                            Toast.LENGTH_SHORT).show();
                    ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniCallback.nativePayCallback(false);
                        }
                    });
                } else {
                    // The replay is not a new call, so the throttle must not drop it.
                    payStartTime = 0;
                    pay(m_payProductIDString,m_payExtInfoString);
                }
            } else {
                // With no purchase pending, native code gets the success flag and the details
                // string, which is "" on failure.
                onRequestProductsDetailsResult(_gameActivity.get(), bOK, mProductDetails);
            }
            Log.d("GameSdkActivity", mProductDetails);
        }
    };

    /**
     * Static so it can be called with any activity. The activity must be a Cocos2dxActivity,
     * because the cast throws otherwise. Exceptions from the native call are caught on the GL
     * thread.
     */
    public static void onRequestProductsDetailsResult(Activity activity, boolean result, String details) {
        ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JniCallback.nativeGetProductDetailsCallback(result, details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps "FaceBook" to FACEBOOK, "Google" to GOOGLE and anything else to WINGA. A non-empty
     * extinfo replaces the binding type and is then cleared before the SDK call. For example,
     * ("Google","") binds GOOGLE, and ("Google","X") binds "X" with empty extra info. A null
     * extinfo throws, the catch swallows it, and no callback is sent.
     */
    public void bindingToPlatform(String platform, String extinfo)
    {
        try
        {
            LogUtil.d(TAG, "bindingToPlatform =====> " + platform + extinfo);
            String bindingType;
            if(platform.equals("FaceBook"))
            {
                bindingType = "FACEBOOK";
            }
            else if(platform.equals("Google"))
            {
                bindingType = "GOOGLE";
            }
            else
            {
                bindingType = "WINGA";
            }
            // The override happens before the checks below, so an extinfo value can get past the
            // WINGA rejection that platform names alone would hit.
            if(!extinfo.isEmpty())
            {
                bindingType = extinfo;
                extinfo = "";
            }

            LogUtil.d("GameSdkActivity", platform + " " + extinfo + ", bindingType ==> " + bindingType + ", myLoginType ===> " + m_loginType + ", 是否一致 ===>" + bindingType.equals("GHG_INTEGRATION"));
            // The request is refused when the target is the platform the user is already logged in
            // with, or when it is WINGA. Native code gets failure with "-1" on the GL thread.
            if(bindingType.equals(m_loginType) || bindingType.equals("WINGA"))
            {
                LogUtil.d(TAG, "bindAccount platform not correct ! ====> " + bindingType);
                ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniCallback.nativeBindingToPlatformCallback(false, String.valueOf(-1));
                    }
                });
                return;
            }

            // Cancel reports "-1", and error reports the SDK code as a string. A success with code
            // other than 200, and onLoginAccount, send nothing to native code.
            WAUserProxy.bindingAccount(_gameActivity.get(), bindingType, extinfo, new WABindCallback() {
                @Override
                public void onBindingAccount(String account, String extra) {
                    LogUtil.d(TAG, "BindingAccount onBindingAccount ===> " + account + ", msg ===> " + extra);
                }

                @Override
                public void onLoginAccount(String account) {

                }

                @Override
                public void onCancel() {

                    ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniCallback.nativeBindingToPlatformCallback(false, String.valueOf(-1));
                        }
                    });
                }

                @Override
                public void onError(int code, String errorMsg, WABindResult data, Throwable throwable) {
                    LogUtil.d(TAG, "BindingAccount onError ===> " + code + ", errorMsg ===> " + errorMsg);
                    ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniCallback.nativeBindingToPlatformCallback(false, String.valueOf(code));
                        }
                    });
                }

                @Override
                public void onSuccess(int code, String msg, WABindResult result) {
                    if (code == 200) {
                        // Builds a fixed text with single-quoted values and null fields replaced
                        // by "", for example " pUserID = '12',platform = 'GOOGLE', mobile = '',
                        // email='' ".
                        String bindingAccountInfo = String.format(" pUserID = '%s',platform = '%s', mobile = '%s', email='%s' ",result.getPlatformUserId() == null?"":result.getPlatformUserId(),result.getPlatform() == null?"":result.getPlatform(), result.getMobile() == null?"":result.getMobile(), result.getEmail() == null ? "" : result.getEmail());

                        LogUtil.d(TAG, "AccountBinding onSuccess ====> " + bindingAccountInfo);
                        ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JniCallback.nativeBindingToPlatformCallback(true, bindingAccountInfo);
                            }
                        });
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the SDK user-center notice UI. Every outcome is only logged, and nothing is reported
     * to the engine.
     */
    public void showUserCenterNoticeUI() {
        Log.d("GameSdkActivity", "showUserCenterNoticeUI");
        WAUserProxy.showUserCenterNoticeUI(_gameActivity.get(), new WACallback<WAShortUrlResult>() {
            @Override
            public void onSuccess(int code, String s, WAShortUrlResult data) {
                Log.d("GameSdkActivity", "onSuccess");
            }

            @Override
            public void onCancel() {
                Log.d("GameSdkActivity", "onCancel");
            }

            @Override
            public void onError(int code, String s, WAShortUrlResult data, Throwable tr) {
                Log.d("GameSdkActivity", "onError:" + code + "  " + s);
            }

        });
    }

    /**
     * Asks the SDK for bound accounts. On code 200 it reports a JSON object keyed by platform.
     * Each value is that account's JSON serialized as a string, for example
     * {"GOOGLE":"{\"platform\":\"GOOGLE\",\"userId\":\"..\",...}"}. Error reports failure with "".
     * Cancel and non-200 success send nothing.
     */
    public void queryBindedAccount()
    {
        WAUserProxy.queryBoundAccount(new WACallback<WAAccountResult>() {
            @Override
            public void onSuccess(int code, String s, WAAccountResult data) {
                if (code == 200) {
                    try {
                        JSONObject accInfo = new JSONObject();
                        mAccounts = data.getAccounts();
                        for (int i = 0; i < mAccounts.size(); i++) {
                            WAAccount account = mAccounts.get(i);
                            JSONObject acc = new JSONObject();
                            String platform = account.getPlatform();
                            String userId = account.getPlatformUserId();
                            String mobile = account.getMobile();
                            String email = account.getEmail();
                            acc.put("platform", platform == null ? "" : platform);
                            acc.put("userId", userId == null ? "" : userId);
                            acc.put("mobile", mobile == null ? "" : mobile);
                            acc.put("email", email == null ? "" : email);
                            // Keyed by platform, so two accounts on the same platform leave only
                            // the later one.
                            accInfo.put(platform, acc.toString());
                            // Stores the serialized account JSON. onBoundAccountChanged stores a
                            // bare platform user id under the same kind of key.
                            m_bindMap.put(platform, acc.toString());
                        }

                        String accString = accInfo.toString();
                        LogUtil.d(TAG, "queryAccount ====> " + accString);
                        ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JniCallback.nativeQueryBindedAccountCallback(true, accString);
                            }
                        });
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int i, String s, WAAccountResult wAAccountResult, Throwable throwable) {
                ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniCallback.nativeQueryBindedAccountCallback(false,"");
                    }
                });
            }
        });
    }

    /**
     * Uses the same platform-name mapping as bindingToPlatform. Names other than "FaceBook" and
     * "Google" return without an SDK call or native callback. Success and error report to native
     * code, and cancel sends nothing.
     */
    public void unBindAccount(String cancelInfo,String platform) {
        String bindingType;
        if(platform.equals("FaceBook"))
         {
            bindingType = "FACEBOOK";
         }
        else if(platform.equals("Google"))
        {
            bindingType = "GOOGLE";
        }
        else
        {
            bindingType = "WINGA";
        }

        if(bindingType.equals("WINGA"))
        {
            return ;
        }

        WAUserProxy.unBindAccount(bindingType, cancelInfo, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int i, String s, WAResult wAResult) {
                ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniCallback.nativeUnBindAccountCallback(true);
                    }
                });

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int i, String s, WAResult wAResult, Throwable throwable) {
                ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniCallback.nativeUnBindAccountCallback(false);
                    }
                });

            }
        });
        return ;
    }

    /**
     * Parses eventInfo as segments separated by "||", each marked with a tag, and sends an event
     * to APPSFLYER for each "AF" entry in the comma-separated channel list. For example,
     * "[allKeys]a;b||[allValues]1;2||[currency]USD" with channel "AF" sends eventName with {a=1,
     * b=2, currency=USD}.
     */
    public void doSdkTrackEvent(String channel, String eventName, String eventInfo) {
    Log.d("trackingEvent 1",channel+" "+eventName+" "+eventInfo);
        try {
            String totalAmount = "";
            String currencyCode = "";
            String eventKeys = "";
            String eventValues = "";
            String customerUserId = "";
            // The regex escapes the pipes, so the split happens on the literal "||".
            String[] arrayStrings = eventInfo.split("\\|\\|");
            for (String pstr : arrayStrings) {
                // A segment goes to the first tag it contains, and replace removes that tag
                // wherever it appears in the segment. A repeated tag in a later segment overwrites
                // the earlier value.
                if (pstr.contains("[allKeys]")) {
                    eventKeys = pstr.replace("[allKeys]", "");
                } else if (pstr.contains("[allValues]")) {
                    eventValues = pstr.replace("[allValues]", "");
                } else if (pstr.contains("[sumValue]")) {
                    totalAmount = pstr.replace("[sumValue]", "");
                } else if (pstr.contains("[currency]")) {
                    currencyCode = pstr.replace("[currency]", "");
                } else if (pstr.contains("[customerUserID]")) {
                    customerUserId = pstr.replace("[customerUserID]", "");
                }
            }
            Map<String,Object> eMap = new HashMap<String,Object>();
            // Key and value pairs are added only when both lists are non-empty and have the same
            // count. "a;b" with "1" drops every pair.
            if (!eventKeys.equals("") && !eventValues.equals("")) {
                String[] eKeys = TextUtils.split(eventKeys, ";");
                String[] eValues = TextUtils.split(eventValues, ";");
                if(eKeys.length >0 && eValues.length > 0 && eKeys.length == eValues.length) {
                    for (int i = 0; i < eValues.length; i++) {
                        eMap.put(eKeys[i], eValues[i]);
                    }
                }
            }
            // These fixed keys are added after the custom pairs, so they overwrite a custom key
            // with the same name.
            if(!customerUserId.equals("")) {
                eMap.put("customerUserID",customerUserId);
            }
            if(!currencyCode.equals("")) {
                eMap.put("currency", currencyCode);
            }
            // TextUtils.split returns an empty array for an empty string, so an empty channel
            // sends nothing. Listing "AF" twice sends the event twice.
            String[] channels = TextUtils.split(channel, ",");
            for (String strEach : channels) {
                if (strEach.equals("AF")) {
                    WAEvent.Builder builder = new WAEvent.Builder();
                    builder.setDefaultEventName(eventName);
                    Log.i("TrackManager", "APPSFLYER send " + eventName);
                    builder.setChannelEventName("APPSFLYER", eventName);
                    builder.setChannelEventValues("APPSFLYER", eMap);
                    WAEvent event = builder.build();
                    WATrackProxy.trackEvent(_gameActivity.get(), event);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * These static setters pass player identity straight to the core SDK, so they can be used
     * without the JSON form of gotoGame.
     */
    public static void setGameUserId(String userId) {
        Log.d("sendGhwTrankEvent","setGameUserId " + userId);
        WACoreProxy.setGameUserId(userId);
    }

    public static void setServerId(String serverID)
    {
        Log.d("sendGhwTrankEvent","setServerId " + serverID);
        WACoreProxy.setServerId(serverID);
    }

    public static void setNickName(String nickName)
    {
        Log.d("sendGhwTrankEvent","setNickName " + nickName);
        WACoreProxy.setNickname(nickName);
    }

    private static int bindingAccountCallback = -1;

    /**
     * Stores a Lua function handle in a static field. openAccountManager takes its handle as a
     * parameter instead.
     */
    public static void setBindCallback(int cb)
    {
        bindingAccountCallback = cb;
    }

    /**
     * Maps platform to binding info, shared by queryBindedAccount and openAccountManager. It is
     * static, so it outlives any instance.
     */
    private static Map<String,String> m_bindMap = new HashMap<String,String>();
    /**
     * Opens the SDK account manager, and each change is reported through the given Lua handle.
     * With luaCb set to -1, only login changes reach the engine, through
     * nativeSwitchAccountCallback, and binding and real-name changes update m_bindMap or are
     * dropped.
     */
    public static void openAccountManager(final int luaCb)
    {
        try
        {
            WAUserProxy.openAccountManager(_gameActivity.get(), new WAAccountCallback() {
                @Override
                public void onLoginAccountChanged(WALoginResult loginResult)
                {
                    try {
                        String platForm = loginResult.getPlatform();
                        String userId = loginResult.getUserId();
                        String token = loginResult.getToken();
                        String platUserId = loginResult.getPlatformUserId();
                        String platToken = loginResult.getPlatformToken();

                        // luaCallback posts to the GL thread itself, so only the native branch
                        // below needs its own runOnGLThread.
                        if (luaCb != -1) {
                            JSONObject jobj = new JSONObject();
                            jobj.put("cbMethod", "switchAccount");
                            jobj.put("platform", platForm);
                            jobj.put("userId", userId);
                            jobj.put("token", token);
                            jobj.put("platformUserId", platUserId);
                            jobj.put("platformToken", platToken);
                            jobj.put("allinfo", loginResult.toString());
                            luaCallback(luaCb, "switchAccount", 0, jobj.toString());
                        }
                        else
                        {
                            ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    JniCallback.nativeSwitchAccountCallback();
                                }
                            });
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBoundAccountChanged(boolean success, WABindResult bindResult)
                {
                    try {
                        LogUtil.d(TAG, "onBoundAccountChanged ===> " + success + ", result => " + bindResult.toString());
                        // The code is read before the null checks. A null bindResult throws on the
                        // toString above it and is swallowed, with no report.
                        int code = bindResult.getCode();
                        String errMsg = bindResult.getMessage();
                        String platForm = bindResult.getPlatform() == null ? "" : bindResult.getPlatform();
                        String platUserId = bindResult.getPlatformUserId() == null ? "" : bindResult.getPlatformUserId();
                        String accToken = bindResult.getAccessToken() == null ? "" : bindResult.getAccessToken();
                        String mobile = bindResult.getMobile() == null ? "" : bindResult.getMobile();
                        String email = bindResult.getEmail() == null ? "" : bindResult.getEmail();
                        String op = "bind";

                        // A failed change is treated as an unbind: the map entry is removed and op
                        // becomes "unbind".
                        if(success)
                        {
                            m_bindMap.put(platForm,platUserId);
                        }
                        else
                        {
                            m_bindMap.remove(platForm);
                            op = "unbind";
                        }
                        // Code 200 becomes 0 for Lua, and any other code is passed unchanged. For
                        // example, 200 becomes 0 and 500 stays 500.
                        if (luaCb != -1) {
                            if (code == 200)
                            {
                                code = 0;
                            }
                            JSONObject jobj = new JSONObject();
                            jobj.put("cbMethod", "bindingAccount");
                            jobj.put("platform", platForm);
                            jobj.put("msg", errMsg);
                            jobj.put("accToken", accToken);
                            jobj.put("platUserId", platUserId);
                            jobj.put("allinfo", bindResult.toString());
                            jobj.put("mobile", mobile);
                            jobj.put("email", email);
                            jobj.put("op", op);
                            luaCallback(luaCb, "bindingAccount", code, jobj.toString());
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Unlike the binding path, the SDK code is passed to Lua unchanged, so success
                // arrives with whatever code the SDK used.
                @Override
                public void onRealNameAuthChanged(WAResult<WACertificationInfo> authResult) {
                    try {
                        int code = authResult.getCode();
                        String errMsg = authResult.getMessage();
                        if (luaCb != -1) {
                            JSONObject jobj = new JSONObject();
                            jobj.put("cbMethod", "realNameAuth");
                            jobj.put("code", code);
                            jobj.put("msg", errMsg);
                            jobj.put("allinfo", authResult.toString());
                            luaCallback(luaCb, "realNameAuth", code, jobj.toString());
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a tracking event. Every key in the params JSON object becomes a default event value
     * read with getString. If parsing fails, including for null params, the error is logged and
     * the event is still sent with the values added before the failure.
     */
    public static void sendGhwTrankEvent(String eventName,float value, String params) {
        Log.d("sendGhwTrankEvent",eventName + " " + params);
            WAEvent.Builder builder = new WAEvent.Builder();
            builder.setDefaultEventName(eventName);

        try
        {
            // An empty params string sends the event with its name only.
            if(!params.isEmpty()) {
                Map<String,String> eventValues = new HashMap<String,String>();

                JSONObject jobj = new JSONObject(params);
                Iterator<String> iterator = jobj.keys();

                while(iterator.hasNext())
                {
                    String key = iterator.next();
                    eventValues.put(key,jobj.getString(key));

                    builder.addDefaultEventValue(key,jobj.getString(key));
                }
            }
        }catch (Exception e)
        {
            Log.d("sendGhwTraceEventError",eventName + " " + params);
        }

            // Level events also update the player level kept by the SDK
            if (eventName.equals("ghw_level_achieved")) {
                LogUtil.d(TAG, "value ====> " + Math.round(value));
                // For a level event the float value is rounded to the nearest integer, for example
                // 12.6 gives 13 and 12.4 gives 12.
                WACoreProxy.setLevel(Math.round(value));
            }

            WAEvent event = builder.build();
            WATrackProxy.trackEvent(_gameActivity.get(), event);

    }

    /**
     * Maps selected player levels, every 5 from 10 to 60, to Google achievement ids. Levels in
     * between have no entry.
     */
    private final static Map<Integer,String> levelMap = new LinkedHashMap<Integer,String>(){{
        put(10,"CgkIgIr54cYYEAIQAQ");
        put(15,"CgkIgIr54cYYEAIQAg");
        put(20,"CgkIgIr54cYYEAIQAw");
        put(25,"CgkIgIr54cYYEAIQBA");
        put(30,"CgkIgIr54cYYEAIQBQ");
        put(35,"CgkIgIr54cYYEAIQBg");
        put(40,"CgkIgIr54cYYEAIQBw");
        put(45,"CgkIgIr54cYYEAIQCA");
        put(50,"CgkIgIr54cYYEAIQCQ");
        put(55,"CgkIgIr54cYYEAIQCg");
        put(60,"CgkIgIr54cYYEAIQCw");
    }};

    /**
     * Unlocks a Google achievement for "level_achieved" only when params contains a "level" with
     * an entry in levelMap. Level 12 unlocks nothing, and level 15 unlocks its mapped id. Parse
     * errors and a missing "level" are caught and logged. Other event names do nothing.
     */
    public static void sendGgsTrankEvent(String eventName,String params) {

            try
            {
                if(!params.isEmpty()) {
                    JSONObject jobj = new JSONObject(params);


                    if(eventName.equals("level_achieved")) {
                        int level = jobj.getInt("level");
                        String achievId = levelMap.get(level);

                        // A null from levelMap means the level has no achievement, and no unlock
                        // is attempted.
                        if(achievId != null && !achievId.isEmpty()) {
                            Log.d("GameSdkActivity","unlock google achievement " + achievId + " " + level);
                            unlockAchievement(achievId);
                        }
                    }

                }
            }catch (Exception e)
            {
                Log.d("sendGgsTrankEventError",eventName + " " + params);
            }

    }

    /**
     * Achievement ids waiting for Google sign-in. unlockAchievement fills it, and
     * googleServiceSingIn replays and empties it.
     */
    private static ArrayList<String> achievements = new ArrayList<String>();

    /**
     * On success every queued achievement is unlocked on the GL thread and the queue is emptied. A
     * cancel during an automatic sign-in writes the do-not-auto-sign-in flag. An error is only logged.
     */
    public static void googleServiceSingIn() {
        WASocialProxy.signInGame(_gameActivity.get(), "GOOGLE", new WACallback<WAPlayer>() {
            @Override
            public void onSuccess(int code, String msg, WAPlayer player) {
                ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                            // Replays on the GL thread each id that unlockAchievement queued while
                            // the user was not signed in. The queue is cleared afterward.
                            for(String achievement : achievements)
                            {
                                Log.d("GoogleApiClient","unlock google achievement 2" + achievement);
                                unlockAchievement(achievement);
                            }
                            achievements.clear();
                        isAutoSignIn = false;
                    }
                });

            }

            @Override
            public void onCancel() {
                if (isAutoSignIn)
                {
                    setDonotAutoSignIn();
                }
                isAutoSignIn = false;
            }

            @Override
            public void onError(int code, String msg, WAPlayer data, Throwable tr) {
                Log.d(TAG, "SignInGoogle onError ===> " + code + ", msg => " + msg);
            }
        });
    }

    /**
     * Shows the achievements screen only when the user is already signed in. When not signed in,
     * it starts googleServiceSingIn but does not show the screen after sign-in completes. A cancel
     * is only logged.
     */
    public static void showGoogleAchievement()
    {
        try {
            WASocialProxy.isGameSignedIn(_gameActivity.get(), "GOOGLE", new WACallback<WAResult>() {
                @Override
                public void onSuccess(int code, String s, WAResult data) {
                    WASocialProxy.displayAchievement(_gameActivity.get(), "GOOGLE");
                }

                @Override
                public void onCancel() {
                    Log.d(TAG,"showGoogleAchievement and not signIn cancel !");
                }

                @Override
                public void onError(int code, String msg, WAResult data, Throwable tr) {
                    Log.d(TAG, "showGoogleAchievement and not signIn Error ===> " + code + ", msg ==> " + msg);
                    // This sign-in replays queued achievements but does not retry displaying the
                    // screen.
                    googleServiceSingIn();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checks sign-in first, then unlocks. The unlock result is only logged. A cancel of the
     * sign-in check does nothing and leaves the id neither unlocked nor queued.
     */
    public static void unlockAchievement(final String achievementId)
    {
        try {
            WASocialProxy.isGameSignedIn(_gameActivity.get(), "GOOGLE", new WACallback<WAResult>() {
                @Override
                public void onSuccess(int code, String s, WAResult data) {
                    WASocialProxy.unlockAchievement(_gameActivity.get(), "GOOGLE",achievementId, new WACallback<WAUpdateAchievementResult>() {
                        @Override
                        public void onSuccess(int code, String s, WAUpdateAchievementResult data) {
                            Log.d(TAG, "unlockAchievement success ! ====> " + code + ", msg => " + s);
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG,"unlockAchievement cancel !");
                        }

                        @Override
                        public void onError(int code, String s, WAUpdateAchievementResult data, Throwable tr) {
                            Log.d(TAG,"unlockAchievement onError ! ====> " + code + ", msg => " + s);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(int code, String msg, WAResult data, Throwable tr) {
                    //not signed in: queue the achievement and sign in
                    Log.d(TAG, "unlockAchievement but not signIn ===> " + code + ", msg ==> " + msg);
                    // Nothing removes duplicates, so calling this twice for the same id before
                    // signing in unlocks it twice during the replay.
                    achievements.add(achievementId);
                    googleServiceSingIn();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true. It takes no arguments and reads no state.
     */
    public static boolean bOpenDelAccount()
    {
        LogUtil.d(TAG,"===> call bOpenDelAccount !");
        return true;
    }

    /**
     * Opens the SDK delete-account UI and reports through Lua under "delAccount". Success always
     * sends code 0 with the SDK message, whatever the SDK code. Cancel sends -1 with "Cancel".
     * Error passes the SDK code and message.
     */
    public static void delAccount(final int luaCb)
    {
        try {
            WAUserProxy.requestDeleteAccountUI(_gameActivity.get(), new WACallback<WAResult>() {
                @Override
                public void onSuccess(int code, String s, WAResult data) {
                    LogUtil.d(TAG, "CallDelAccountUI ===> " + code + ", msg ==> " + s);
                    luaCallback(luaCb, "delAccount", 0, s);
                }

                @Override
                public void onCancel() {
                    LogUtil.d(TAG, "Cancel deleteAccount ---> ");
                    luaCallback(luaCb, "delAccount", -1, "Cancel");
                }

                @Override
                public void onError(int code, String s, WAResult data, Throwable tr) {
                    LogUtil.d(TAG, "DeleteAccount error ---> " + code + ", msg => " + s);
                    luaCallback(luaCb, "delAccount", code, s);
                }
            });
        }catch (Exception e)
        {
            LogUtil.e(TAG, "call delAccount get ErrorMsg ! ==> " + e.toString());
        }
    }

    /**
     * Opens the SDK game-review flow and reports each outcome to Lua under "openGameReview". The
     * envelope code is 0 for completed, 1 for rejected, 2 for opening AI help and -1 for error.
     * The error payload also carries the SDK's own code.
     */
    public static void openGameReview(final int luaCb)
    {
        try
        {
            WAUserProxy.openGameReview(_gameActivity.get(), new WAGameReviewCallback() {
                @Override
                public void onOpenAiHelp() {
                    try {
                        LogUtil.i(TAG, "对游戏提意见");
                        JSONObject obj = new JSONObject();
                        obj.put("code", 2);
                        obj.put("msg", "openAiHelp");
                        luaCallback(luaCb, "openGameReview", 2, obj.toString());
                    }catch (Exception e)
                    {
                        LogUtil.e(TAG, "openAiHelp call error!");
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    try {
                        LogUtil.i(TAG, "打开游戏评价失败：" + code + ", msg -> " + errMsg);
                        JSONObject obj = new JSONObject();
                        obj.put("code", code);
                        obj.put("msg", errMsg);
                        luaCallback(luaCb, "openGameReview", -1, obj.toString());
                    }catch (Exception e)
                    {
                        LogUtil.e(TAG, "openGameReview error ! " + e.toString());
                    }
                }

                @Override
                public void onReviewComplete() {
                    try {
                        LogUtil.i(TAG, "提交了好评");
                        JSONObject obj = new JSONObject();
                        obj.put("code", 0);
                        obj.put("msg", "Complete");
                        luaCallback(luaCb, "openGameReview", 0, obj.toString());
                    }catch (Exception e)
                    {
                        LogUtil.e(TAG, "openAiHelp call error!");
                    }
                }

                @Override
                public void onReject() {
                    try {
                        LogUtil.i(TAG, "拒绝了对游戏评价");
                        JSONObject obj = new JSONObject();
                        obj.put("code", 1);
                        obj.put("msg", "User Rejected!");
                        luaCallback(luaCb, "openGameReview", 1, obj.toString());
                    }catch (Exception e)
                    {
                        LogUtil.e(TAG, "openGameReview error ! " + e.toString());
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.d("openGameReview", "openGameReview get ExceptionMsg --> " + e.toString());
        }
    }

    /**
     * Opens the SDK customer-service screen when the SDK reports it as enabled. Otherwise it shows
     * a long toast, and the engine gets no callback.
     */
    public void openAiHelp() {
        Log.d("GameSdkActivity", "openAiHelp");
        if (WACscProxy.isOpenAiHelp()) {
            WACscProxy.openAiHelpV2();
        } else {
            Toast.makeText(_gameActivity.get(), "Função fechada", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps the result in {"respMethod": method, "code": code, "retObj": retObj} and calls the Lua
     * function on the GL thread. retObj is put in as a string, so JSON payloads arrive encoded
     * twice. For example, (5,"delAccount",-1,"Cancel") sends
     * {"respMethod":"delAccount","code":-1,"retObj":"Cancel"} to handle 5.
     */
    public static void luaCallback(final int luaCb,final String method,final int code,final String retObj)
    {
        try
        {
            // The JSON is built on the calling thread, and only the Lua call is deferred.
            JSONObject javaBack = new JSONObject();
            javaBack.put("respMethod", method);
            javaBack.put("code", code);
            javaBack.put("retObj", retObj);

            ((Cocos2dxActivity) (_gameActivity.get())).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCb, javaBack.toString());
                }
            });
        }catch (Exception e)
        {
            LogUtil.e(TAG, "luaCallback failed ! ==> " + e.toString());
        }
    }

    public static void setDebugMode(boolean enable) {
        WACoreProxy.setDebugMode(enable);
    }



    /**
     * Each lifecycle override passes the event to WACommonProxy for the game activity.
     */
    @Override
    public void onResume() {
        // Resets the throttle, so a pay call within 120 ms after resuming is dropped.
        payStartTime = System.currentTimeMillis();
        WACommonProxy.onResume(_gameActivity.get());
    }

    @Override
    public void onPause() {
        WACommonProxy.onPause(_gameActivity.get());
    }

    @Override
    public void onStop() {
        WACommonProxy.onStop(_gameActivity.get());
    }

    @Override
    public void onStart() {
        WACommonProxy.onStart(_gameActivity.get());
    }

    @Override
    public void onRestart() {
        WACommonProxy.onRestart(_gameActivity.get());
    }

    @Override
    public void onNewIntent(Intent intent) {
        WACommonProxy.onNewIntent(_gameActivity.get(), intent);
    }

    public void showSocial() {
    }

    /**
     * Shows or hides the SDK's float view, once createFloatButton has created it.
     */
    public void setShowFloatButton(boolean show) {
        // Before createFloatButton, this call does nothing, so showing the float view early has no
        // effect.
        if (m_hasCreateFloat) {
            WACommonProxy.floatView(_gameActivity.get(), "WINGA", show);
        }
    }

    /**
     * Shows the float view and marks it as created, which allows later setShowFloatButton calls to
     * take effect.
     */
    public void createFloatButton() {
        WACommonProxy.floatView(_gameActivity.get(), "WINGA", true);
        m_hasCreateFloat = true;
    }

    @Override
    public void onDestroy() {
        WACommonProxy.onDestroy(_gameActivity.get());
    }

}
