/*
 * Builds a vertical TV list in which each row is itself a horizontal TvRecyclerView: position 0 is
 * a history row, position 1 a genre row, and every later position a movie row. The outer adapter
 * maps each position to a view type, inflates the matching row layout and passes that row's
 * FilterState to a RowViewHolder, which installs the inner adapter for that row type. The holder
 * also wires focus handling: selection scales and recolors items, switches tab or label
 * backgrounds, and posts LiveEvent objects through the EventDispatcher singleton. A Back press on
 * a selected item scrolls the outer list to the top. setItems must be called before the adapter is
 * asked for its count or data.
 */
package app.history.row;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.owen.tvrecyclerview.widget.HeaderItemDecoration;
import com.owen.tvrecyclerview.widget.HeaderItemDecoration2;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import bus.EventDispatcher;
import events.LiveEvent;
import log.Logger;
import compat.ResourceUtil;

public class HistoryRowAdapter extends RecyclerView.Adapter {

    /**
     * Outer row data. Each element is cast to FilterState when bound. The field is null until
     * setItems is called, and getItemCount, appendItems and updateHistoryItem all dereference it.
     */
    public List items;
    /**
     * The outer list, handed to every RowViewHolder so that its Back key handler can scroll this
     * list and check whether it is focusable.
     */
    public RecyclerView parentView;
    public HistoryRowAdapter(RecyclerView root) {
        parentView=root;
    }

    /**
     * Overwritten on every bind, so it holds whichever row holder was bound last, not necessarily
     * the visible or focused one.
     */
    public RecyclerView.ViewHolder currentHolder;

