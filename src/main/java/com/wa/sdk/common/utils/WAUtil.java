package com.wa.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class WAUtil {

    private WAUtil() {
    }

    /**
     * The application's meta-data, or an empty Bundle when it has none.
     */
    public static Bundle getMataDatasFromManifest(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The meta-data value as text, or null when the key is missing.
     */
    public static String getMataDataFromManifest(Context context, String key) {
        Object value = getMataDatasFromManifest(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Lower-case hex of the MD5 of the UTF-8 bytes of text.
     */
    public static String getMD5Hex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Wraps extra information with the platform it belongs to, as JSON text:
     * {"platform": platform, "extra": extra}.
     */
    public static String extraWrapper(String platform, String extra) {
        try {
            return new JSONObject().put("platform", platform).put("extra", extra == null ? "" : extra).toString();
        } catch (JSONException e) {
            return extra;
        }
    }
}
