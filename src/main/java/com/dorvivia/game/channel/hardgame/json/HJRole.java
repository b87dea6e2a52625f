package com.dorvivia.game.channel.hardgame.json;

import com.dorvivia.game.publish.json.PJCode;

/**
 * The hardgame server's answer to a role report.
 */
public class HJRole extends PJCode {
}
