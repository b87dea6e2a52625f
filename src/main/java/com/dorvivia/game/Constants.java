/*
 * Keeps process-wide state for the host app: the current Application and Activity in static
 * fields, plus five Jackson-backed config objects parsed from JSON assets by load. The nested
 * Publish and Channel classes read the same kinds of values from those objects under a "publish"
 * or "channel" key path: class names, hosts, splash alpha, colors, images, duration, the
 * agreement-dialog flag and a permission list. Each getter passes a fallback value of its return
 * type along with the key path. The getters depend on attachApplication having run first, because
 * sApplication and every config field start out null.
 */
package com.dorvivia.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.dorvivia.game.compat.AssetsCompat;
import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.jackson.Jackson;
import com.dorvivia.game.jackson.JacksonParser;
import com.dorvivia.game.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Constant of VA.
 */
public final class Constants {
    public static final boolean DEBUG = true;

    public static final String TAG = "VA";
    public static final String TAG_PREFIX = "VA.";

    public static final boolean COMBINE_RESOURCES = false;
    public static final boolean COMBINE_CLASSLOADER = true;

    public static final String CORE_PACKAGE = "com.dorvivia.game.app";

    public static final String ONLY_CLASS_FILES = "com.dorvivia.game.dex";

    public static final String KEY_TARGET_PACKAGE = "target.package";
    public static final String KEY_TARGET_ACTIVITY = "target.activity";
    public static final String KEY_IS_PLUGIN = "isPlugin";

    public static final String DEXDIR = "dexlibs";
    public static final String APKDIR = "apklibs";
    public static final String JNIDIR = "jnilibs";

    /**
     * Set by attachApplication. Splash image listing and the permission fallbacks both read it, so
     * both need it set first.
     */
    private static Application sApplication;
    private static Activity sActivity;

    public static final class Publish {
        public static final String getApp() {
            // The first argument has the same type as the return value and acts as the fallback;
            // the remaining strings are nested JSON keys, here publish → app.
            return sPublishCfg.get("com.dorvivia.game.publish.PublishApp", "publish", "app");
        }

        public static String getSdk() {
            return sPublishCfg.get("com.dorvivia.game.publish.PublishGame", "publish", "sdk");
        }

        public static String getHost() {
            return sPublishCfg.get("", "publish", "host");
        }

        //发布启动显示的透明度
        public static float getAlpha() {
            // Splash appearance values come from cfg/publish.json (mPublishConfig), not from the
            // main config file that sPublishCfg holds.
            return mPublishConfig.get(0.0f, "publish", "alpha");
        }

        //配置启动显示的加载进度条颜色
        public static int getLoadColor() {
            // Color.parseColor throws IllegalArgumentException on a malformed string and nothing
            // here catches it, so a bad "load-color" value reaches the caller. The default
            // "#008000" parses to opaque green.
            return Color.parseColor(mPublishConfig.get("#008000", "publish", "load-color"));
        }

        //发布启动界面图片
        public static List<String> getImage() {
            List<String> image = new ArrayList<>();
            try {
                // Any failure, including a null sApplication or a missing folder, is caught, and
                // the method returns whatever was collected so far, possibly an empty list.
                String[] list = sApplication.getAssets().list("com.dorvivia.game/splash/publish/");
                // Case-insensitive sorting sets the display order by file name, so "a.png" comes
                // before "B.jpg".
                Arrays.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareToIgnoreCase(o2);
                    }
                });

