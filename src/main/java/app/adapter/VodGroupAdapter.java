package app.adapter;

import android.content.Context;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * CNVodActivity's group grid: the same group tile (name and picture) as MovieGroupAdapter, kept
 * with the grid it fills.
 */
public class VodGroupAdapter extends MovieGroupAdapter {
	public TvRecyclerView recyclerView;

	public VodGroupAdapter(Context context, TvRecyclerView recyclerView) {
		super(context);
		this.recyclerView = recyclerView;
	}
}
