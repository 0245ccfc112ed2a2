/*
 * Fills a poster row from a Movie: sets the title, loads the poster and a definition badge image
 * from the configured server with Glide, toggles the newest badge, and sets a click handler that
 * posts a LiveEvent carrying the movie on the event bus. Views are looked up once in the
 * constructor and reused on every rebind, so each bind has to overwrite all of them.
 */
package app.history.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.huishi.auxc.view.LabelView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import bus.EventDispatcher;
import config.ServerConfig;
import events.LiveEvent;
import com.bumptech.glide.request.RequestOptions;
import log.Logger;
import transform.RoundedCornersTransform;

/**
 * 海报item
 */
public class PosterMovieViewHolder extends MovieViewHolder2 {
    public Context context;
    public TextView titleView;
    public ImageView posterView;
    public LabelView newestBadge; // 角标

    public PosterMovieViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        // 初始化视图
        titleView = itemView.findViewById(ResourceIds.tvMovieName);
        posterView = itemView.findViewById(ResourceIds.ivPoster);
        newestBadge = itemView.findViewById(ResourceIds.lvNewest); // 初始化角标

    }


    @Override
    public void bind(View view, Object item) {
        // Any other item type leaves the recycled views showing whatever the previous bind set.
        if (item instanceof Movie) {
            // 2.1设置数据
            Movie movie = (Movie) item;
            titleView.setText(movie.getName());
            // 处理海报图片
            loadPoster(movie);
            // The badge URL is built from the definition value, e.g. a definition of 2 gives the
            // base URL followed by /uploads/definition/2.png.
            loadDefinitionBadge(view, "/uploads/definition/" + movie.getDefinition() + ".png");
            // 设置角标可见性
            setNewestVisible(movie.isNewest());
            // 2.2设置点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击事件
                    Logger.debug("onItemClick点击:" + movie.getName());
                    LiveEvent liveEvent = new LiveEvent();
                    liveEvent.setType(movie.getName());
                    liveEvent.setMovie(movie);
                    EventDispatcher.getDefault().post(liveEvent);
                }
            });
        }


    }

    @Override
    public void bindGroup(View view, Object item, VodMovieGroup group, int groupPosition) {

    }

    public void setNewestVisible(boolean isVisible) {
        if (isVisible) {
            newestBadge.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no space in the layout.
            newestBadge.setVisibility(View.GONE);
        }
    }

    public final void loadPoster(Movie member) {
        // 使用Glide加载海报

        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.drawableItemUpperS0)
                .fallback(DrawableIds.drawableItemUpperS0)
                .error(DrawableIds.drawableItemUpperS0);
        // Loading with the application context ties the request to the app lifecycle, and into()
        // cancels an earlier request for the same ImageView, so an older load for a recycled row
        // cannot overwrite the new poster; placeholder, fallback and error share one drawable.
        Glide.with(TVApplication.getAppContext())
                .asBitmap()
                .load(ServerConfig.getInstance().getBaseUrl() + member.getPicPathH())
                .apply(options)
                .into(posterView);
    }

    /**
     * 加载清晰度标记图片
     *
     * @param holderView 包含item视图的根View
     * @param imagePath  相对图片路径
     */
    public void loadDefinitionBadge(View holderView, String imagePath) {
        // 查找清晰度标记ImageView
        ImageView definitionBadge = holderView.findViewById(ResourceIds.ivDefinition);

        // 配置Glide选项（带圆角）
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.drawableItemUpperS0)
                .fallback(DrawableIds.drawableItemUpperS0)
                .error(DrawableIds.drawableItemUpperS0)
                .transform(new RoundedCornersTransform(10));

        // 使用Glide加载图片
        Glide.with(TVApplication.getAppContext())
                .load(ServerConfig.getInstance().getBaseUrl() + imagePath)
                .apply(options)
                .into(definitionBadge);
    }

}
