package utils.common;

/**
 * What the native game asks of the app, through AppJniHelper.
 */
public interface IApp {

    void updateCLib(String clibPaths, String version);

    void installApk(String apkPath);

    void exitGame();

    void onNativeCrashed();

    void showLoading();

    void hideLoading();

    void payCallback(boolean success);
}
