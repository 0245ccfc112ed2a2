package app.adapter;

import android.content.Context;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import locale.LocaleHelper;

/**
 * The menu of the home screens (Hke360, MlTV, Box360, Corex): one tile per group, server groups
 * and the local tiles (live, catch-up, history, apps, settings, exit), each with the picture and
 * the name in the app's language.
 */
public class GroupAdapter extends BaseListAdapter {

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
		return LayoutIds2.itemMovieGroup;
	}

	@Override
	public void bindItem(BaseViewHolder holder, Object item, int position) {
		VodMovieGroup group = (VodMovieGroup) item;
		holder.getHelper().setText(ResourceIds.tvName, groupName(group, LocaleHelper.getLanguage(context)))
				.setImageRes(ResourceIds.ivPoster, group.getDrawableId());
	}

	/** zh-CN: the name (else the zh-CN name); zh-HK/TW/MO: the traditional name; others: English. */
	public static String groupName(VodMovieGroup group, String language) {
		if ("zh-CN".equals(language)) {
			return group.getGroupName() != null ? group.getGroupName() : group.getGroupNcn();
		} else if ("zh-HK".equals(language) || "zh-TW".equals(language) || "zh-MO".equals(language)) {
			return group.getGroupNtw();
		}
		return group.getGroupNen();
	}
}
