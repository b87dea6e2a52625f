package com.dorvivia.game.publish.json;

/**
 * 激活数据
 */
public class PJActive extends PJCode {
}
