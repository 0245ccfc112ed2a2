/*
 * Creates an ImageCardView per card with a fixed 240x340 poster area. On bind it sets the title
 * and has Glide load the poster from the configured image base URL joined with the movie's path.
 * On unbind it drops the image so a reused card shows no stale picture.
 */
package app.presenter;

import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.vod.model.Movie;

import config.ServerConfig;

/**
 * The card of a movie in VodBrowseFragment's movie row: poster and name.
 */
public class MovieRowAdapter extends Presenter {
    public static final int CARD_WIDTH = 240;
    public static final int CARD_HEIGHT = 340;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView card = new ImageCardView(parent.getContext());
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Movie movie = (Movie) item;
        ImageCardView card = (ImageCardView) viewHolder.view;
        card.setTitleText(movie.getName());
        // A null path skips loading. The path is joined directly onto the base URL, so it must be
        // relative to it.
        if (movie.getPicPath() != null) {
            Glide.with(card.getContext()).load(ServerConfig.getInstance().getImageBaseUrl() + movie.getPicPath())
                    .into(card.getMainImageView());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView card = (ImageCardView) viewHolder.view;
        card.setMainImage(null);
    }
}
