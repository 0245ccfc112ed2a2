/*
 * Drives a vertical list whose rows each hold a horizontal TvRecyclerView: row 0 shows channel
 * groups through ChannelGroupItemAdapter and row 1 shows the user's saved channels through
 * ChannelItemAdapter. The item list is supplied by setItems and then edited in place by
 * refreshData, which reads the user's channel store and pushes copies of the new lists to the
 * inner adapters from a posted task. When a row's holder or inner adapter is missing, it falls
 * back to notifyItemChanged. Each ChannelRowHolder also scales and recolours focused items,
 * scrolls the outer list, posts LiveEvent messages on the EventBus and handles the back key.
 * setItems must run before the list is laid out or refreshed, since items starts null.
 */
package app.channel;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.RecyclerView;

import app.history.row.HeaderDecoration;
import app.history.row.ViewUtils;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VRecyclerview;

import java.util.ArrayList;
import java.util.List;

import events.LiveEvent;

import model.ChannelGroupItem;

import user.UserManager;

/**
 * 频道列表数据适配器
 * 
 * 功能说明：
 * 1. 管理频道列表的数据展示
 * 2. 处理频道列表的刷新和更新
 * 3. 每一行包含一个内层RecyclerView
 * 4. 第一行显示频道分组，第二行显示收藏频道
 */
public class ChannelGroupAdapter extends RecyclerView.Adapter {

    /**
     * Row models, each cast to ChannelGroupItem; index 0 must hold the group row and index 1, when
     * present, the saved-channel row.
     */
    public List items;
    /**
     * Outer list, used to find attached row holders, post deferred work and scroll; it is also
     * handed to every holder.
     */
    public VRecyclerview recyclerView;

    /**
     * Runs from a task posted by scheduleInnerUpdate. If row 1's holder has no channel adapter the
     * call throws, and the catch rebinds the whole row instead, which lets bindRow create one.
     */
    public final void submitInnerList(ChannelRowHolder rowHolder, List list) {
        try {
            ChannelRowHolder.getChannelAdapter(rowHolder).submitList(list);
            Logger.log("收藏通过内层 adapter 更新历史记录（submitList）");
        } catch (Exception e) {
            Logger.log("收藏更新内层 adapter 失败，回退到 notifyItemChanged" + e);
            notifyItemChanged(1);
        }
    }

