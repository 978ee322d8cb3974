/*
 * A static bridge: init stores one IApp, and each other Java method forwards its call to it
 * unchanged.
 */
package utils.common;

/**
 * The native game's entry points into the app: each forwards to the IApp given to init.
 */
public class AppJniHelper {

    private static IApp sApp;

    /**
     * Must run before any forwarding call, which would otherwise throw NullPointerException; a
     * later call replaces the target.
     */
    public static void init(IApp app) {
        sApp = app;
    }

    public static void updateCLib(String clibPaths, String version) {
        sApp.updateCLib(clibPaths, version);
    }

    public static void installApk(String apkPath) {
        sApp.installApk(apkPath);
    }

    public static void exitGame() {
        sApp.exitGame();
    }

    public static void onNativeCrashed() {
        sApp.onNativeCrashed();
    }

    public static void showLoading() {
        sApp.showLoading();
    }

    public static void hideLoading() {
        sApp.hideLoading();
    }

    public static void payCallback(boolean success) {
        sApp.payCallback(success);
    }

    /**
     * The body is native; calling it before its library is loaded throws UnsatisfiedLinkError.
     */
    public static native String getLogUploadUrl();
}
