/*
 * Renders one row of the category strip, either a movie group or a sub-title entry, and turns a
 * click on it into a LiveEvent posted on the default EventBus. Only bindGroup does work and bind
 * is left empty, so the adapter must call bindGroup with the row's data, the enclosing group and
 * the row's position.
 */
package app.history.row;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import events.LiveEvent;
import locale.LocaleHelper;
import log.Logger;
import app.res.ResourceIds;
import org.greenrobot.eventbus.EventBus;

public class CategoryViewHolder extends  MovieViewHolder2 {
    public TextView titleView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(ResourceIds.tv_category);
    }

    @Override
    public void bind(View itemView, Object data) {

    }

    @Override
    public void bindGroup(View itemView, Object data, VodMovieGroup group, int position) {
        // A VodMovieGroup row shows the group's name in the device language and, when clicked,
        // posts a "group" event that carries that whole group.
        if(data instanceof VodMovieGroup){
            var movieGroup=(VodMovieGroup)data;
            String language = LocaleHelper.getLanguage(itemView.getContext());
            // The title starts as "全部" but every branch below replaces it, so a null from the
            // chosen getter leaves the row's text null. For example, "zh-TW" reads getGroupNtw,
            // while "en-US" falls through to getGroupNen.
            String title = "全部";
            if ("zh-CN".equals(language)) {
                // Simplified Chinese
                if (movieGroup.getGroupName() != null) {
                    title = movieGroup.getGroupName();

                } else {
                    title = movieGroup.getGroupNcn();
                }
            } else if ("zh-HK".equals(language)) {
                // Traditional Chinese (Hong Kong) 繁体
                title = movieGroup.getGroupNtw();
            } else if ("zh-TW".equals(language)) {
                // Traditional Chinese (Taiwan) 繁体
                title =movieGroup.getGroupNtw();
            } else if ("zh-MO".equals(language)) {
                // Traditional Chinese (Macau) 繁体
                title = movieGroup.getGroupNtw();
            } else if ("en-MY".equals(language)) {
                // English (Malaysia)
                title = movieGroup.getGroupNen();
            } else {
                // Others
                title = movieGroup.getGroupNen();
            }

            titleView.setText(title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("onItemClick分类:");
                    LiveEvent live=new LiveEvent();
                    live.setType("group");
                    live.setMovieGroup(movieGroup);

                    EventBus.getDefault().post(live);
                }
            });
        }else if(data instanceof GatherName.TitleName){
            // A TitleName row is a sub-entry of the group passed in by the adapter. Its click
            // carries that group plus this row's position as the index, and it posts nothing when
            // no group was given.
            GatherName.TitleName titleName= (GatherName.TitleName) data;
            titleView.setText(titleName.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("onItemClick影片子类:");
                    if(group!=null){
                        LiveEvent live=new LiveEvent();
                        live.setType("groupMovie");
                        live.setIndex(position);
                        live.setMovieGroup(group);
                        EventBus.getDefault().post(live);
                    }

                }
            });
        }
    }
}
