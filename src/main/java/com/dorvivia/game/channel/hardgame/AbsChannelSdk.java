package com.dorvivia.game.channel.hardgame;

import android.app.Activity;

import com.dorvivia.game.core.interfaces.ChannelSdk;
import com.dorvivia.game.core.param.SDKParam;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.publish.PublishGame;

/**
 * Base of a hardgame channel. execute answers the publish layer's request for the channel
 * extension (certificate and pay way, after login) through getChannelExtension; any other function
 * is one this channel does not offer.
 */
public abstract class AbsChannelSdk implements ChannelSdk {

    @Override
    public void execute(Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed) {
        if (PublishGame.CHANNEL_EXTENSION.equals(param.getSdkFunction())) {
            getChannelExtension(activity, param, succ, failed);
        } else {
            failed.accept("unsupported function: " + param.getSdkFunction());
        }
    }

    protected abstract void getChannelExtension(Activity activity, SDKParam param, Consumer<SDKParam> succ, Consumer<String> failed);
}
