package com.dorvivia.game.publish.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.request.RequestMap;

/**
 * 公共网络请求
 */
public class PublishRequest extends RequestMap {

    /**
     * 创建通用请求
     *
     * @param function 请求的功能名
     * @return 请求参数
     */
    public static PublishRequest create(String function) {
        return new PublishRequest(function);
    }

    protected PublishRequest(String function) {
        super(function);
    }

    // 获取设备参数 > device
    @Override
    protected void device(Context context) {
        // The base device values are added first, then gameid and pkgid. When the meta-data key is
        // missing, the header is left out, as putHeader drops empty values.
        super.device(context);
        // 添加游戏ID参数
        putHeader("gameid", MetaCompat.MetaData.get(PublishHttpClient.GAME_ID, ""));
        // 添加包ID参数：多渠道使用
        putHeader("pkgid", MetaCompat.MetaData.get(PublishHttpClient.PKG_ID, ""));
    }

    // 获取更新参数 > update
    @Override
    protected void update(Context context) {
        super.update(context);
        // 提供更新方法
        PublishHttpPlugin.update(this);
    }

    // 获取签名参数 > headers
    @Override
    protected void sign(String text) {
        super.sign(text);
        // 提供获取签名的方法
        String sign = PublishHttpPlugin.sign(text);
        // The Sign header is added only when the plugin returns a non-empty signature.
        if (!TextUtils.isEmpty(sign)) putHeader("Sign", sign);
    }
}
