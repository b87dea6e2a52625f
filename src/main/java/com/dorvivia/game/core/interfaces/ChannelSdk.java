package com.dorvivia.game.core.interfaces;

/**
 * 渠道化接口
 */
public interface ChannelSdk extends PublishSdk {

}
