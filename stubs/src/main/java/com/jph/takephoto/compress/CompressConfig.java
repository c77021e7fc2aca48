// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, not served by Maven): the compress settings.
package com.jph.takephoto.compress;

/**
 * Has no Luban option; the library's CompressConfig can also be made from LubanOptions.
 */
public class CompressConfig {
    int maxSize = 100 * 1024;
    int maxPixel = 1200;
    boolean enableReserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
