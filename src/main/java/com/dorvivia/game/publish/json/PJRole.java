package com.dorvivia.game.publish.json;

/**
 * 角色数据
 */
public class PJRole extends PJCode {
}
