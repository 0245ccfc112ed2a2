/*
 * Fills itemMovie rows of a vlayout list from Movie items. It uses the same chain of setters as
 * MovieAdapter, but through a DelegateViewHolder. It also keeps the LayoutHelper it was
 * constructed with.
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
 * vlayout电影列表
 */
public class VlayoutMovieAdapter extends DelegateBaseAdapter {
	/**
	 * Set once in the constructor; nothing in this class reassigns it.
	 */
	public LayoutHelper layoutHelper;

	public VlayoutMovieAdapter(Context context,LayoutHelper layoutHelper) {
		super(context);
		this.layoutHelper  = layoutHelper;
	}

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.itemMovie;
    }

    @Override
	public void bindItem(DelegateViewHolder holder, Object item, int position) {
		bindMovie(holder, (Movie) item, position);
	}

	public void bindMovie(DelegateViewHolder holder, Movie item, int position) {
		 
		// Path example: a definition of hd gives /uploads/definition/hd.png.
		String url = "/uploads/definition/"+item.getDefinition()+".png";
		holder.getHelper().setText(ResourceIds.tvName, item.getName())
		.setGrade(ResourceIds.tvGrade, item.getGrade())
		.setTvNumber(ResourceIds.tvNumber, item.getTvNumber())
		.setNewest(ResourceIds.newestMark, item.isNewest())
				.setImageUrl(ResourceIds.ivDefinition, url)
				.  setTag(ResourceIds.ivPoster, item);
	}
}
