/*
 * Generic callback for an asynchronous data request; UserAgeRequest uses it with Integer.
 */
package com.daldara.game.sdk.task;

/**
 * 数据请求回调：成功或失败之后都调用 onFinish
 */
public interface DataCallBack<T> {

    void onSuccess(T t);

    void onError(String error);

    void onFinish();
}
