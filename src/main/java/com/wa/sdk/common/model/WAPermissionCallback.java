/*
 * Gets one permission name plus a flag telling whether it is granted.
 */
package com.wa.sdk.common.model;

/**
 * Answer of WACommonProxy.checkSelfPermission.
 */
public interface WAPermissionCallback {

    void onRequestPermissionResult(String permission, boolean granted);
}
