/*
 * Fills itemMovieName rows of a vlayout list with each Movie's name and passes the movie to setTag
 * for the poster view id. It keeps the LayoutHelper it was given.
 */
package app.adapter;

import android.content.Context;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.vlayout.DelegateBaseAdapter;
import app.vlayout.DelegateViewHolder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsatro.goddess.vod.model.Movie;

/**
 * vlayout 电影列表
 */
public class VlayoutMovieListAdapter extends DelegateBaseAdapter {
	public LayoutHelper layoutHelper;

	public VlayoutMovieListAdapter(Context context, LayoutHelper layoutHelper) {
		super(context);
		this.layoutHelper = layoutHelper;
	}

	@Override
	public int getItemLayout(int viewType) {
		return LayoutIds2.itemMovieName;
	}

	@Override
	public void bindItem(DelegateViewHolder holder, Object item, int position) {
		bindMovie(holder, (Movie) item, position);
	}

	public void bindMovie(DelegateViewHolder holder, Movie item, int position) {

		// Unlike VlayoutMovieAdapter, no grade, TvNumber, newest mark or definition image is set
		// here.
		holder.getHelper().setText(ResourceIds.tvName, item.getName())
				.setTag(ResourceIds.ivPoster, item);
	}

}
