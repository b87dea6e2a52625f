/*
 * Integer event ids for SDK callbacks, used as @Subscribe values and as publish arguments.
 */
package com.dorvivia.game.bus;

import com.dorvivia.game.annotation.Description;

/**
 * 游戏运行期间事件ID
 */
public class SDKEventKey
{
	/**
	 * Base offset; with it at 0 each id equals its added number, e.g. ON_INIT_SUCC is 1 and
	 * ON_CHANGE_SUCC is 23.
	 */
	private static final int SDK_EVENT = 0;// 游戏SDK相关

	/**
	 * Ids are not contiguous or in declaration order: 3, 6, 9 to 12, 17 to 19, 22 and 25 are
	 * unused here, and each id must stay distinct since a receiver maps one method per id.
	 */
	@Description("SDK初始化成功回调")
	public static final int ON_INIT_SUCC = SDK_EVENT + 1;
	@Description("SDK切换用户成功回调")
	public static final int ON_CHANGE_SUCC = SDK_EVENT + 23;
	@Description("SDK切换用户失败回调")
	public static final int ON_CHANGE_FAILED = SDK_EVENT + 24;
	@Description("SDK初始化失败回调")
	public static final int ON_INIT_FAILED = SDK_EVENT + 2;
	@Description("SDK登录成功回调")
	public static final int ON_LOGIN_SUCC = SDK_EVENT + 4;
	@Description("SDK登录失败回调")
	public static final int ON_LOGIN_FAILED = SDK_EVENT + 5;
	@Description("SDK登出成功回调")
	public static final int ON_LOGOUT_SUCC = SDK_EVENT + 13;
	@Description("SDK登出失败回调")
	public static final int ON_LOGOUT_FAILED = SDK_EVENT + 14;
	@Description("SDK支付成功回调")
	public static final int ON_PAY_SUCC = SDK_EVENT + 7;
	@Description("SDK支付失败回调")
	public static final int ON_PAY_FAILED = SDK_EVENT + 8;
	@Description("SDK退出成功回调")
	public static final int ON_EXIT_SUCC = SDK_EVENT + 15;
	@Description("SDK退出失败回调")
	public static final int ON_EXIT_CANCELED = SDK_EVENT + 16;
	@Description("SDK提交角色信息成功回调")
	public static final int ON_SUBMIT_SUCC = SDK_EVENT + 26;
	@Description("SDK提交角色信息失败回调")
	public static final int ON_SUBMIT_FAILED = SDK_EVENT + 27;
	@Description("SDK执行成功回调")
	public static final int ON_EXECUTE_SUCC = SDK_EVENT + 20;
	@Description("SDK执行失败回调")
	public static final int ON_EXECUTE_FAILED = SDK_EVENT + 21;
}
