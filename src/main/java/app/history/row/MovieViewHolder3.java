/*
 * Binds a Movie into a poster row with its name, poster, definition badge and newest label, plus a
 * click that posts the movie on the default EventBus. Glide fetches the images from the VOD base
 * URL joined with a relative path, tied to the application context. bindGroup is empty, so the row
 * is filled only through bind.
 */
package app.history.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.huishi.auxc.view.LabelView;

import config.ServerConfig;
import events.LiveEvent;
import transform.RoundedCornersTransform;
import log.Logger;
import app.res.DrawableIds;
import app.res.ResourceIds;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

public class MovieViewHolder3 extends MovieViewHolder2{
    public TextView titleView;
    public ImageView iconView;
    public LabelView labelView;
    public Context context;

    public MovieViewHolder3(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = (TextView) itemView.findViewById(ResourceIds.title_view);
        iconView = (ImageView) itemView.findViewById(ResourceIds.icon_view);
        labelView=(LabelView) itemView.findViewById(ResourceIds.ui_labelview);
    }


    private void loadPoster(Movie variety) {
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.drawableItemUpperS0) // 设置占位图
                .fallback( DrawableIds.drawableItemUpperS0)     // 设置当Util中部分数据为null的时候，代替的图片
                .error(DrawableIds.drawableItemUpperS0); // 设置加载失败的图片
        Glide.with(TVApplication.getAppContext())
                .asBitmap()
                .load(ServerConfig.getInstance().getVodBaseUrl() + variety.getPicPath())
                .apply(options)
                .into(iconView);
    }
    @Override
    public void bind(View itemView, Object data) {
        // Any other data type returns before touching the views, leaving the row and any earlier
        // click listener as they were.
        if (!(data instanceof Movie)) return;

        Movie variety = (Movie) data;

        titleView.setText(variety.getName());

        loadPoster(variety);

        // 绑定分辨率标签
        loadDefinitionBadge(itemView, "/uploads/definition/" + variety.getDefinition() + ".png");

        // 设置新片标签可见性
        setNewestVisible(variety.isNewest());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("onItemClick点击:"+variety.getName());
                LiveEvent liveEvent=new LiveEvent();
                // The event type is set to the movie's name rather than a fixed tag, and the Movie
                // itself goes along in the event.
                liveEvent.setType(variety.getName());
                liveEvent.setMovie(variety);
                EventBus.getDefault().post(liveEvent);
            }
        });
    }

    @Override
    public void bindGroup(View itemView, Object item, VodMovieGroup group, int position) {

    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden label takes no layout space.
     */
    public void setNewestVisible(boolean visible) {
        if (visible) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }


    /**
     * definitionUrl is a path under the VOD base, built in bind as "/uploads/definition/" plus the
     * movie's definition plus ".png", so a definition of 2 gives "/uploads/definition/2.png". The
     * badge ImageView is looked up on each call. Its image gets RoundedCornersTransform with 10,
     * on top of the same placeholder, fallback and error drawable.
     */
    public  void loadDefinitionBadge(View itemView, String definitionUrl) {
        ImageView ddd =(ImageView) itemView.findViewById(ResourceIds.definition);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.drawableItemUpperS0)
                .fallback( DrawableIds.drawableItemUpperS0)
                .error(DrawableIds.drawableItemUpperS0)
                .transform(new RoundedCornersTransform(10)); // 设置圆角半径


        Glide.with(TVApplication.getAppContext())
                .load(ServerConfig.getInstance().getVodBaseUrl() + definitionUrl)
                .apply(options)
                .into(ddd);
    }
}
