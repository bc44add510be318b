/*
 * Platform settings handed to an engine's onCreate: the platform type, and for QQ its app ID.
 */
package com.ralbelio.gshare;

public class GSharePlatformConfig {

    public static class GSharePlatform {
        private final GSharePlatformType m_platformType;

        public GSharePlatform(GSharePlatformType platformType) {
            this.m_platformType = platformType;
        }

        public GSharePlatformType getPlatformType() {
            return m_platformType;
        }
    }

    public static class GShareQQPlatform extends GSharePlatform {
        private final String m_appID;

        public GShareQQPlatform(GSharePlatformType platformType, String appID) {
            super(platformType);
            this.m_appID = appID;
        }

        public String getAppID() {
            return m_appID;
        }
    }
}
