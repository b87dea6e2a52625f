/*
 * Runs an ordinary object as an activity: the launch intent names its class under DYNAMIC,
 * onCreate builds it by reflection and attaches this host, and every overridden callback is then
 * handed to it. The object may supply its own Resources and AssetManager, which replace the
 * host's. Dynamic is a do-nothing base whose helper methods call back into the attached host, so
 * attach must run before any helper is used.
 */
package com.dorvivia.game.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

// Host activity that forwards its lifecycle to a Dynamic named in the launch intent
public class Dctivity extends Activity {
    /**
     * Extra key holding the fully qualified class name that createDynamic passes to Class.forName.
     */
    public static final String DYNAMIC = "dynamicActivityClassName";

    /**
     * Builds a new explicit intent for this host. The Class overloads take the name from the class
     * itself, while the String overloads accept any text, which is only checked when createDynamic
     * runs.
     */
    public static Intent dynamicIntent(Context context, Class<? extends Dynamic> activity) {
        Intent intent = new Intent(context, Dctivity.class);
        intent.putExtra(DYNAMIC, activity.getName());
        return intent;
    }

    public static Intent dynamicIntent(Context context, String activity) {
        Intent intent = new Intent(context, Dctivity.class);
        intent.putExtra(DYNAMIC, activity);
        return intent;
    }

    /**
     * Points an existing intent at the host in place, keeping its other extras and flags, so
     * nothing is returned.
     */
    public static void dynamicIntent(Context context, Class<? extends Dynamic> activity, Intent intent) {
        intent.setComponent(new ComponentName(context, Dctivity.class));
        intent.putExtra(DYNAMIC, activity.getName());
    }

    public static void dynamicIntent(Context context, String activity, Intent intent) {
        intent.setComponent(new ComponentName(context, Dctivity.class));
        intent.putExtra(DYNAMIC, activity);
    }

    /**
     * Assigned once in onCreate. Every callback below except the resource getters dereferences it,
     * so none of them may run before onCreate.
     */
    private IDynamic mDynamic;

    @Override
    public Resources getResources() {
        // A null from the dynamic object, which is Dynamic's default, falls back to the host's own
        // resources, as does any call made before onCreate has assigned mDynamic.
        return mDynamic != null && mDynamic.getResources() != null ? mDynamic.getResources() : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return mDynamic != null && mDynamic.getAssets() != null ? mDynamic.getAssets() : super.getAssets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the host is already created when the dynamic object is
        // attached and receives its own onCreate.
        mDynamic = createDynamic(this);
        mDynamic.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        mDynamic.onStart();
        super.onStart();
    }

    @Override
    public void onRestart() {
        mDynamic.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        mDynamic.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Teardown callbacks also reach the dynamic object before the framework's handling, so it
        // still sees a live host while pausing, stopping or being destroyed.
        mDynamic.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mDynamic.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dynamic.onDestroy clears its host reference, so after this call the dynamic object must
        // not use its host helpers.
        mDynamic.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mDynamic.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDynamic.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDynamic.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the dynamic object returns true, the host's default handling is skipped. If it
        // returns false, the activity's own handler decides the result. The key handlers below
        // follow the same rule.
        return mDynamic.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDynamic.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDynamic.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mDynamic.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mDynamic.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back handling belongs entirely to the dynamic object.
        // Dynamic's default finishes the host.
        mDynamic.onBackPressed();
    }

    /**
     * Reads the class name from the host's launch intent, creates the class through its accessible
     * no-argument constructor and attaches the host. A missing extra, an unknown class, no usable
     * constructor or a class that is not an IDynamic is caught, printed and yields null.
     */
    public static IDynamic createDynamic(Activity activity) {
        try {
            IDynamic dynamicActivity = (IDynamic) Class.forName(activity.getIntent().getStringExtra(DYNAMIC))
                    .newInstance();
            dynamicActivity.attach(activity);
            return dynamicActivity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Contract between host and loaded object: createDynamic calls attach once, then the host
     * forwards lifecycle calls in the platform's order, and the boolean event methods report
     * whether the event was consumed.
     */
    public interface IDynamic {
        void attach(Activity proxyActivity);

        /**
         * Return null to let the host use its own assets. The same holds for getResources.
         */
        AssetManager getAssets();

        Resources getResources();

        void onCreate(Bundle savedInstanceState);

        void onStart();

        void onRestart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onNewIntent(Intent intent);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Permission results are only delivered from Marshmallow on, which the annotation records.
         */
        @TargetApi(Build.VERSION_CODES.M)
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        boolean onTouchEvent(MotionEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onConfigurationChanged(Configuration newConfig);

        void onWindowFocusChanged(boolean hasFocus);

        void onBackPressed();
    }

    /**
     * Base to subclass: callbacks do nothing or return false, back finishes the host, and the
     * helpers below delegate to the attached host activity.
     */
    public static class Dynamic implements IDynamic {
        /**
         * Host set by attach and cleared in onDestroy. The helpers use it without a null check.
         */
        protected Activity that;

        public Activity getActivity() {
            return that;
        }

        @Override
        public AssetManager getAssets() {
            return null;
        }

        @Override
        public Resources getResources() {
            return null;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
            // Drops the reference to the destroyed host. Subclasses that override onDestroy keep
            // this only by calling super.
            that = null;
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        @Override
        public void attach(Activity proxyActivity) {
            that = proxyActivity;
        }

        @Override
        public void onBackPressed() {
            finish();
        }

        public void finish() {
            that.finish();
        }

        public void setResult(int resultCode) {
            that.setResult(resultCode);
        }

        public void setResult(int resultCode, Intent data) {
            that.setResult(resultCode, data);
        }

        public void overridePendingTransition(int enterAnim, int exitAnim) {
            that.overridePendingTransition(enterAnim, exitAnim);
        }

        public void startActivity(Intent intent) {
            that.startActivity(intent);
        }

        public void startActivityForResult(Intent intent, int requestCode) {
            that.startActivityForResult(intent, requestCode);
        }

        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            // This overload exists only from Jelly Bean on. On older releases nothing is started
            // and no result arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                that.startActivityForResult(intent, requestCode, options);
            }
        }

        public void setContentView(int layoutResID) {
            that.setContentView(layoutResID);
        }

        public void setContentView(View view) {
            that.setContentView(view);
        }

        public Intent getIntent() {
            return that.getIntent();
        }

        /**
         * The host method exists only from Marshmallow on, so callers must check the release
         * first.
         */
        @TargetApi(Build.VERSION_CODES.M)
        public void requestPermissions(String[] permissions, int requestCode) {
            that.requestPermissions(permissions, requestCode);
        }

        public String getPackageName() {
            return that.getPackageName();
        }
    }
}
