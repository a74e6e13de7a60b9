/*
 * Nested data holder for launch settings. LaunchData wraps one ListBean. That ListBean holds a
 * DefaultConfigBean, with version, apk, launch-picture and kefu URLs plus an update flag, and a
 * WeixinConfigBean, with an app id and secret. Callers walk getList and then getDefaultConfig or
 * getWeixinConfig. Any level may be null when it was never set, so each step needs a null check.
 * No logic runs here beyond field access.
 */
package com.telrotia.hsdk.model;

public class LaunchData {



    private ListBean list;


    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class WeixinConfigBean {
        /**
         * Capitalised field names are kept as they stand. With no annotations, a name-based JSON
         * mapper would match keys by this exact spelling, so renaming a field changes which key
         * fills it.
         */
        private String AppId;
        private String AppSecret;

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getAppSecret() {
            return AppSecret;
        }

        public void setAppSecret(String appSecret) {
            AppSecret = appSecret;
        }
    }

    public static class ListBean {

        private DefaultConfigBean defaultConfig;
        private WeixinConfigBean weixinConfig;

        public WeixinConfigBean getWeixinConfig() {
            return weixinConfig;
        }

        public void setWeixinConfig(WeixinConfigBean weixinConfig) {
            this.weixinConfig = weixinConfig;
        }

        public DefaultConfigBean getDefaultConfig() {
            return defaultConfig;
        }

        public void setDefaultConfig(DefaultConfigBean defaultConfig) {
            this.defaultConfig = defaultConfig;
        }

        public static class DefaultConfigBean {

            /**
             * Values are stored exactly as given. Version is a String, so any comparison with
             * another version has to be done by the caller.
             */
            private String keFuUrl;
            private String launchPicUrl;
            private String version;
            private String apkUrl;
            private String summary;
            /**
             * Primitive int, so an unset value reads as 0, while the String fields beside it read
             * as null.
             */
            private int is_mandatory_update;

            public int getIs_mandatory_update() {
                return is_mandatory_update;
            }

            public void setIs_mandatory_update(int is_mandatory_update) {
                this.is_mandatory_update = is_mandatory_update;
            }

            public String getKeFuUrl() {
                return keFuUrl;
            }

            public void setKeFuUrl(String keFuUrl) {
                this.keFuUrl = keFuUrl;
            }

            public String getLaunchPicUrl() {
                return launchPicUrl;
            }

            public void setLaunchPicUrl(String launchPicUrl) {
                this.launchPicUrl = launchPicUrl;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getApkUrl() {
                return apkUrl;
            }

            public void setApkUrl(String apkUrl) {
                this.apkUrl = apkUrl;
            }
        }
    }
}
