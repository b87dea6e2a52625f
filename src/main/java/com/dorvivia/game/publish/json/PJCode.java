/*
 * Status reader shared by all publish responses; success means code equals 0.
 */
package com.dorvivia.game.publish.json;

import com.dorvivia.game.jackson.Jackson;

/**
 * 基础状态
 */
public class PJCode extends Jackson {

    /**
     * 成功状态码
     */
    public static final int SUCCESS = 0;

    /**
     * 获取提示信息
     *
     * @return 提示信息
     */
    public String message() {
        return get("未知的错误", "message");
    }

    /**
     * 获取状态码
     *
     * @return 状态码
     */
    public int code() {
        // A missing code becomes -1, so success() is false; a non-numeric code makes parseInt
        // throw.
        return Integer.parseInt(get("-1", "code"));
    }

    /**
     * 判断是否成功
     *
     * @return 是否成功
     */
    public boolean success() {
        return code() == SUCCESS;
    }
}
