/*
 * Helpers for the SDK's "advert" function. getAdvertItems sends the request. The three readers
 * decode its result, which holds "productIds" and "maxNums" as parallel lists matched by index.
 * showAdvertItem retags a param with the video function to play an item.
 */
package com.dorvivia.game.demo;

import android.app.Activity;

import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.SDKParam;

import java.util.List;

public class DroidAdvert {
    public static void getAdvertItems(Activity activity) {
        SDKParam param = new SDKParam().setFunction("advert");
        DroidSdk.Game.execute(activity, param);
    }

    public static boolean isAdvertItemsMessage(SDKParam param) {
        boolean isAdvert = false;
        do {
            if (param == null) {
                break;
            }
            try {
                // A result with a null function name counts as not an advert.
                if (param.getSdkFunction() != null && param.getSdkFunction().equals("advert")) {
                    isAdvert = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                break;
            }
        } while (false);
        return isAdvert;

    }

    public static int getAdvertItemsCount(SDKParam param) {
        List<String> productIds = null;
        try {
            // The cast is unchecked. A null param, or a value that is not a List, throws; the
            // catch leaves productIds null, so the count is 0.
            productIds = (List<String>) param.get("productIds");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return productIds == null ? 0 : productIds.size();
    }

    public static String getAdvertItemsProductId(SDKParam param, int ix) {
        try {
            List<String> productIds = (List<String>) param.get("productIds");
            // A missing list or an index outside it throws, and the catch returns "".
            return productIds.get(ix);
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public static String getAdvertItemsProductMaxCount(SDKParam param, int ix) {
        try {
            List<String> maxNumList = (List<String>) param.get("maxNums");
            // This reads maxNums, not productIds, so it returns "" when that list is shorter than
            // productIds at this index.
            return maxNumList.get(ix);
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public static void showAdvertItem(Activity activity, SDKParam param) {
        if (param != null) {
            // This matches DanJiSdk.video but has no try/catch, so an exception from execute
            // reaches the caller.
            param.setFunction(DanJiState.T_VIDEO);
        }
        // 视频
        DroidSdk.Game.execute(activity, param);
    }
}