    /**
     * The parameter shadows the field, so this.items is the stored list and items is the batch
     * being added. A null batch is ignored.
     */
    public void appendItems(List items) {
        if (items == null) {
            return;
        }

        int size = this.items.size();
        this.items.addAll(items);
        int pos = this.items.size() - 1;
        Logger.log("size:" + size + ",pos:" + pos);
        // Notifies from the old size, so 3 existing rows plus a batch of 2 gives
        // notifyItemRangeInserted(3, 2) and logs size:3,pos:4. pos is only logged.
        notifyItemRangeInserted(size, items.size());
    }
    public void setItems(List items){
        this.items=items;
    }
    /**
     * Wraps the history in a new Movie and puts it at index 2 of the first row's data list, then
     * redraws row 0 alone. The guard needs at least three outer rows, and the inner list needs at
     * least three elements for set(2, ...).
     */
    public void updateHistoryItem(History history){
        if(items.size()>2){
            FilterState filterState= (FilterState) items.get(0);
            List movies=filterState.getDataList();
            Movie movie=new Movie();
            movie.setItemHistory(history);
            movies.set(2,movie);
            filterState.setDataList(movies);
            Logger.log("完成修改历史记录");
            items.set(0,filterState);
            notifyItemChanged(0);
        }

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        int type;

        if (pos == 0) {
            type = 2;
        } else if (pos == 1) {
            type = 0;
        } else {
            type = 1;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder =holder;
        FilterState rowData = (FilterState) items.get(position);

        // onCreateViewHolder here creates only RowViewHolder, so the instanceof checks pass. The
        // view type is passed on as the tab type that picks the bindRow branch.
        if (holder.getItemViewType() == 2) {
            if (holder instanceof RowViewHolder) {
                ((RowViewHolder) holder).bindRow(rowData, 2,holder);
            }
        } else if (holder.getItemViewType() == 0) {
            if (holder instanceof RowViewHolder) {
                ((RowViewHolder) holder).bindRow(rowData, 0,holder);
            }
        } else if (holder.getItemViewType() == 1) {
            if (holder instanceof RowViewHolder) {
                ((RowViewHolder) holder).bindRow(rowData, 1,holder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View rowView = null;

        if (viewType == 2) {
            rowView = inflater.inflate(LayoutIds2.historyRow, parent, false);

        } else if (viewType == 0) {
            rowView = inflater.inflate(LayoutIds2.genreRow, parent, false);

        } else if (viewType == 1) {
            rowView = inflater.inflate(LayoutIds2.movieRow, parent, false);
        }

        // parentView is forwarded so that every row's Back key handling targets this outer list.
        return new RowViewHolder(rowView, viewType,parentView);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {

        /**
         * The inner horizontal list. Each row type looks it up under a different id in its own
         * layout.
         */
        public TvRecyclerView rowList;

        /**
         * Replaced on every history-row bind. The genre and movie rows use local adapters instead.
         */
        public SpannableAdapter innerAdapter = null;

        /**
         * Holds the decoration added by the last movie-row bind so that the next bind can remove
         * it first. A recycled holder therefore carries one header, not a growing stack.
         */
        private HeaderItemDecoration2 movieHeaderDecoration = null;

        /**
         * The history row gets its header decoration once here. The movie row's decoration is
         * replaced in bindRow instead, on every bind.
         */
        public RowViewHolder(View itemView, int itemType, RecyclerView recyclerView) {

            super(itemView);

            if (itemType == 2) {
                rowList = itemView.findViewById(ResourceIds.historyList);
                HeaderItemDecoration headerItemDecoration = new HeaderItemDecoration(45, 50);
                rowList.addItemDecoration(headerItemDecoration);
                configureHistoryList();

            } else if (itemType == 0) {
                rowList = itemView.findViewById(ResourceIds.genreList);
                configureGenreList();

            } else if (itemType == 1) {

                rowList = itemView.findViewById(ResourceIds.movieList);
                configureMovieList();

            }
            setupListeners(itemType,recyclerView);
        }

        /**
         * num is used as a color resource id. When it is nonzero and the view is a CardView, the
         * card background takes that color. The view is then scaled on both axes over 200 ms.
         */
        public void animateFocus(View view, float scale, int num, boolean isFocus) {

            if(num!=0&&view instanceof CardView){
                int colorResId=num;
                int color = ResourceUtil.getColor(TVApplication.getAppContext(), colorResId);
                CardView cardView= (CardView) view;
                cardView.setCardBackgroundColor(color);
            }

            view.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(200)
                    .start();
        }
        public void bindRow(FilterState rowData, int tabType, RecyclerView.ViewHolder holder) {
            // A fresh SpannableAdapter is built on each bind, over an empty list when the row has
            // no data list.
            if (tabType == 2) {
                if(rowData.getDataList() !=null)
                    innerAdapter = new SpannableAdapter(rowData.getDataList(),rowList);
                else
                    innerAdapter = new SpannableAdapter(new ArrayList(),rowList);
                rowList.setAdapter(innerAdapter);
                // Deferred with post so the inner list has laid out its first child and that child
                // has a real height. If there is no child yet, for example with an empty list, the
                // row keeps its current height.
                rowList.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics dm = TVApplication.getAppContext().getResources().getDisplayMetrics();
                        View firstChild=rowList.getChildAt(0);
                        if(firstChild==null)
                            return;
                        int itemHeight=firstChild.getHeight();
                        int defaultItemHeight=0;
                        // The row height is twice the first item's height plus 300 px on screens
                        // at most 720 px tall, and plus 360 px otherwise. For example, a 200 px
                        // item on a 1080 px tall screen gives 760.
                        if(dm.heightPixels<=720)
                            defaultItemHeight=itemHeight*2+300;
                        else
                            defaultItemHeight=itemHeight*2+360;
                        Logger.log("item高度:"+defaultItemHeight);
                        Resources resource = TVApplication.getAppResources();
                        // getDimension returns a pixel value scaled for density, truncated to int
                        // here, so the check below compares that pixel value.
                        int itemHeight2 = (int)resource.getDimension(ColorIds.itemBaseHeight);
                        Logger.log("item高度:"+itemHeight2);
                        // Only resize the row when the base item height is 360
                        if (itemHeight2 == 360) {
                            // Resizes the outer row's own item view, which holder refers to, not
                            // the inner items.
                            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                            lp.height = defaultItemHeight;
                            holder.itemView.setLayoutParams(lp);
                        }
                    }
                });

            } else if (tabType == 0) {
                // The genre row is built from the sub list, not the data list, with a new
                // ContentAdapter on every bind.
                ContentAdapter itemAdapter = new ContentAdapter(rowData.getSubList(), null);
                rowList.setAdapter(itemAdapter);

            }else if(tabType == 1){
                // The movie row's header text comes from the row's keyword, so each bind needs a
                // new decoration.
                HeaderItemDecoration2 headerItemDecoration=
                        new HeaderItemDecoration2(rowData.getKeyword(), 100);
                if (movieHeaderDecoration != null) {
                    rowList.removeItemDecoration(movieHeaderDecoration);
                }
                movieHeaderDecoration = headerItemDecoration;
                rowList.addItemDecoration(headerItemDecoration);
                MovieListAdapter innerAdapter2 = new MovieListAdapter(rowData.getDataList());
                rowList.setAdapter(innerAdapter2);
            }
        }

        /**
         * Called once from the constructor. The listeners capture tabType and the outer list. The
         * genre row (type 0) gets only the scaling and card color, with no tab or label updates.
         */
        public final void setupListeners(int tabType,RecyclerView recyclerView) {
            rowList.setOnItemListener(new SimpleOnItemListener() {
                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    // Pre-selection is handled as the item losing focus: its tab or label is
                    // reset, its scale returns to 1.0 and it gets the normal color.
                    super.onItemPreSelected(parent, itemView, position);
                    if (2 == tabType) {
                        // In the history row, positions 2 and 6 hold tab views under their own
                        // ids, and every other position is treated as having a label.
                        if (position == 2) {

                            updateTabFocus(itemView.findViewById(ResourceIds.tabIndex2), false);

                        } else if (position == 6) {

                            updateTabFocus(itemView.findViewById(ResourceIds.tabIndex6), false);

                        } else {

                            updateLabelFocus(itemView.findViewById(ResourceIds.labelText), false);
                        }

                    }

                    if (1 == tabType) {
                        updateLabelFocus(itemView.findViewById(ResourceIds.labelText), false);
                    }

                    animateFocus(itemView, 1.0f, DimenIds.itemNormalColor, false);

                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemSelected(parent, itemView, position);
                    if (2 == tabType) {
                        // Positions 0 and 1 post LiveEvent(0), positions 2 to 10 post
                        // LiveEvent(2), and 11 and above post nothing. For example, position 4
                        // posts LiveEvent(2) and, not being 2 or 6, highlights its label.
                        if(position==0||position==1){
                            LiveEvent liveEvent=new LiveEvent(0);
                            EventDispatcher.getInstance().post(liveEvent);
                        }
                        if (position == 2||position==3||position==4||position==5||position==6
                        ||position==7||position==8||position==9||position==10) {
                            LiveEvent liveEvent=new LiveEvent(2);
                            EventDispatcher.getInstance().post(liveEvent);
                        }
                        if (position == 2) {
                            updateTabFocus(itemView.findViewById(ResourceIds.tabIndex2), true);

                        } else if (position == 6) {

                            updateTabFocus(itemView.findViewById(ResourceIds.tabIndex6), true);

                        } else {
                            updateLabelFocus(itemView.findViewById(ResourceIds.labelText), true);
                        }

                    }

                    if (1 == tabType) {
                        updateLabelFocus(itemView.findViewById(ResourceIds.labelText), true);
                    }
                    animateFocus(itemView, 1.12f, DimenIds.itemFocusedColor, true);
                    // A new key listener is set on each selection, replacing any listener the same
                    // item view had before.
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Acts only on Back key-down, and only while the outer list is
                            // focusable. The scroll and the event with position 3 and index 0 are
                            // deferred with post.
                            if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK){
                                Logger.log("到这里来了");
                                boolean b=recyclerView.isFocusable();
                                if(b){
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.scrollToPosition(0);
                                            LiveEvent liveEvent=new LiveEvent();
                                            liveEvent.setPosition(3);
                                            liveEvent.setIndex(0);
                                            EventDispatcher.getInstance().post(liveEvent);
                                        }
                                    });
                                    // Returning true consumes Back, so it does not reach the
                                    // default Back handling. When the outer list is not focusable,
                                    // false lets Back pass on.
                                    return true;
                                }

                            }

                            return false;
                        }
                    });
                }
            });
            // Up and down presses and key-up events return false, so they are not consumed here.
            rowList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                @Override
                public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Consume left/right presses at the list's border
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return true;
                        }
                    }

                    return false;
                }
            });
        }

        /**
         * Each list gets its own RecycledViewPool, so item views are not shared between rows, and
         * keeps up to 20 offscreen item views in its cache.
         */
        public final void configureHistoryList() {

            rowList.setHasFixedSize(true);
            rowList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            rowList.setItemViewCacheSize(20);
        }

        public final void configureMovieList() {

            rowList.setSpacingWithMargins(40, 40);
            rowList.setHasFixedSize(true);
            // Keeps the selected item centered as focus moves along the row. The genre row does
            // the same with different spacing.
            rowList.setSelectedItemAtCentered(true);
            rowList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            rowList.setItemViewCacheSize(20);
        }

        public final void configureGenreList() {

            rowList.setSpacingWithMargins(20, 40);
            rowList.setHasFixedSize(true);
            rowList.setSelectedItemAtCentered(true);
            rowList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            rowList.setItemViewCacheSize(20);
        }

        /**
         * TextView and FrameLayout tabs use opposite elevations: the TextView sits at Z 5 when
         * unfocused and 0 when focused, and the FrameLayout the reverse. A view of any other type,
         * or null when the id is not found, is left unchanged.
         */
        public void updateTabFocus(View view, boolean shouldFocus) {

            if (view instanceof TextView) {
                TextView tv = (TextView) view;

                if (shouldFocus) {

                    tv.setBackgroundResource(DrawableIds.tabFocusedBackground);
                    tv.setTranslationZ(0);

                } else {

                    tv.setBackgroundResource(DrawableIds.tabTextBackground);
                    tv.setTranslationZ(5);

                }

            } else if (view instanceof FrameLayout) {
                FrameLayout layout = (FrameLayout) view;
                if (shouldFocus) {

                    layout.setBackgroundResource(DrawableIds.tabFocusedBackground);
                    layout.setTranslationZ(5);

                } else {

                    layout.setBackgroundResource(DrawableIds.tabFrameBackground);
                    layout.setTranslationZ(0);

                }

            }
        }

        /**
         * When focused, the label gets itemFocusedColor as its background resource and
         * textFocusedColor as its text color. When unfocused, it goes back to labelBackground.
         * Views that are not TextViews, including null, are ignored.
         */
        public void updateLabelFocus(final View view, boolean shouldFocus) {

            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (shouldFocus) {

                    tv.setBackgroundResource(DimenIds.itemFocusedColor);

                    Context mContext = TVApplication.getAppContext();

                    int color = ResourceUtil.getColor(mContext, DimenIds.textFocusedColor);

                    tv.setTextColor(color);

                } else {

                    tv.setBackgroundResource(DrawableIds.labelBackground);

                    Context mContext = TVApplication.getAppContext();

                    int color = ResourceUtil.getColor(mContext, DimenIds.itemFocusedColor);

                    tv.setTextColor(color);
                }
            }
        }

    }
}