    /**
     * Row-0 counterpart of submitInnerList, posted by refreshData; a failure rebinds row 0 so
     * bindRow can set up the group adapter.
     */
    public final void submitDirectList(ChannelRowHolder rowHolder, List list) {
        try {
            ChannelRowHolder.getGroupAdapter(rowHolder).submitList(list);
            Logger.log("直接通过内层 adapter 更新历史记录（submitList）");
        } catch (Exception e) {
            Logger.log("直接更新内层 adapter 失败，回退到 notifyItemChanged" + e);
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Positions 0 and 1 get types 0 and 1, and every later row gets type 3; the type reaches
     * ChannelRowHolder.setupListeners, so only type-0 rows post LiveEvents on selection.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 0;
        } else if (position == 1) {

            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so refreshData's edits change that list
     * too; nothing is notified here, so the caller must refresh the view.
     */
    public void setItems(List list) {
        this.items = list;
    }


    /**
     * Set to whichever holder was bound most recently.
     */
    public RecyclerView.ViewHolder currentHolder;

    public ChannelGroupAdapter(VRecyclerview recyclerView) {
        this.recyclerView = recyclerView;

    }

    /**
     * Finds row 1's holder only if it is currently attached. The list is copied before posting so
     * later changes by the caller cannot alter what the inner adapter receives; with no holder or
     * no channel adapter, notifyItemChanged(1) rebinds the row instead.
     */
    public final void scheduleInnerUpdate(List list) {
        try {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
            if (holder instanceof ChannelGroupAdapter.ChannelRowHolder) {
                ChannelGroupAdapter.ChannelRowHolder rowHolder = (ChannelGroupAdapter.ChannelRowHolder) holder;
                if (ChannelGroupAdapter.ChannelRowHolder.getChannelAdapter(rowHolder) != null) {
                    List listCopy = new ArrayList<>(list);
                    recyclerView.post(() -> this.submitInnerList(rowHolder, listCopy));
                } else {
                    Logger.log("收藏更新内层 adapter 失败，回退到 notifyItemChanged");
                    notifyItemChanged(1);
                }
            } else {
                Logger.log("收藏更新内层 adapter 失败，回退到 notifyItemChanged");
                notifyItemChanged(1);
            }
        } catch (Exception e) {
            Logger.log("尝试直接更新内层 adapter 时出现异常，回退到 notifyItemChanged" + e);
        }
    }


    /**
     * 刷新频道列表数据
     * 更新第一行的频道分组和第二行的收藏频道，并尝试直接更新内层 adapter
     */
    public void refreshData() {
        // Assumes row 0 exists and is a ChannelGroupItem; its groups list is edited in place.
        ChannelGroupItem ch =(ChannelGroupItem)items.get(0);
        List groups = ch.getGroups();

        // Current channel for the user key; when present it is shown as an extra group at the
        // front of row 0.
        Channel channel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(UserManager.getUserKey());
        ChannelGroup cg = new ChannelGroup();
        if(channel != null){
            // With one or no groups the current channel is not added. Otherwise the front slot is
            // reused: groups [A,B,C] whose A has no channel become [cg,A,B,C], and on the next
            // refresh cg, which carries a channel, is replaced, so the list stays at four entries
            // instead of growing.
            if(groups.size() > 1) {
                ChannelGroup cg2 = (ChannelGroup)groups.get(0);
                if (cg2.getChannelG()!= null) {

                    // 设置ID为1012
                    channel.setId(1012);
                    // 填充频道组
                    cg.setGroupId(channel.getChannelNumber());
                    cg.setChannelG(channel);
                    // 替换列表第一个位置的频道组
                    groups.set(0,cg);
                } else {
                    // 设置ID为1012
                    channel.setId(1012);
                    // 填充频道组
                    cg.setGroupId(channel.getChannelNumber());
                    cg.setChannelG(channel);
                    // 将频道组插入到列表的第一个位置
                    groups.add(0,cg);
                }
                ch.setGroups(groups);
            }

        }

        items.set(0, ch);

        // Saved channels for the same user key decide whether row 1 exists: a non-empty list
        // replaces or appends it, an empty or null list removes it.
        List channels = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(UserManager.getUserKey());
        if (channels != null && !channels.isEmpty()) {
            if (items.size() > 1) {
                // Replacing row 1 sends no notification here; scheduleInnerUpdate pushes the list
                // to the attached inner adapter or rebinds the row.
                items.set(1, new ChannelGroupItem(1, recyclerView.getContext().getString(StringRes.favoritesTitle),null, channels,null));
                scheduleInnerUpdate(channels);
            } else {
                items.add(new ChannelGroupItem(1, recyclerView.getContext().getString(StringRes.favoritesTitle),null, channels,null));
                // The row is new, so the outer list is told of an insert at position 1 and binds
                // it through onBindViewHolder.
                notifyItemInserted(1);
            }
        } else if (items.size() > 1) {
            items.remove(1);
            notifyItemRemoved(1);
        }

        try {
            // Row 0 only gets a direct push when its holder is attached and already has a group
            // adapter; a copy of groups is posted so further edits to the shared list do not reach
            // the later submit.
            RecyclerView.ViewHolder holder2 = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder2 instanceof ChannelGroupAdapter.ChannelRowHolder) {
                ChannelGroupAdapter.ChannelRowHolder rowHolder2 = (ChannelGroupAdapter.ChannelRowHolder) holder2;
                if (ChannelGroupAdapter.ChannelRowHolder.getGroupAdapter(rowHolder2) != null) {
                    List groupsCopy = new ArrayList<>(groups);
                    recyclerView.post(() -> this.submitDirectList(rowHolder2, groupsCopy));
                }
            }
        } catch (Exception e) {
            Logger.log("尝试直接更新内层 adapter 时出现异常，回退到 notifyItemChanged" + e);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        currentHolder = viewHolder;
        // Every row item must be a ChannelGroupItem; position is passed as bindRow's row type, so
        // rows at index 2 or later bind nothing.
        ChannelGroupItem row = (ChannelGroupItem)items.get(position);
        if (viewHolder instanceof ChannelRowHolder) {

            ((ChannelRowHolder) viewHolder).bindRow(row, position, viewHolder);


        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType only changes which selection behaviour
        // setupListeners installs.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds2.channelRow, parent, false);
        return new ChannelRowHolder(view,viewType,recyclerView);
    }

    /**
     * Row holder wrapping one horizontal TvRecyclerView, whose adapter is created by bindRow on
     * first use and reused on later binds.
     */
    public static class ChannelRowHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the first bind at row 0; the static getters let the outer adapter test this
         * before pushing lists.
         */
        public ChannelGroupItemAdapter groupAdapter = null;
        /**
         * Null until the first bind at row 1.
         */
        public ChannelItemAdapter channelAdapter = null;
        /**
         * Kept so a rebind can remove the previous title decoration before adding a new one.
         */
        public HeaderDecoration headerDecoration = null;
        public TvRecyclerView rowList;


        public ChannelRowHolder(View itemView,int rowType, VRecyclerview recyclerView) {
            super(itemView);


            // Must be found first because initRowList and setupListeners both use it.
            rowList = itemView.findViewById(ResourceIds.rowList);


            initRowList();


            setupListeners(rowType, recyclerView);
        }

        public static ChannelGroupItemAdapter getGroupAdapter(ChannelRowHolder holder) {
            return holder.groupAdapter;
        }

        public static ChannelItemAdapter getChannelAdapter(ChannelRowHolder holder) {
            return holder.channelAdapter;
        }

        public static TvRecyclerView getRowList(ChannelGroupAdapter.ChannelRowHolder holder) {
            return holder.rowList;
        }


        private void initRowList() {
            rowList.setSpacingWithMargins(20, 40);
            rowList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rowList.setSelectedItemAtCentered(true);


            // Each holder gets its own pool, so item views are not shared between rows that use
            // different inner adapters.
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            rowList.setRecycledViewPool(viewPool);
            rowList.setItemViewCacheSize(20); // 可根据实际数据量微调
        }


        /**
         * beginColor and endColor are colour resource ids: a nonzero beginColor on a CardView
         * paints the card with it and its innerCard child with endColor, then the view animates to
         * scaleStart over 200 ms. Selection uses 1.12 and pre-selection returns to 1.0.
         */
        public void applyItemScale(View center, float scaleStart, int beginColor, int endColor, boolean fadeOut) {

            if (beginColor != 0 && center instanceof CardView) {
                int bg = ContextCompat.getColor(TVApplication.getAppContext(), beginColor);
                ((CardView) center).setCardBackgroundColor(bg);
                int focusBg = ContextCompat.getColor(TVApplication.getAppContext(), endColor);
                ((CardView) center.findViewById(ResourceIds.innerCard)).setCardBackgroundColor(focusBg);
            }


            center.animate()
                    .scaleX(scaleStart).scaleY(scaleStart)
                    .setDuration(200).start();
        }

        /**
         * rowType is the outer adapter position, not the view type. Each branch creates its
         * adapter on the first bind and afterwards reattaches it if the list holds another
         * adapter, then submits the new data; null data becomes an empty list.
         */
        public void bindRow(ChannelGroupItem row, int rowType, RecyclerView.ViewHolder holder) {
            if(rowType == 0) {
                // 频道分组数据绑定
                if (groupAdapter == null) {
                    groupAdapter = new ChannelGroupItemAdapter(row.getGroups());
                    rowList.setAdapter(groupAdapter);
                } else {
                    if (rowList.getAdapter() != groupAdapter) {
                        rowList.setAdapter(groupAdapter);
                    }
                    groupAdapter.submitList(row.getGroups()!= null ? row.getGroups() :  new ArrayList<>());
                }
            } else if(rowType == 1) {

                // 频道数据绑定
                // A rebind replaces the header this holder drew before, so the title is drawn once.
                if (headerDecoration != null) {
                    rowList.removeItemDecoration(headerDecoration);
                }
                headerDecoration = new HeaderDecoration(row.getTitle(),100);
                rowList.addItemDecoration(headerDecoration);
                List listData = row.getChannels();
                if( listData == null){
                    listData = new ArrayList();
                }
                if (channelAdapter == null) {

                    channelAdapter = new ChannelItemAdapter(listData);
                    rowList.setAdapter(channelAdapter);
                } else {
                    if (rowList.getAdapter() != channelAdapter) {
                        rowList.setAdapter(channelAdapter);
                    }
                    channelAdapter.submitList(listData);
                }
            }

        }

        /**
         * rowType here is the outer view type passed from onCreateViewHolder.
         */
        public final void setupListeners(int rowType,VRecyclerview recyclerView) {
            rowList.setOnItemListener(new SimpleOnItemListener() {
                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemPreSelected(parent, itemView, position);
                    // The item passed here shrinks back to normal size with its base colours.
                    applyItemScale(itemView, 1.0f,DimenIds.dimenItemJ,
                            DimenIds.dimenItemUpperA,false);
                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemSelected(parent, itemView, position);
                    // Only in the group row: items 0 to 4 scroll the outer list to the top and
                    // post LiveEvent(0), items 5 to 10 post LiveEvent(2), and later items post
                    // nothing.
                    if(rowType == 0){
                        if(position == 0||position == 1||position == 2||position == 3||position == 4){
                            recyclerView.scrollToPosition(0);
                            EventBus.getDefault().post(new LiveEvent(0));
                        }
                        if(position == 5||position == 6||position == 7||position == 8||position == 9||position == 10){
                            EventBus.getDefault().post(new LiveEvent(2));
                        }
                    }
                    // Offset is the item's centre Y minus ViewUtils.getScreenHalfHeight; for
                    // example 700 and 540 give 160, so the outer list scrolls by 160 to bring the
                    // item to the middle.
                    int i = ViewUtils.getViewCenterY(itemView) - ViewUtils.getScreenHalfHeight(itemView);
                    recyclerView.smoothScrollBy(0, i);
                    applyItemScale(itemView, 1.12f,DimenIds.dimenItemUpperC,DimenIds.dimenItemJ,true);


                    // A new listener is set on every selection, replacing the one set earlier on
                    // that item view.
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only the key-down of back is consumed, and only while the outer list
                            // is focusable; the matching key-up and all other keys pass on.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    // 消费返回键，防止其向上传递。
                                    Logger.log("到这里来了");
                                    if (recyclerView.isFocusable()) {
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The outer list returns to the top first; the
                                                // LiveEvent below is posted right away, while the
                                                // inner list loses focus 200 ms later.
                                                recyclerView.scrollToPosition(0);
                                                // 延迟后清除内层列表的焦点
                                                recyclerView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getRowList(ChannelGroupAdapter.ChannelRowHolder.this).clearFocus();
                                                    }
                                                }, 200); // 延迟200ms
                                                LiveEvent ev = new LiveEvent();
                                                ev.setPosition(3);
                                                ev.setIndex(1);
                                                // 发送事件
                                                EventBus.getDefault().post(ev);

                                            }
                                        });
                                        return true;
                                    }
                                }
                            }
                            // 其余情况不消费事件，让其继续传递。
                            return false;
                        }
                    });
                }
            });
            // At the row's edge, left and right presses are consumed so focus cannot leave the row
            // sideways; up, down and key-up events get default handling.
            rowList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                @Override
                public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }



}
