package adapter;

import android.content.Context;

/**
 * The decade and sort rows of the filter screen: one name per choice.
 * Same item layout and binding as AreaAdapter.
 */
public class WideMovieViewHolder extends AreaAdapter {

    public WideMovieViewHolder(Context context) {
        super(context);
    }
}
