package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;

public final class WAComponentFactory {

    private WAComponentFactory() {
    }

    /**
     * A new instance of the class registered for the platform and module, or null when none is
     * registered or it cannot be created.
     */
    public static Object createComponent(String plaf, String module) {
        WAComponent component = WASdkProperties.getInstance().getComponent(plaf, module);
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtil.e("WA_INTERFACE_3.19.0", "Create component " + plaf + "/" + module + " failed: " + e);
            return null;
        }
    }
}
