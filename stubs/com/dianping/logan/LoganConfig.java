/*
 * Stand-in for Meituan-Dianping's Logan log library (com.dianping.android.sdk:logan), which no
 * registry serves: the settings that Logan.init takes.
 */
package com.dianping.logan;

public class LoganConfig {

    String mCachePath;
    String mPath;
    long mDay;
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;

    private LoganConfig() {
    }

    public static final class Builder {
        private final LoganConfig config = new LoganConfig();

        /** Where pending lines may be kept; this stand-in keeps them in memory. */
        public Builder setCachePath(String cachePath) {
            config.mCachePath = cachePath;
            return this;
        }

        /** Directory of the log files, one per day, named by the day's start in epoch milliseconds. */
        public Builder setPath(String path) {
            config.mPath = path;
            return this;
        }

        /** Days a log file is kept. */
        public Builder setDay(long day) {
            config.mDay = day;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.mEncryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.mEncryptIv16 = iv;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
