/*
 * Base class for Glide bitmap transformations. transform checks the target size and resolves
 * SIZE_ORIGINAL to the source dimensions. It then passes the pooled bitmap source to the
 * subclass's transformBitmap. If the subclass returns the same bitmap it reuses the original
 * resource; otherwise it wraps the new bitmap for the pool.
 */
package glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public abstract class TransformBase implements Transformation {

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {

        // Rejects sizes that are neither positive nor Target.SIZE_ORIGINAL before any bitmap work
        // begins.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool pool = Glide.get(context).getBitmapPool();

        Bitmap source = (Bitmap) resource.get();

        // With SIZE_ORIGINAL the source's own dimensions are passed on, so subclasses always
        // receive concrete positive sizes.
        int width = outWidth == Target.SIZE_ORIGINAL ? source.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? source.getHeight() : outHeight;

        Bitmap result = transformBitmap(context.getApplicationContext(), pool, source, width, height);

        // Returning the same resource when nothing changed avoids wrapping the source bitmap
        // twice.
        if (source.equals(result)) {
            return resource;
        }
        // The new bitmap is wrapped with the pool so Glide can return it to the pool when the
        // resource is released.
        return BitmapResource.obtain(result, pool);
    }

    public abstract Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
                                           int outHeight);
}
