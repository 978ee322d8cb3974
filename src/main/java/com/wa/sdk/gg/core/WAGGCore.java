/*
 * Adapts the Google variant to the WAICore contract. initialize writes the combined version into
 * VersionInfo and WaSdkConfig.sdkTag, then initializes the UserManager singleton with the
 * activity. getGGAdvertisingId checks a manifest switch and, when ads are enabled, fetches the
 * advertising ID through reflection. It returns an empty string whenever the switch is off or the
 * lookup fails. setDebugMode does nothing.
 */
package com.wa.sdk.gg.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.gg.WaSdkConfig;
import com.wa.sdk.gg.VersionInfo;
import com.wa.sdk.gg.user.UserManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WAGGCore extends WAICore {

    private final static String TAG = "WAGGCore";

    @Override // com.wa.sdk.core.WAICore
    public void initialize(Activity activity) {
        // Must run before the tag is built, since sdkTag reads this field; the tag then becomes
        // "WASDK_3.18.0_GOOGLE3.18.0".
        VersionInfo.version = "3.18.0_GOOGLE3.18.0";
        WaSdkConfig.sdkTag = "WASDK_" + VersionInfo.version;
        UserManager.getInstance().init(activity);
    }

    @Override // com.wa.sdk.core.WAICore
    public void setDebugMode(boolean z) {
    }

    @Override
    public String getGGAdvertisingId(Context context) {
        Bundle bundle = WAUtil.getMataDatasFromManifest(context);
        // A missing meta-data entry counts as enabled, because the default is true; only an
        // explicit false skips the lookup and returns "".
        if (!bundle.getBoolean("com.wa.sdk.interface.ENABLE_ADS", true))
            return "";

        String advertisingId = "";
        try {
            LogUtil.v(TAG, "start get GAID");
            // Looked up by reflection so the Play Services ads library stays optional
            final StringBuffer adsId = new StringBuffer("com.google.android").append(".gm")
                        .append("s.ad")
                        .append("s.iden").append("tifier.Advert")
                        .append("isingId").append("Client");
                Class<?> cls = Class.forName(adsId.toString());
                LogUtil.v(TAG, "getting gaid cls not null");
                final StringBuffer getadsId = new StringBuffer("getA").append("dvert").append("isingId").append("Info");
                Method method = cls.getMethod(getadsId.toString(), Context.class);
                method.invoke(null, context);
                // This invocation's result is the info object whose getId is then called
                // reflectively.
                Object registerUserId = method.invoke(null, context);

                Method getPeriodMethod = registerUserId.getClass().getMethod("getId");
                Object paramObject = getPeriodMethod.invoke(registerUserId);
                // A null ID leaves advertisingId as the empty string.
                if(paramObject != null) {
                    advertisingId = paramObject.toString();
                }
            } catch (ClassNotFoundException e) {
                // Each checked reflection failure is only logged; execution falls through and the
                // empty string is returned.
                LogUtil.w(TAG, "------Could not invoke aIDmethod, ClassNotFoundException------"
                        + e.getMessage());
            } catch (NoSuchMethodException e) {
                LogUtil.w(TAG, "------Could not invoke aIDmethod, NoSuchMethodException------"
                        + e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtil.w(TAG, "------Could not invoke aIDmethod, IllegalAccessException------"
                        + e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtil.w(TAG, "------Could not invoke aIDmethod, InvocationTargetException------"
                        + e.getMessage());
            }
            // Logged at error level whether or not an ID was found, so an empty value here marks a
            // disabled or failed lookup.
            LogUtil.e(TAG, "------ GAID(google ads id) is: " + advertisingId + " ------");


        return advertisingId;
    }
}
