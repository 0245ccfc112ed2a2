package app.adapter;

import android.content.Context;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.Movie;

/**
 * The home screens' movie row (poster, name, grade, episodes, definition badge). style is the
 * value each home passes; it is kept for the home to read back.
 */
public class MovieAdapter3 extends BaseListAdapter {
	public int style;

	public MovieAdapter3(Context context, int style) {
		super(context);
		this.style = style;
	}

	@Override
	public int getItemLayout(int viewType) {
		return LayoutIds2.itemMovie;
	}

	@Override
	public void bindItem(BaseViewHolder holder, Object item, int position) {
		Movie movie = (Movie) item;
		holder.getHelper().setText(ResourceIds.tvName, movie.getName())
				.setGrade(ResourceIds.tvGrade, movie.getGrade())
				.setTvNumber(ResourceIds.tvNumber, movie.getTvNumber())
				.setNewest(ResourceIds.newestMark, movie.isNewest())
				.setImageUrl(ResourceIds.ivDefinition, "/uploads/definition/" + movie.getDefinition() + ".png")
				.setTag(ResourceIds.ivPoster, movie);
	}
}
