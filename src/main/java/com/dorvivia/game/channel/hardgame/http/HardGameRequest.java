package com.dorvivia.game.channel.hardgame.http;

import com.dorvivia.game.request.RequestMap;

/**
 * A request to the hardgame server on the channel host.
 */
public class HardGameRequest extends RequestMap {

    public static HardGameRequest createHardGame() {
        return new HardGameRequest("hardgame");
    }

    protected HardGameRequest(String function) {
        super(function);
    }
}
