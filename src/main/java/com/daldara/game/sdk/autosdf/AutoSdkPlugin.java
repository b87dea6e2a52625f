/*
 * Creates the platform SDK object by reflection from a class name in the settings; one shared
 * instance serves every caller.
 */
package com.daldara.game.sdk.autosdf;

import android.text.TextUtils;
import android.util.Log;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.util.SdkUrl;

/**
 * 按设置 platform.sdk（平台SDK实现类的类名）加载平台SDK；未设置时没有平台SDK，使用SDK自身的界面。
 */
public class AutoSdkPlugin {

    private static final AutoSdkPlugin INSTANCE = new AutoSdkPlugin();

    public static AutoSdkPlugin getInstance() {
        return INSTANCE;
    }

    public IPlatformSdk getAutoPlatformSdk() {
        String className = SdkUrl.getSetting("platform.sdk");
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // The class needs a no-argument constructor, and each call creates a new object.
            return (IPlatformSdk) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(SdkManager.DaldaRaSdkTag, "加载平台SDK失败 -> " + className, e);
            return null;
        }
    }
}
