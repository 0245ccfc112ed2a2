/*
 * Binds one RecyclerView row to a ViewHolderHelper, whose root view becomes the row's item view.
 * create always builds a fresh helper and inflated view, because it passes no existing view for
 * reuse.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SetViewHolder extends RecyclerView.ViewHolder {
    public ViewHolderHelper helper;

    public SetViewHolder(ViewHolderHelper helper) {
        super(helper.getRootView());

        this.helper = helper;
    }

    public static SetViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new SetViewHolder(ViewHolderHelper.create(context, parent, layoutId));
    }

    public ViewHolderHelper getHelper() {
        return helper;
    }
}
