/*
 * Glide module that sets the image loader's disk cache, memory cache, bitmap pool and decode
 * format when Glide builds; registerComponents adds nothing.
 */
package com.mivara.pls.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideModelConfig implements GlideModule {

    /**
     * 磁盘缓存大小
     */
    int diskCacheSize = 100 * 1024 * 1024;
    /**
     * 运行内存缓存大小
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Both disk cache factories are given diskCacheSize, 100 * 1024 * 1024 = 104857600 bytes;
        // the external one uses a directory named "cache".
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskCacheSize));
        // MemorySizeCalculator derives device-based default sizes for the memory cache and bitmap
        // pool from the context.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));
        // memoryCacheSize is an eighth of the maximum heap, so a 256 MB heap gives 268435456 / 8 =
        // 33554432 bytes, applied to both the memory cache and the bitmap pool.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
            builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

            builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }
}
