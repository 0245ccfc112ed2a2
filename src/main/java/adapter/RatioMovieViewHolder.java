package adapter;

import android.content.Context;

/**
 * The genre row of the filter screen: one name per genre, "all" first.
 * Same item layout and binding as AreaAdapter.
 */
public class RatioMovieViewHolder extends AreaAdapter {

    public RatioMovieViewHolder(Context context) {
        super(context);
    }
}
