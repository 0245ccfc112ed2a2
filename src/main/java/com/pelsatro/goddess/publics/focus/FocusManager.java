/*
 * Shows a focus highlight as a separate view laid over the focused view inside a FrameLayout, and
 * zooms the focused view with a short animation. A builder collects colours, sizes, a corner
 * radius, an optional drawable and padding. The constructor converts these to pixels once. Each
 * onFocus call then scales the new view, returns the previous one to scale 1, and finds the frame.
 * It reuses or recreates the single border view there, sizes and translates it around the zoomed
 * bounds, and redraws its background. The focused view, the border view and the visibility flag
 * persist between calls until release clears the first two.
 */
package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * The focus highlight of the TV screens: a border drawn over the focused view (in the activity's content frame),
 * which follows the focus and zooms the focused view by the params' scale.
 * <p>
 * The screens build it with one builder under several vocabularies. In every chain the first colour given is the
 * border's and the second the shadow's (glow around the border); the first size (unit, value) is the border's width
 * and the second the shadow's. {@code asDrawable().borderDrawable(id).padding(l, t, r, b)} draws a drawable instead,
 * the padding in pixels between the view's bounds and the drawable (negative: outside the view).
 */
public class FocusManager {
    /**
     * Duration of every zoom animation, both in and out.
     */
    private static final long ANIM_MS = 150;

    private final Context context;
    private final ViewGroup parent;
    private final int borderColor;
    private final float borderWidth;
    private final int shadowColor;
    private final float shadowWidth;
    private final float roundRadius;
    private final int drawableRes;
    private final int[] padding;

    /**
     * Lives in whichever frame the last onFocus found; it is recreated whenever that frame changes
     * and set to null by release.
     */
    private BorderView borderView;
    private View focusedView;
    private boolean visible = true;

    /**
     * Missing colours default to a white border and a transparent shadow. Missing sizes become 0
     * pixels. Sizes are converted from their own TypedValue units, and the radius from dp, with
     * the current display metrics.
     */
    FocusManager(Context context, ViewGroup parent, ColorBuilder builder) {
        this.context = context;
        this.parent = parent;
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.borderColor = builder.colorCount > 0 ? builder.colors[0] : Color.WHITE;
        this.shadowColor = builder.colorCount > 1 ? builder.colors[1] : Color.TRANSPARENT;
        this.borderWidth = builder.sizeCount > 0 ? TypedValue.applyDimension(builder.units[0], builder.sizes[0], dm) : 0;
        this.shadowWidth = builder.sizeCount > 1 ? TypedValue.applyDimension(builder.units[1], builder.sizes[1], dm) : 0;
        this.roundRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.roundRadius, dm);
        this.drawableRes = builder.drawableRes;
        // The builder's array is kept, not copied, so a later padding call on the same builder
        // changes this manager too.
        this.padding = builder.padding;
    }

    /** Moves the border to the view and zooms the view by the params' scale (the previous view returns to 1). */
    public void onFocus(View view, FocusParams params) {
        if (view == null) {
            return;
        }
        // With no params the view is not zoomed, and the builder's corner radius is used.
        FocusParams p = params == null ? FocusParams.create(1f, 1f) : params;
        // Only a different view is zoomed back out; refocusing the same view just re-animates it
        // to the new scale.
        if (focusedView != null && focusedView != view) {
            focusedView.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MS).start();
        }
        focusedView = view;
        view.animate().scaleX(p.scaleX).scaleY(p.scaleY).setDuration(ANIM_MS).start();
        ViewGroup container = container(view);
        // Without a FrameLayout to draw in, the zoom still happens but no border is placed.
        if (container == null) {
            return;
        }
        // A border view is attached to only one frame at a time: it is detached from the old frame
        // before a fresh one is added here. The 0x0 size is replaced below.
        if (borderView == null || borderView.getParent() != container) {
            if (borderView != null && borderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) borderView.getParent()).removeView(borderView);
            }
            borderView = new BorderView(context);
            container.addView(borderView, new FrameLayout.LayoutParams(0, 0));
        }
        // The view's unscaled bounds, converted next into the frame's coordinates.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        try {
            container.offsetDescendantRectToMyCoords(view, rect);
        } catch (IllegalArgumentException e) {
            borderView.setVisibility(View.GONE);
            return;
        }
        // The zoom is centred, so the scaled box grows equally on each side. Example: a 100x50
        // view at (200, 100) with scale 1.1 gives w = 110, h = 55, left = 195 and top = 97.5.
        float w = view.getWidth() * p.scaleX;
        float h = view.getHeight() * p.scaleY;
        float left = rect.left - (w - view.getWidth()) / 2f;
        float top = rect.top - (h - view.getHeight()) / 2f;
        // The box grows outward by the shadow and border widths, then shrinks by the padding on
        // each side. Positive padding therefore pulls the border inward. Example: border 2px,
        // shadow 4px, no padding, continuing the numbers above gives l = 189, t = 91.5, r = 311, b
        // = 158.5, that is a 122x67 border view.
        float out = borderWidth + shadowWidth;
        float l = left - out + padding[0];
        float t = top - out + padding[1];
        float r = left + w + out - padding[2];
        float b = top + h + out - padding[3];
        // A radius of 0 or more in the params (dp) overrides the builder's radius; the -1 set by
        // the factories without one keeps it.
        borderView.setBackground(borderDrawable(p.roundRadius >= 0 ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                p.roundRadius, context.getResources().getDisplayMetrics()) : roundRadius));
        borderView.setAlpha(p.alpha);
        // Size goes through layout params and position through translation, so a move needs no
        // margins or gravity; Math.max keeps a negative padding overlap from giving a negative
        // size.
        ViewGroup.LayoutParams lp = borderView.getLayoutParams();
        lp.width = Math.max(0, Math.round(r - l));
        lp.height = Math.max(0, Math.round(b - t));
        borderView.setLayoutParams(lp);
        borderView.setTranslationX(l);
        borderView.setTranslationY(t);
        // Keeps the border drawn above siblings added to the frame after it.
        borderView.bringToFront();
        // A border hidden by setVisible stays hidden while it follows the focus.
        borderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * This and the next four methods only delegate to onFocus.
     */
    public void applyFocus(View view, FocusParams params) {
        onFocus(view, params);
    }

    public void focusOn(View view, FocusParams params) {
        onFocus(view, params);
    }

    public void focus(View view, FocusParams params) {
        onFocus(view, params);
    }

    public void moveTo(View view, FocusParams params) {
        onFocus(view, params);
    }

    public void setFocusView(View view, FocusParams params) {
        onFocus(view, params);
    }

    public void setVisible(boolean visible) {
        // The flag is kept so borders placed by later onFocus calls follow it too.
        this.visible = visible;
        if (borderView != null) {
            borderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Removes the border and returns the focused view to its size. */
    public void release() {
        if (focusedView != null) {
            focusedView.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MS).start();
            focusedView = null;
        }
        if (borderView != null && borderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) borderView.getParent()).removeView(borderView);
        }
        // Cleared even when it was not attached, so the next onFocus builds a new one.
        borderView = null;
    }

    public void unbind() {
        release();
    }

    /**
     * Prefers the content frame of the view's own window, then the parent given to the builder,
     * and only if it is a FrameLayout.
     */
    private ViewGroup container(View view) {
        View content = view.getRootView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            return (ViewGroup) content;
        }
        return parent instanceof FrameLayout ? parent : null;
    }

    private Drawable borderDrawable(float radius) {
        // A drawable resource replaces the drawn border entirely; the colours, widths and radius
        // are then not used.
        if (drawableRes != 0) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
        // The shadow ring fills the outer shadowWidth of the box. Its corner radius is bigger by
        // that width, so its corners stay concentric with the border's. Example: radius 8px and
        // shadow 4px give 12px shadow corners.
        GradientDrawable shadow = new GradientDrawable();
        shadow.setCornerRadius(radius + shadowWidth);
        shadow.setStroke(Math.round(shadowWidth), shadowColor);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(radius);
        // At least 1 pixel, so a builder without sizes still shows a thin border.
        border.setStroke(Math.max(1, Math.round(borderWidth)), borderColor);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow, border});
        int inset = Math.round(shadowWidth);
        // Insetting the border layer by the shadow width puts its stroke just inside the shadow
        // ring. With no padding, the stroke's inner edge meets the zoomed view's edge.
        layers.setLayerInset(1, inset, inset, inset, inset);
        return layers;
    }

    /** The border view: it never takes focus or touches. */
    static final class BorderView extends View {
        BorderView(Context context) {
            super(context);
            setFocusable(false);
            setClickable(false);
        }
    }

    /** How the focused view is shown: its zoom, the border's corner radius (dp) and alpha. */
    public static final class FocusParams {
        /**
         * Zoom factors for the focused view; 1 means no zoom.
         */
        public final float scaleX;
        public final float scaleY;
        /**
         * In dp; any negative value means the builder's radius is used.
         */
        public final float roundRadius;
        /**
         * Applied to the whole border view, shadow included.
         */
        public final float alpha;

        private FocusParams(float scaleX, float scaleY, float roundRadius, float alpha) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
            this.alpha = alpha;
        }

        public static FocusParams create(float scaleX, float scaleY) {
            return new FocusParams(scaleX, scaleY, -1f, 1f);
        }

        public static FocusParams create(float scaleX, float scaleY, float roundRadius) {
            return new FocusParams(scaleX, scaleY, roundRadius, 1f);
        }

        public static FocusParams get(float scaleX, float scaleY, float roundRadius) {
            return create(scaleX, scaleY, roundRadius);
        }

        public static FocusParams of(float scaleX, float scaleY, float roundRadius) {
            return create(scaleX, scaleY, roundRadius);
        }

        public static FocusParams createWithAlpha(float scaleX, float scaleY, float alpha) {
            return new FocusParams(scaleX, scaleY, -1f, alpha);
        }
    }

    /** The builder (created as {@link FocusManagerBuilder} or {@link Builder}); see the class comment for how its calls map to the border. */
    public static class ColorBuilder {
        /**
         * Filled in call order by every colour setter: index 0 is the border, index 1 the shadow.
         * colorCount tells how many are set.
         */
        final int[] colors = new int[2];
        int colorCount;
        final float[] sizes = new float[2];
        /**
         * Parallel to sizes: the TypedValue unit of each recorded size.
         */
        final int[] units = new int[2];
        int sizeCount;
        float roundRadius;
        int drawableRes;
        final int[] padding = new int[4];

        /**
         * A third or later colour is silently ignored.
         */
        private ColorBuilder color(int color) {
            if (colorCount < colors.length) {
                colors[colorCount++] = color;
            }
            return this;
        }

        /**
         * As with colours, only the first two sizes are recorded.
         */
        private ColorBuilder size(int unit, float value) {
            if (sizeCount < sizes.length) {
                units[sizeCount] = unit;
                sizes[sizeCount++] = value;
            }
            return this;
        }

        // Starting a chain: the colour border (the default) or, with borderDrawable, a drawable.
        public ColorBuilder asColor() { return this; }
        public ColorBuilder asDrawable() { return this; }
        public ColorBuilder defaults() { return this; }
        public ColorBuilder defaultMode() { return this; }
        public ColorBuilder defaultStyle() { return this; }
        public ColorBuilder useColor() { return this; }
        public ColorBuilder useDefaults() { return this; }
        public ColorBuilder setDefaults() { return this; }
        public ColorBuilder withDefaults() { return this; }
        public ColorBuilder initDefaults() { return this; }
        public ColorBuilder init() { return this; }
        public ColorBuilder colorMode() { return this; }
        public ColorBuilder enable() { return this; }
        public ColorBuilder enableBorder() { return this; }

        // Colours, in order: border, shadow.
        public ColorBuilder borderColor(int color) { return color(color); }
        public ColorBuilder shadowColor(int color) { return color(color); }
        public ColorBuilder focusColor(int color) { return color(color); }
        public ColorBuilder unfocusColor(int color) { return color(color); }
        public ColorBuilder setBorder(int color) { return color(color); }
        public ColorBuilder setShadow(int color) { return color(color); }
        public ColorBuilder setColor(int color) { return color(color); }
        public ColorBuilder setFocusColor(int color) { return color(color); }
        public ColorBuilder setFocusDrawable(int color) { return color(color); }
        public ColorBuilder setStrokeColor(int color) { return color(color); }
        public ColorBuilder setBorderColor(int color) { return color(color); }
        public ColorBuilder setShadowColor(int color) { return color(color); }

        // Sizes (TypedValue unit, value), in order: border width, shadow width.
        public ColorBuilder borderWidth(int unit, float value) { return size(unit, value); }
        public ColorBuilder shadowWidth(int unit, float value) { return size(unit, value); }
        public ColorBuilder shadowRadius(int unit, float value) { return size(unit, value); }
        public ColorBuilder shadowSize(int unit, float value) { return size(unit, value); }
        public ColorBuilder focusBorder(int unit, float value) { return size(unit, value); }
        /**
         * Records a size like the others; the zoom comes only from FocusParams.
         */
        public ColorBuilder focusScale(int unit, float value) { return size(unit, value); }
        public ColorBuilder strokeWidth(int unit, float value) { return size(unit, value); }
        public ColorBuilder setBorderSize(int unit, float value) { return size(unit, value); }
        public ColorBuilder setShadowSize(int unit, float value) { return size(unit, value); }
        public ColorBuilder setStroke(int unit, float value) { return size(unit, value); }
        public ColorBuilder setRadius(int unit, float value) { return size(unit, value); }
        public ColorBuilder setScale(int unit, float value) { return size(unit, value); }
        public ColorBuilder setFocusScale(int unit, float value) { return size(unit, value); }
        public ColorBuilder setBorderWidth(int unit, float value) { return size(unit, value); }
        public ColorBuilder setShadowWidth(int unit, float value) { return size(unit, value); }

        /** The corner radius of the border, in dp. */
        public ColorBuilder roundRadius(float radius) {
            roundRadius = radius;
            return this;
        }

        public ColorBuilder borderDrawable(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public ColorBuilder padding(int left, int top, int right, int bottom) {
            padding[0] = left;
            padding[1] = top;
            padding[2] = right;
            padding[3] = bottom;
            return this;
        }

        public FocusManager build(Activity activity) {
            // Draws in the activity's content frame.
            return new FocusManager(activity, (ViewGroup) activity.findViewById(android.R.id.content), this);
        }

        public FocusManager build(Activity activity, ViewGroup parent) {
            return new FocusManager(activity, parent, this);
        }

        public FocusManager build(ViewGroup parent) {
            // Takes its context from the parent view.
            return new FocusManager(parent.getContext(), parent, this);
        }

        public FocusManager attach(Activity activity, ViewGroup parent) {
            return build(activity, parent);
        }

        public FocusManager attachTo(ViewGroup parent) {
            return build(parent);
        }
    }

    /** The builder. */
    public static class FocusManagerBuilder extends ColorBuilder {
    }

    /** The same builder under its other name. */
    public static class Builder extends ColorBuilder {
    }
}
