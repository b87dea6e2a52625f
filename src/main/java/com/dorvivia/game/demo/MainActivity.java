/*
 * Menu screen with three buttons, each opening one demo game activity. Each button closes this
 * menu and suppresses the transition animation. After inflating its layout, it logs the content
 * view tree. The save and restore callbacks only log which one ran.
 */
package com.dorvivia.game.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 竖屏
        findViewById(R.id.portraitGame).setOnClickListener(v -> {
            Intent intent = new Intent(this, GameActivity.class);
            // Only the portrait choice adds the "portrait" extra set to true. The landscape choice
            // opens LGameActivity with no extra.
            intent.putExtra("portrait", true);
            startActivity(intent);
            // finish() keeps the menu out of the back stack. overridePendingTransition(0, 0),
            // called right after, turns off the switch animation.
            finish();
            overridePendingTransition(0, 0);
        });

        // 横屏
        findViewById(R.id.landscapeGame).setOnClickListener(v -> {
            Intent intent = new Intent(this, LGameActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        });

        // 单机游戏
        findViewById(R.id.danjiGame).setOnClickListener(v -> {
            Intent intent = new Intent(this, DanJiActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        });

        // This runs after setContentView, so the dumped tree includes the inflated activity_main
        // views, starting at level 0.
        DemoActivity.debugView(findViewById(android.R.id.content), 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.e("TAG", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("TAG", "onRestoreInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // The distinct tag tells this overload's log line apart from the one-argument version.
        Log.e("TAG", "onRestoreInstanceState1");
    }
}
