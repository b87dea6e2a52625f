/*
 * Reports a game role's server, identity, level and economy fields to the user host's role report
 * endpoint. updateGameRole copies GameRoleInfo into a string map, and NewFetchSdkUrlParams adds
 * the common fields and the signature. The response handler turns the JSON reply into
 * SDKCallBackListener codes 231 or 232. No state is kept between calls.
 */
package com.daldara.game.sdk.task.liulian;

import android.app.Activity;
import android.util.Log;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色上报：成功231，失败232
 */
public class UpdateGameRoleTask {

    private final Activity mActivity;

    private UpdateGameRoleTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call builds a new object bound to the given activity; nothing is cached.
     */
    public static UpdateGameRoleTask getInstance(Activity activity) {
        return new UpdateGameRoleTask(activity);
    }

    public void updateGameRole(final SDKCallBackListener listener, GameRoleInfo gameRoleInfo) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("serverId", gameRoleInfo.getServerId());
        postMap.put("serverName", gameRoleInfo.getServerName());
        postMap.put("roleId", gameRoleInfo.getRoleId());
        postMap.put("roleName", gameRoleInfo.getRoleName());
        postMap.put("roleLevel", gameRoleInfo.getRoleLevel());
        // Non-string fields go through String.valueOf, because the map and the signature take
        // strings only.
        postMap.put("roleCTime", String.valueOf(gameRoleInfo.getRoleCTime()));
        postMap.put("balance", String.valueOf(gameRoleInfo.getBalance()));
        postMap.put("roleVip", gameRoleInfo.getRoleVip());
        postMap.put("partyName", gameRoleInfo.getPartyName());
        postMap.put("uploadType", String.valueOf(gameRoleInfo.getUploadType()));
        postMap.put("reincarnation", gameRoleInfo.getReincarnation());
        postMap.put("fightingCapacity", gameRoleInfo.getFightingCapacity());
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/role/report"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        Map<String, Object> map = (Map<String, Object>) new JsonObjectCoder().decode(new String(responseBody), null);
                        // Logs the decoded map before the status check, so failed replies also
                        // appear in the log.
                        Log.d(SdkManager.DaldaRaSdkTag, "角色上报JSON结果 -> " + map);
                        // This uses the same success rule as the other requests: HTTP 200 and a
                        // status of 1, either as a number or as a string.
                        if (statusCode == 200 && map != null && "1".equals(String.valueOf(map.get("status")))) {
                            listener.callBack(231, "角色上报成功");
                        } else {
                            // A non-200 reply and a status other than 1 both become 232, with the
                            // server's msg appended when there is one.
                            listener.callBack(232, "角色上报失败" + (map != null && map.get("msg") != null ? map.get("msg") : ""));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // Network errors also map to 232, with the exception message after a
                        // space.
                        listener.callBack(232, "角色上报失败 " + error.getMessage());
                    }
                });
    }
}
