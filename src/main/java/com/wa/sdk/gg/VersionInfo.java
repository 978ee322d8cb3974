/*
 * Holds a mutable SDK version string that initialization code may overwrite at runtime.
 */
package com.wa.sdk.gg;

public class VersionInfo {
    // 内部版本号
    public static String version = "GOOGLE3.18.0";
}
