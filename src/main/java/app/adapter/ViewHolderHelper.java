/*
 * Wraps one inflated row layout and offers chained setters. Each setter finds a child view by id,
 * caches it in a SparseArray, then sets its text, colour, image, visibility or a picture loaded
 * with Glide. obtain reuses the helper tagged on an existing view if its layout id matches and
 * otherwise inflates a new one. setTextAdaptive remembers each text view's first size so it can
 * switch between a fixed 26sp and that size.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import config.ServerConfig;
import app.res.DrawableIds;
import app.res.ResourceIds;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.publics.TVApplication;

import com.bumptech.glide.request.RequestOptions;

public class ViewHolderHelper {
    public final SparseArray<View> views;
    /**
     * First-seen text size, in pixels, for each view id passed to setTextAdaptive.
     */
    private final SparseArray<Float> defaultTextSizes = new SparseArray<>();
    public View rootView;
    public int layoutId;
    public int position;
    public Context context;
    public Dialog dialog;

    public ViewHolderHelper(Context context, ViewGroup viewGroup, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<>();
        this.layoutId = layoutId;
        // With a layout id of zero or less nothing is inflated and rootView stays null, so
        // findView searches dialog instead.
        if (layoutId > 0) {
            this.rootView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            // Tagging the root with this helper is what lets obtain find and reuse it later.
            this.rootView.setTag(ResourceIds.viewHolderTag, this);
        }

    }

    public static ViewHolderHelper obtain(Context context, View contentView, ViewGroup parent,
            int layoutId, int position) {
        ViewHolderHelper holder =
                null == contentView ? null : (ViewHolderHelper) contentView.getTag(ResourceIds.viewHolderTag);
        // A helper made for a different layout cannot be reused. For example, a view inflated from
        // layout A that is passed with layout B's id gets a new helper.
        if (null == holder || holder.getLayoutId() != layoutId) {
            holder = new ViewHolderHelper(context, parent, layoutId, position);
        }

        return holder.setPosition(position);
    }

    public static ViewHolderHelper create(Context context, ViewGroup parent, int layoutId) {
        // Passing no content view means a new helper and a newly inflated view on every call.
        return obtain(context, (View) null, parent, layoutId, 0);
    }

    public View getRootView() {
        return this.rootView;
    }

    public int getLayoutId() {
        return this.layoutId;
    }

    public View findView(int viewId) {
        View view = this.views.get(viewId);
        // A missing id is stored as null, which reads back as null, so it is searched again on the
        // next call.
        if (view == null) {
            if (rootView != null) {
                view = rootView.findViewById(viewId);
            } else if (dialog != null) {
                view = dialog.findViewById(viewId);
            }
            this.views.put(viewId, view);
        }

        return view;
    }

    public ViewHolderHelper setBackgroundRes(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolderHelper setImageBitmap2(int viewId, Bitmap bm) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }



    public ViewHolderHelper setImageRes(int viewId, int resId) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageResource(resId);
        return this;
    }



    public ViewHolderHelper setPosition(int position) {
        this.position = position;
        return this;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        TextView view = (TextView) findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setTextColor(int viewId, int textColor) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolderHelper setTextAdaptive(int viewId, String text) {
        TextView view = (TextView) findView(viewId);
        // Text must not be null. For example, seven characters switch the size to 26. Shorter text
        // restores the size the view had when first set here.
        Float defaultSize = defaultTextSizes.get(viewId);
        if (defaultSize == null) {
            // getTextSize returns pixels, which is why the restore below uses COMPLEX_UNIT_PX.
            defaultSize = view.getTextSize();
            defaultTextSizes.put(viewId, defaultSize);
        }
        if (6 < text.length()) {
            // The one-argument setTextSize uses scale-independent pixels, so this sets 26sp.
            view.setTextSize(26);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setVisibility2(int viewId, int visibility) {
        View view = this.findView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolderHelper loadImage(int viewId, String path) {
        ImageView view = (ImageView) findView(viewId);
        // The same placeholder image is shown while loading, when the source is null and when
        // loading fails.
        RequestOptions options = new RequestOptions()
            .placeholder(DrawableIds.placeholderImage)
            .fallback(DrawableIds.placeholderImage)
            .error(DrawableIds.placeholderImage);
        // Binding Glide to the application means the request follows the application's lifecycle,
        // not an activity's. The path is appended to the configured base URL.
        Glide.with(TVApplication.getInstance())
            .load(ServerConfig.getInstance().getBaseUrl() + path)
            .apply(options)
            .into(view);
        return this;

    }
}
