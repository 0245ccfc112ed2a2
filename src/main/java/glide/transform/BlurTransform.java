/*
 * A Glide transformation that shrinks the source by the sampling factor, draws it scaled onto a
 * pooled bitmap and blurs the result by radius. equals, hashCode and the disk cache key all depend
 * on radius and sampling, so two instances with equal settings share cached output. The requested
 * outWidth and outHeight are not used.
 */
package glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

public class BlurTransform extends TransformBase {

    public int radius;
    public int sampling;

    public BlurTransform(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Changing the text or the parameters included here changes the disk cache key, so images
        // cached under the old key are no longer found.
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + "," + sampling).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division truncates: a 1000x600 source with sampling 4 becomes 250x150. Sampling
        // must be positive, since zero divides by zero.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source, drawn at origin, fit the
        // smaller bitmap exactly.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();

        // Bitmap filtering smooths the downscale instead of picking single nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransform) {
            BlurTransform other = (BlurTransform) o;
            // Compares only radius and sampling, matching hashCode so equal transforms hash alike.
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Distinct settings can still collide: radius 1 with sampling 0 and radius 0 with sampling
        // 100 both add 1000.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
