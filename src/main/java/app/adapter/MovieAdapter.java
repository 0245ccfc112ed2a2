/*
 * Fills itemMovie rows from Movie items by chaining the name, grade, TvNumber, newest flag,
 * definition image and poster tag setters on the row's helper.
 */
package app.adapter;

import android.content.Context;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.Movie;

/**
 * 电影列表
 */
public class MovieAdapter extends BaseListAdapter {

	public MovieAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
		 return  LayoutIds2.itemMovie;
	}

	@Override
	public void bindItem(BaseViewHolder holder, Object item, int position) {
		bindMovie(holder, (Movie) item, position);
	}

	public void bindMovie(BaseViewHolder holder, Movie item, int position) {
	    // The image path is built from the movie's definition value; a definition of hd gives
	    // /uploads/definition/hd.png.
	    String url ="/uploads/definition/"+item.getDefinition()+".png";
		holder.getHelper().setText(ResourceIds.tvName, item.getName())
		.setGrade(ResourceIds.tvGrade, item.getGrade())
		.setTvNumber(ResourceIds.tvNumber, item.getTvNumber())
		.setNewest(ResourceIds.newestMark, item.isNewest())
		.setImageUrl(ResourceIds.ivDefinition, url)
		.  setTag(ResourceIds.ivPoster, item);
	}
}
