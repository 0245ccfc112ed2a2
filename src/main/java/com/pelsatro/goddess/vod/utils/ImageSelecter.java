package com.pelsatro.goddess.vod.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The focus frame of the catch-up screens: an image drawn over the selected item, moved to the
 * item's bounds (in its parent's coordinates) through setFrameBounds.
 */
public class ImageSelecter extends ImageView {

    public ImageSelecter(Context context) {
        super(context);
    }

    public ImageSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSelecter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Places the frame at left/top with the given size. */
    public void setFrameBounds(int left, int top, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) params).topMargin = top;
        }
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Clears the frame's image before it is moved to another item. */
    public void resetFrame() {
        setImageDrawable(null);
    }
}
