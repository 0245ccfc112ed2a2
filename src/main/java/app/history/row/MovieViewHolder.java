/*
 * Binds a Movie into a poster card with a name, a number line and a click action. When the movie
 * carries a watch History, the card shows the history's movie instead: its picture, the history's
 * movie name, and a line made of the watched prefix, an episode number when there is more than one
 * single set, and the watched percentage. Without a history, tvNumber builds the line: negative
 * values show as a colored count, shorter values as a colored episode label, and "0" leaves it
 * empty. A click posts a LiveEvent carrying the shown movie to the default EventBus.
 */
package app.history.row;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import org.greenrobot.eventbus.EventBus;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringRes;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import config.ServerConfig;

import events.LiveEvent;

import log.Logger;

public class MovieViewHolder extends MovieViewHolder2 {
    public TextView nameView;
    public TextView numberView;
    public ImageView posterView;

    public MovieViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(ResourceIds.nameText);
        numberView = (TextView) itemView.findViewById(ResourceIds.numberText);
        posterView = (ImageView) itemView.findViewById(ResourceIds.posterImage);
    }

    @Override
    public void bind(View itemView, Object item) {
        if (item instanceof Movie) {
            Movie movie = (Movie) item;
            // Once a history exists, the movie being displayed and clicked is replaced by the
            // history's movie.
            History itemHistory = movie.getItemHistory();
            CharSequence name = null;
            String imgPath = null;
            CharSequence number = null;
            if (itemHistory != null) {
                movie = itemHistory.getMovie();
                // If the history has no movie, name and number stay null, so both text views are
                // cleared and clicks do nothing.
                if (movie != null) {
                    imgPath = movie.getPicPath();

                    String rate;
                    // A zero duration is shown as "0%" so the division cannot fail; otherwise, for
                    // example, position 1500 of 6000 gives 150000 / 6000 = 25, shown as "25%",
                    // with the 100L factor keeping the product in long arithmetic.
                    if (itemHistory.getDuration() == 0) {
                        rate = "0%";
                    } else {
                        //观看时长占比
                        rate = (itemHistory.getCurrentPosition() * 100L / itemHistory.getDuration()) + "%";
                    }
                    // The parentheses make figuer + 1 an addition before string joining, so a
                    // zero-based figuer of 2 is shown as episode 3.
                    if (itemHistory.getSingleSets().size() > 1) {
                        number = TVApplication.getAppContext().getString(StringRes.watchedPrefix) + (itemHistory
                                .getFiguer() + 1) + TVApplication.getAppContext().getString(StringRes.episodeSuffix) + " " + rate;
                    } else {
                        number = TVApplication.getAppContext().getString(StringRes.watchedPrefix) + rate;
                    }
                    name = itemHistory.getMovieName();
                }
            } else {
                imgPath = movie.getPicPath();
                name = movie.getName();
                String tvNumber = movie.getTvNumber();

                // A value of "0" leaves number null, which clears the number line.
                if (!"0".equals(tvNumber)) {
                    // The regex check comes before parsing, so only a minus sign followed by
                    // digits is parsed; for example "-12" is shown as a colored 12 followed by the
                    // count suffix.
                    if (tvNumber != null && tvNumber.matches("-\\d+") && Integer.valueOf(tvNumber) < 0) {
                        number = Html.fromHtml("<font color=\"#CD853F\">" + Math.abs(Integer.valueOf(tvNumber)) + "</font>" + TVApplication.getAppContext().getString(StringRes.countSuffix));
                    } else {
                        // A null value or one with six or more characters is shown as is; shorter
                        // values such as "12" are wrapped as episode prefix, colored 12, episode
                        // suffix.
                        if (tvNumber == null || tvNumber.length() >= 6) {
                            number = tvNumber;
                        } else {
                            number = Html.fromHtml(TVApplication.getAppContext().getString(StringRes.episodePrefix) + "<font color=\"#CD853F\">" + tvNumber + "</font>" + TVApplication.getAppContext().getString(StringRes.episodeSuffix));
                        }
                    }
                }
            }
            nameView.setText(name);
            numberView.setText(number);
            loadPoster(imgPath);
            // The click listener captures this effectively final copy, which is the history's
            // movie when one exists.
            Movie finalMovie = movie;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalMovie == null) return;
                    Logger.log("onItemClick点击:" + finalMovie.getName());
                    LiveEvent event = new LiveEvent();
                    // The event's type is the movie name, and the movie itself rides along in the
                    // event.
                    event.setType(finalMovie.getName());
                    event.setMovie(finalMovie);
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    @Override
    public void bindGroup(View itemView, Object item, VodMovieGroup group, int pos) {

    }

    public final void loadPoster(String imgPath) {

        // One default drawable covers the placeholder, the fallback and the error case, so a card
        // never shows a blank image slot.
        int defaultResId = DrawableIds.defaultPoster;
        RequestOptions options = new RequestOptions()
                .placeholder(defaultResId)//加载成功前显示的默认图片
                .fallback(defaultResId)//加载地址为空时显示的图片
                .error(defaultResId)//加载失败时显示的图片
                .transform(new RoundedCorners(10));//图片转换
        // The URL is the configured image base URL followed by imgPath, and loading through the
        // application instance ties the request to the application lifecycle, not to a screen.
        Glide.with(TVApplication.getInstance()).asBitmap().load(ServerConfig.getInstance().getImageBaseUrl() + imgPath).apply(options).into(posterView);


    }
}