                for (String s : list) {
                    // The suffix check is case-sensitive, so files ending in ".PNG" or ".JPG" are
                    // skipped.
                    if (s.endsWith(".png") || s.endsWith(".jpg")) {
                        image.add("file:///android_asset/com.dorvivia.game/splash/publish/" + s);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return image;
        }

        //发布启动背景颜色
        public static int getColor() {
            // The default "#00000000" has zero alpha, so the background is fully transparent.
            return Color.parseColor(mPublishConfig.get("#00000000", "publish", "color"));
        }

        //发布启动时长
        public static long getDuration() {
            // Each getImage call lists the assets again. Example: two images give 2 × 3000 = 6000
            // ms; no images give 0, which becomes 10 ms.
            int size = getImage() != null && getImage().size() != 0 ? getImage().size() : 0;
            int duration = size * 3000;
            return duration == 0 ? 10 : duration;
        }

        //显示协议
        public static boolean getDialog() {
            return mPublishConfig.get(true, "publish", "dialog");
        }

        //权限
        public static List<String> permission() {
            try {
                // The two listed permissions are the fallback passed to the config lookup. A null
                // or empty result, or any exception, falls back to the dangerous permissions
                // AndPermission reports for the app.
                List<String> permission = mPublishPermissionConfig.get(Arrays.asList(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), "publish", "permission");
                if (permission == null || permission.size() == 0) {
                    return AndPermission.getAppDangerousPermissions(sApplication);
                } else {
                    return permission;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return AndPermission.getAppDangerousPermissions(sApplication);
            }
        }
    }

    /**
     * Mirrors Publish but reads the "channel" key path, cfg/channel.json and the splash/channel
     * asset folder, and it adds host setters.
     */
    public static final class Channel {
        public static final String getApp() {
            return sPublishCfg.get("com.dorvivia.game.channel.ChannelApp", "channel", "app");
        }

        public static String getSdk() {
            return sPublishCfg.get("com.dorvivia.game.channel.ChannelGame", "channel", "sdk");
        }

        public static String getHost() {
            return sPublishCfg.get("", "channel", "host");
        }

        public static String getBakHost() {
            return sPublishCfg.get("", "channel", "bak");
        }

        public static String getIcon() {
            return sPublishCfg.get("", "channel", "icon");
        }

        public static String getName() {
            return sPublishCfg.get("", "channel", "name");
        }

        public static boolean isHardGame() {
            return sPublishCfg.get(false, "channel", "hardgame");
        }

        public static void setBakHost(String host) {
            try {
                // Writes into the map that the config lookup returns for "channel", so later
                // getBakHost calls see the value only when that map is the config's own. No file
                // is written.
                HashMap<String, String> map = sPublishCfg.get(new HashMap<String, String>(), "channel");
                map.put("bak", host);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public static void setHost(String host) {
            try {
                HashMap<String, String> map = sPublishCfg.get(new HashMap<String, String>(), "channel");
                map.put("host", host);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //渠道启动显示的透明度
        public static float getAlpha() {
            return mChannelConfig.get(0.0f, "channel", "alpha");
        }

        //配置启动显示的加载进度条颜色
        public static int getLoadColor() {
            return Color.parseColor(mChannelConfig.get("#008000", "channel", "load-color"));
        }

        //渠道启动界面图片
        public static List<String> getImage() {
            List<String> image = new ArrayList<>();
            try {
                String[] list = sApplication.getAssets().list("com.dorvivia.game/splash/channel/");
                Arrays.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareToIgnoreCase(o2);
                    }
                });

                for (String s : list) {
                    if (s.endsWith(".png") || s.endsWith(".jpg")) {
                        image.add("file:///android_asset/com.dorvivia.game/splash/channel/" + s);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return image;
        }

        //渠道启动背景颜色
        public static int getColor() {
            return Color.parseColor(mChannelConfig.get("#00000000", "channel", "color"));
        }

        //渠道启动时长
        public static long getDuration() {
            int size = getImage() != null && getImage().size() != 0 ? getImage().size() : 0;
            int duration = size * 3000;
            return duration == 0 ? 10 : duration;
        }

        //显示协议
        public static boolean getDialog() {
            return mChannelConfig.get(true, "channel", "dialog");
        }

        //权限
        public static List<String> permission() {
            try {
                List<String> permission = mChannelPermissionConfig.get(Arrays.asList(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), "channel", "permission");
                if (permission == null || permission.size() == 0) {
                    return AndPermission.getAppDangerousPermissions(sApplication);
                } else {
                    return permission;
                }
            } catch (Throwable e) {
                // Unlike the Publish version, this catch does not print the stack trace before
                // falling back.
                return AndPermission.getAppDangerousPermissions(sApplication);
            }
        }
    }

    /**
     * Must run before any getter. It stores the Application, then parses every config; calling it
     * again re-parses the files and replaces the fields.
     */
    public static final void attachApplication(Application app) {
        setApplication(app);
        load(app);
    }

    static final void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static final void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * 发布配置馆
     */
    private static GameConfig sPublishCfg;
    private static PermissionConfig mPublishPermissionConfig;
    private static Config mPublishConfig;

    //渠道配置馆
    private static PermissionConfig mChannelPermissionConfig;
    private static Config mChannelConfig;

    public static class GameConfig extends Jackson {
    }

    public static class Config extends Jackson {
    }

    public static class PermissionConfig extends Jackson {
    }

    /**
     * The main config file name comes from manifest meta-data. A variant "test" selects
     * "config-test.json"; an empty or missing value, or a failed meta-data lookup, keeps
     * "config.json".
     */
    static final void load(Application application) {

        String configFile = "config.json";
        try {
            String variant = MetaCompat.get("com.dorvivia.game.config.file");
            if (!TextUtils.isEmpty(variant))
                configFile = "config-" + variant + ".json";
        } catch (Throwable e) {

        }

        /**
         * 发布版本的配置
         */
        try {
            // If the variant file cannot be read or parsed, the plain config.json is tried next.
            // If that also fails, sPublishCfg keeps its earlier value, which is null on the first
            // load.
            sPublishCfg = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/" + configFile), GameConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sPublishCfg = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/" + "config.json"), GameConfig.class);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        try {
            // Each remaining file is parsed in its own try, so one bad file does not block the
            // others. A getter that reads a field left null by a failed parse throws
            // NullPointerException.
            mPublishConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/publish.json"), Config.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mChannelConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/channel.json"), Config.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mPublishPermissionConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/publish-permission.json"), PermissionConfig.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mChannelPermissionConfig = JacksonParser.parser(AssetsCompat.read(application, "com.dorvivia.game/cfg/channel-permission.json"), PermissionConfig.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * These accessors return the shared parsed objects themselves and return null before load has
     * run.
     */
    public static GameConfig getConfig() {
        return Constants.sPublishCfg;
    }

    public static Config getPublishConfig() {
        return Constants.mPublishConfig;
    }

    public static Config getChannelConfig() {
        return Constants.mChannelConfig;
    }

    public static final String SETTINGS = "DGSettingsCfg";
}
