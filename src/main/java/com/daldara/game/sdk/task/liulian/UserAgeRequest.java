package com.daldara.game.sdk.task.liulian;

import android.content.Context;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.task.DataCallBack;

/**
 * 年龄段查询（0 未设置，1 8岁以下，2 8-15岁，3 16-17岁，4 18岁及以上）与上报（成功250，失败251）
 */
public class UserAgeRequest {

    private final Context mContext;

    private UserAgeRequest(Context context) {
        mContext = context;
    }

    public static UserAgeRequest getInstance(Context context) {
        return new UserAgeRequest(context);
    }

    public void checkAge(DataCallBack<Integer> dataCallBack) {
    }

    public void updateIsAdult(String ageType, SDKCallBackListener listener) {
    }
}
