/*
 * Reads the update package, notice and plugin list from the data object of an init response. Each
 * getter wraps its lookup in try/catch and returns a fallback on any failure: an empty string for
 * text, 1 for the version code and package size, false for the force flag and an empty list for
 * plugins. Package fields sit under data.package, the notice under data.notice and plugins under
 * data.publishPlugins.
 */
package com.dorvivia.game.publish.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 初始化解析
 */
public class PJInit extends PJCode {

    /**
     * 获取目标版本描述
     *
     * @return 目标版本描述
     */
    public String getTargetVersionInformation() {
        try {
            return get("", "data", "package", "description");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * 获取目标版本名称
     *
     * @return 目标版本名称
     */
    public String getTargetVersionName() {
        try {
            return get("", "data", "package", "versionName");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * 获取目标版本下载地址
     *
     * @return 目标版本地址
     */
    public String getTargetVersionDownload() {
        try {
            return get("", "data", "package", "url");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * 获取目标版本号
     *
     * @return 目标版本号
     */
    public int getTargetVersionCode() {
        try {
            return get(1, "data", "package", "versionCode");
        } catch (Throwable throwable) {
            // Unlike the other getters, this fallback path does not print the exception.
            return 1;
        }
    }

    /**
     * 获取安装包大小
     *
     * @return 包大小
     */
    public long getTargetPackageSize() {
        try {
            return get(1L, "data", "package", "size");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 1;
    }

    /**
     * 是否强制更新
     *
     * @return true强制更新|false不强制更新
     */
    public boolean isForceUpdate() {
        try {
            // Only the value 1 means forced: 0, 2 or a missing field all give false.
            return get(0, "data", "package", "forceUpdate") == 1;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * 获取公告内容
     *
     * @return 公告
     */
    public String getPublishNotify() {
        try {
            return get("", "data", "notice");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * 获取插件内容
     *
     * @return 插件
     */
    public List<Plugin> getPlugins() {
        List<Plugin> plugins = new ArrayList<>();
        try {
            // A missing list yields the empty default, and the null check guards against get
            // returning null.
            List<Map> list = get(new ArrayList<Map>(), "data", "publishPlugins");
            // Each entry must give version as a string and size as a number; for example, version
            // "3" and size 2048 give a Plugin with 3 and 2048L. An entry that fails a cast or
            // parse throws and ends the loop, so plugins parsed before it are kept and later ones
            // are dropped.
            if (list != null) for (Map map : list)
                plugins.add(new Plugin((String) map.get("name"),
                        Integer.parseInt((String) map.get("version")),
                        (String) map.get("url"),
                        (String) map.get("md5"),
                        ((Number) map.get("size")).longValue()));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return plugins;
    }

    /**
     * 插件模型
     */
    public static class Plugin {

        /**
         * 插件名称
         */
        private String name;

        /**
         * 版本号
         */
        private int version;

        /**
         * 下载路径
         */
        private String url;

        /**
         * 签名MD5
         */
        private String md5;

        /**
         * 文件大小
         */
        private long size;

        /**
         * Values are set only here and read through getters, so a Plugin does not change after
         * parsing.
         */
        public Plugin(String name, int version, String url, String md5, long size) {
            this.name = name;
            this.version = version;
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }
    }
}
