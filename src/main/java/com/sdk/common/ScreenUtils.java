/*
 * Remembers the game activity, set by setDisplayInNotch, and decides whether the screen has a
 * cutout. On API 28+ setDisplayInNotch lets the window extend into the short-edge cutout and hides
 * the navigation and status bars. hasNotch first dispatches on Build.MANUFACTURER to
 * maker-specific checks that use system properties, reflection, framework resources or model
 * strings. For any other maker it asks the window insets for a DisplayCutout. If hasNotch runs
 * before setDisplayInNotch, getAct throws on the null reference, and checks that need the activity
 * end in a caught exception or false.
 */
package com.sdk.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public class ScreenUtils {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final ScreenUtils instance = new ScreenUtils();
    /**
     * Weak, so this utility does not keep a finished activity alive. get may therefore return
     * null, which the checks test for.
     */
    private WeakReference<Activity> _gameActivity;

    private ScreenUtils() {
    }

    public static ScreenUtils getInstance() {
        return instance;
    }

    public Activity getAct() {
        return _gameActivity.get();
    }

    /**
     * 允许显示刘海屏(全屏)
     */
    public void setDisplayInNotch(Activity activity) {
        _gameActivity = new WeakReference<>(activity);

        int uiOptions = 0;
        // Below API 28 the method only remembers the activity and leaves the window unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            // Starts from the current visibility flags, so flags set elsewhere are kept while the
            // three full-screen flags are added.
            uiOptions = window.getDecorView().getSystemUiVisibility();

            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public static boolean hasNotch() {
        String manufacturerValue = "";
        try {
            manufacturerValue = Build.MANUFACTURER;
            Log.d("Utils", "manufacturerValue ===> " + manufacturerValue);
            // The comparison ignores case, and the first matching maker returns that maker's
            // answer directly, skipping the generic inset check below.
            if (manufacturerValue.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw();
            } else if (manufacturerValue.equalsIgnoreCase("Xiaomi")) {
                return hasNotchXiaomi();
            } else if (manufacturerValue.equalsIgnoreCase("oppo")) {
                return hasNotchOppo();
            } else if (manufacturerValue.equalsIgnoreCase("vivo")) {
                return hasNotchVivo();
            } else if (manufacturerValue.equalsIgnoreCase("OnePlus")) {
                return hasNotchOnePlus();
            } else if (manufacturerValue.equalsIgnoreCase("Samsung")) {
                return hasNotchSamsung();
            } else if (manufacturerValue.equalsIgnoreCase("Lenovo")) {
                return hasNotchLenovo();
            } else if (manufacturerValue.equalsIgnoreCase("Meizu")) {
                return hasNotchMeizu();
            } else if (manufacturerValue.equalsIgnoreCase("Nubia")) {
                return hasNotchNubia();
            }

            Activity activity = ScreenUtils.getInstance().getAct();
            // getRootWindowInsets exists from API 23 and returns null until the decor view is
            // attached. DisplayCutout exists only from API 28, so older versions fall through to
            // false.
            if (activity != null && activity.getWindow() != null) {
                // 系统API判断
                View decorView = activity.getWindow().getDecorView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            // Any non-null DisplayCutout means the system reports a cutout region.
                            if (displayCutout != null) {
                                return true;
                            } else {
                                Log.d("ScreenUtils", "====> displayCutout is null !");
                            }
                        } else {
                            Log.d("ScreenUtils", "====> Build.VERSION.SDK_INT < P  !");
                        }
                    } else {
                        Log.d("ScreenUtils", "====> windowInsets is null  !");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 华为是否有刘海
     */
    private static boolean hasNotchHw() {
        boolean notch = false;
        try {
            Activity activity = ScreenUtils.getInstance().getAct();
            if (activity != null) {
                // Loads the maker's utility class through the activity's class loader and calls
                // its static hasNotchInScreen by reflection. If the class is absent, the exception
                // is logged and false returned.
                ClassLoader cl = activity.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                notch = !Objects.isNull(get.invoke(HwNotchSizeUtil));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notch;
    }

    /**
     * 小米是否有刘海
     */
    private static boolean hasNotchXiaomi() {
        boolean hasNotch = false;
        try {
            // Calls the hidden SystemProperties.getInt by reflection with default 0, so a missing
            // property counts as no notch. Only the value 1 gives true.
            Class set = Class.forName("android.os.SystemProperties");
            Method method = set.getMethod("getInt", String.class, int.class);
            Object obj = method.invoke(set, "ro.miui.notch", 0);
            if (!Objects.isNull(obj)) {
                hasNotch = (int) obj == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNotch;
    }

    /**
     * oppo是否有刘海
     */
    private static boolean hasNotchOppo() {
        // getAct runs outside any try here, so a never-set activity reference throws up to
        // hasNotch's catch. A live activity is asked for a package-manager system feature.
        Activity activity = ScreenUtils.getInstance().getAct();
        if (activity != null) {
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        return false;
    }

    /**
     * vivo是否有刘海
     */
    private static boolean hasNotchVivo() {
        boolean hasNotch = false;
        try {
            // Calls a static feature query on a maker class by reflection with a fixed feature
            // constant. A reflection failure returns false.
            Class vivofeature = Class.forName("android.util.FtFeature");
            Method method = vivofeature.getMethod("isFeatureSupport", int.class);
            hasNotch = Objects.isNull(method.invoke(vivofeature, 0x00000020));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !hasNotch;
    }

    /**
     * OnePlus是否有刘海
     */
    private static boolean hasNotchOnePlus() {
        try {
            String model = Build.MODEL;
            // Matches Build.MODEL against three fixed model codes by substring. Any other model
            // returns false.
            return model.contains("A6000") || model.contains("A6010") || model.contains("GM1900");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 三星是否有刘海
     */
    private static boolean hasNotchSamsung() {
        boolean hasNotch = false;
        try {
            Activity activity = ScreenUtils.getInstance().getAct();
            if (activity != null) {
                Resources resources = activity.getResources();
                // Looks up a framework string resource by name. Identifier 0 means the resource
                // does not exist, so spec stays null and the result is false. A non-empty string
                // means a cutout is defined.
                int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout",
                        "string", "android");
                String spec = null;
                if (resourceId > 0) {
                    spec = resources.getString(resourceId);
                }
                hasNotch = spec != null && !TextUtils.isEmpty(spec);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return hasNotch;
    }

    /**
     * lenovo是否有刘海
     */
    private static boolean hasNotchLenovo() {
        boolean hasNotch = false;
        try {
            Activity activity = ScreenUtils.getInstance().getAct();
            if (activity != null) {
                // Reads a framework boolean resource by name. A missing resource leaves the result
                // false.
                int resourceId = activity.getResources().getIdentifier("config_screen_has_notch",
                        "bool", "android");
                if (resourceId > 0) {
                    hasNotch = activity.getResources().getBoolean(resourceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return hasNotch;
    }

    /**
     * Meizu是否有刘海
     */
    private static boolean hasNotchMeizu() {
        boolean hasNotch = false;
        try {
            // Reads the static field IS_FRINGE_DEVICE by reflection. If the class or field is
            // absent, the exception is logged and false returned.
            Class mzFeature = Class.forName("flyme.config.FlymeFeature");
            Field isFringDevice = mzFeature.getDeclaredField("IS_FRINGE_DEVICE");
            hasNotch = !Objects.isNull(isFringDevice.get(null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNotch;
    }

    /**
     * Nubia是否有刘海
     */
    private static boolean hasNotchNubia() {
        try {
            String model = Build.MODEL;
            // Matches a single model code by substring.
            return model.contains("NX606J");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
