package com.daldara.game.sdk.task.liulian;

import android.app.Activity;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

/**
 * 游戏角色上报：成功231，失败232
 */
public class UpdateGameRoleTask {

    private final Activity mActivity;

    private UpdateGameRoleTask(Activity activity) {
        mActivity = activity;
    }

    public static UpdateGameRoleTask getInstance(Activity activity) {
        return new UpdateGameRoleTask(activity);
    }

    public void updateGameRole(SDKCallBackListener listener, GameRoleInfo gameRoleInfo) {
    }
}
