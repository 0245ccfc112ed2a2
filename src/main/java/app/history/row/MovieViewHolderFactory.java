/*
 * Maps a view type number to a freshly inflated row layout and the holder class that fills it;
 * adapters call it from onCreateViewHolder. Every layout is inflated against the parent without
 * attaching, so the parent's layout params apply while RecyclerView adds the view itself. Three
 * channel types share one holder class with different layouts, and any unlisted number falls back
 * to the plain poster layout.
 */
package app.history.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds2;

public abstract class MovieViewHolderFactory {
    /**
     * Values are not declared in order (5 sits before 4), so a new type needs a number not already
     * used among 1 to 8 and its own case below.
     */
    public static final int TYPE_POSTER_BADGE = 1;
    //列表模式
    public static final int TYPE_MOVIE_LIST = 2;
    public static final int TYPE_MOVIE_LIST2 = 3;
    public static final int TYPE_GRID_NO_TITLE = 5; // 网格布局，无标题
    public static final int TYPE_LIST_POPUP_CHANNEL = 4;
    public static final int TYPE_CHANNEL = 6;
    public static final int TYPE_CHANNEL2 = 7;
    public static final int TYPE_CHANNEL3 = 8;


    public static MovieViewHolder2 createViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // 带角标布局
            case TYPE_POSTER_BADGE:
                return new PosterMovieViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemPosterBadge, parent, false)
                );
            //列表布局  --一层菜单
            case TYPE_MOVIE_LIST:

                return new MovieViewHolder3(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemMovieList, parent, false)
                );
            //二层菜单
            case TYPE_MOVIE_LIST2:
                return new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemMovieList2, parent, false)
                );
            //二层title菜单
            case TYPE_LIST_POPUP_CHANNEL:

                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemTitle, parent, false)
                );
            case TYPE_CHANNEL:
                return new ChannelViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemChannel, parent, false)
                );
            case TYPE_CHANNEL2:
                return new ChannelViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemChannel2, parent, false)
                );
            case TYPE_CHANNEL3:
                return new ChannelViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemChannel3, parent, false)
                );
            case TYPE_GRID_NO_TITLE:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemCategory, parent, false)
                );

            // Reached by any type outside 1 to 8, for example 0 or 9, which get the poster holder
            // with the plain poster layout instead of the badge layout.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds2.itemPoster, parent, false); // 原始布局
                return new PosterMovieViewHolder(parent.getContext(), view);
        }
    }

}
