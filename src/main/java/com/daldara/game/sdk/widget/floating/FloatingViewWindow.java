/*
 * Inflates the ball and its menu once. Tapping the ball shows or hides the menu. showFloatingView
 * and hideFloatingView add and remove the root view in the Activity's own window manager, and
 * isShowing keeps a view from being added twice, which WindowManager rejects. refreshItems
 * rebuilds the menu from LoginDataContainer; it runs in the constructor and must be called again
 * when that data changes.
 */
package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.LoginDataContainer;

import java.util.List;
import java.util.Map;

/**
 * SDK悬浮球：贴在当前Activity窗口左侧，点开的菜单项来自 LoginDataContainer（每项 title、url），
 * 点菜单项在 SDKActivity（KEY_POSITION 4，CommonWebView）中打开该页面。
 */
public class FloatingViewWindow {

    private final Activity mActivity;
    private final View mRootView;
    private final LinearLayout mMenu;
    /**
     * True from addView until removeView; both show and hide check it.
     */
    private boolean isShowing;

    public FloatingViewWindow(Activity activity) {
        mActivity = activity;
        mRootView = View.inflate(activity, UtilResources.getLayoutId("br_floating_view"), null);
        mMenu = mRootView.findViewById(UtilResources.getId("br_floating_menu"));
        mRootView.findViewById(UtilResources.getId("br_floating_ball")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        refreshItems();
    }

    public void showFloatingView() {
        // A finishing Activity's window is being torn down, so nothing is added to it.
        if (isShowing || mActivity.isFinishing()) {
            return;
        }
        // TYPE_APPLICATION ties the view to this Activity's window, so no overlay permission is
        // needed. FLAG_NOT_FOCUSABLE leaves key input to the game window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mActivity.getWindowManager().addView(mRootView, params);
        isShowing = true;
    }

    public void hideFloatingView() {
        if (isShowing) {
            // The menu is collapsed so the next show starts with just the ball.
            mMenu.setVisibility(View.GONE);
            mActivity.getWindowManager().removeView(mRootView);
            isShowing = false;
        }
    }

    /**
     * 按 LoginDataContainer 的菜单项重建菜单
     */
    public void refreshItems() {
        mMenu.removeAllViews();
        List<Map<String, Object>> items = LoginDataContainer.getInstance().getFloatingItemList();
        // The menu was already cleared, so a null list leaves it empty.
        if (items == null) {
            return;
        }
        for (Map<String, Object> item : items) {
            // String.valueOf turns a missing url or title into the text "null".
            final String url = String.valueOf(item.get("url"));
            TextView itemView = (TextView) View.inflate(mActivity, UtilResources.getLayoutId("br_floating_item"), null);
            itemView.setText(String.valueOf(item.get("title")));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu folds up before the page opens, so it is closed when the user
                    // returns.
                    mMenu.setVisibility(View.GONE);
                    Intent intent = new Intent(mActivity, SDKActivity.class);
                    intent.putExtra("KEY_POSITION", 4);
                    intent.putExtra("intent_key_web_view_url", url);
                    mActivity.startActivity(intent);
                }
            });
            mMenu.addView(itemView);
        }
    }
}
