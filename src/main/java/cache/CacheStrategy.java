package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The disk cache strategy of the app's image loads. */
public class CacheStrategy {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;

    private CacheStrategy() {
    }
}
