/*
 * Demo of decoding an advert result and of dumping a view tree. The receiver accepts execute
 * results tagged "advert" and walks the product-id and max-count lists index by index through
 * DroidAdvert. getAdvertsInfo sends that request. debugView is a static helper that logs every
 * view below a root, one line per view, indented by depth.
 */
package com.dorvivia.game.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivia.game.bus.SDKEventKey;
import com.dorvivia.game.bus.SDKEventReceiver;
import com.dorvivia.game.bus.Subscribe;
import com.dorvivia.game.core.param.SDKParam;

import org.jetbrains.annotations.Nullable;

public class DemoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(SDKEventKey.ON_EXECUTE_SUCC)
        void onExecuteSucc(SDKParam param) {
            if (DroidAdvert.isAdvertItemsMessage(param)) {
                // The count is 0 when the productIds list is missing or unreadable, so the loop is
                // skipped.
                int count = DroidAdvert.getAdvertItemsCount(param);
                if (count > 0) {
                    for (int ix = 0; ix < count; ix++) {
                        String productId = DroidAdvert.getAdvertItemsProductId(param, ix);
                        // maxCount comes from a parallel list at the same index, and it is "" if
                        // that list is shorter than productIds.
                        String maxCount = DroidAdvert.getAdvertItemsProductMaxCount(param, ix);
                    }
                }
            }
        }

        @Subscribe(SDKEventKey.ON_EXECUTE_FAILED)
        void onExecuteFailed(SDKParam param, String message) {

        }
    };


    private void getAdvertsInfo() {
        DroidAdvert.getAdvertItems(this);
    }

    private void showAdverts() {

    }

    /**
     * Walks depth-first, printing each parent before its children, with "---" repeated once per
     * level. For example, a view at level 2 is prefixed "------". A null view prints nothing, and
     * children are visited in getChildAt order.
     */
    public static void debugView(View view, int level) {
        if (view != null) {

            String space = "";
            for (int ix = 0; ix < level; ix++) {
                space += "---";
            }
            Log.e("TAG", space + view.getClass().getName() + "--->id[" + view.getId() + "]");
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    debugView(group.getChildAt(i), level + 1);
                }
            }
        }
    }
}
