package com.daldara.game.sdk.widget.floating;

import android.app.Activity;

/**
 * SDK悬浮球，菜单项来自 LoginDataContainer
 */
public class FloatingViewWindow {

    private final Activity mActivity;

    public FloatingViewWindow(Activity activity) {
        mActivity = activity;
    }

    public void showFloatingView() {
    }

    public void hideFloatingView() {
    }

    public void refItemsData() {
    }
}
