package com.dorvivia.game.channel.hardgame.json;

import com.dorvivia.game.publish.json.PJCode;

/**
 * A hardgame pay answer; ChannelGame reads its data.info.extInfo.
 */
public class HJPay extends PJCode {
}
