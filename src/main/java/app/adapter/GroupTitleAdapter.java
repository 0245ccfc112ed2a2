/*
 * Fills itemGroupTitle rows with the name of each VodMovieGroup, choosing the name field based on
 * the current locale tag.
 */
package app.adapter;

import android.content.Context;

import locale.LocaleHelper;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

/**
 * 电影分类列表
 */
public class GroupTitleAdapter extends BaseListAdapter {

	public GroupTitleAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
		 return  LayoutIds2.itemGroupTitle;
	}

	@Override
	public void bindItem(BaseViewHolder holder, Object item, int position) {
		bindGroup(holder, (VodMovieGroup) item, position);
	}

	public void bindGroup(BaseViewHolder holder, VodMovieGroup item, int position) {
		String getLanguage = LocaleHelper.getLanguage(context);
	 	String Varietyname=getLanguage;
	 	// A null language becomes an empty string and so takes the default GroupNen name.
	 	switch (getLanguage == null ? "" : getLanguage) {
	 	case "zh-CN":
	 		if (item.getGroupName()!= null) { // 名称为空时退回备用名称
				Varietyname = item.getGroupName();
			} else {
				Varietyname = item.getGroupNcn();
			}
	 		break;
	 		// zh-HK, zh-TW and zh-MO share GroupNtw. en-MY and any other tag use GroupNen.
	 		case "zh-HK":
	 			Varietyname = item.getGroupNtw();
		 		break;
	 		case "zh-TW":
	 			 
	 			Varietyname = item.getGroupNtw();
		 		break;
	 		case "zh-MO":
	 			 
	 			Varietyname = item.getGroupNtw();
		 		break;
	 		case "en-MY":
	 			 
	 			Varietyname = item.getGroupNen();
		 		break;
	 		default:
	 			Varietyname = item.getGroupNen();
	 			break;
	 	}
		holder.getHelper().setText(ResourceIds.tvTitle,Varietyname);
	}
}
