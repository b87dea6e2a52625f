/*
 * Forwards the host activity's lifecycle, result, configuration and permission callbacks to
 * DroidSdk.Activity, each with the activity from getActivity(). onCreate and onDestroy are left
 * empty here because ZhiYuePlugin.initActivity and onDestory already forward those two. The
 * intent, start-activity and finish hooks do nothing.
 */
package com.jw.sdk.zhiyue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorvivia.game.core.DroidSdk;
import com.talvalio.sdk.plugin.IPluginActivity;

public class ZhiYuePluginActivity extends IPluginActivity{

    public ZhiYuePluginActivity(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        DroidSdk.Activity.onStart(this.getActivity());
    }

    @Override
    public void onRestart() {
        DroidSdk.Activity.onRestart(this.getActivity());
    }

    @Override
    public void onResume() {
        DroidSdk.Activity.onResume(this.getActivity());
    }

    @Override
    public void onPause() {
        DroidSdk.Activity.onPause(this.getActivity());
    }

    @Override
    public void onStop() {
        DroidSdk.Activity.onStop(this.getActivity());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void finish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are passed on unchanged, so DroidSdk can match results for
        // activities it launched.
        DroidSdk.Activity.onActivityResult(this.getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DroidSdk.Activity.onConfigurationChanged(this.getActivity(), newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handles the permission result first, then DroidSdk gets the same arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DroidSdk.Activity.onRequestPermissionsResult(this.getActivity(), requestCode, permissions, grantResults);
    }

}
