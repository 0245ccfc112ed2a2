/*
 * Drives a vertical list of sections, each row hosting its own horizontal TvRecyclerView: row 0 is
 * a movie grid or list, row 1 a group menu, and every later row a recommendation list. Rows read a
 * shared list of FilterState objects; updateHistory edits row 0's movie list in place and pushes
 * it either straight into the live inner grid adapter or through notifyItemChanged(0). Each
 * SectionHolder keeps its inner adapters across rebinds, swapping data rather than adapters, and
 * installs focus listeners that scale and restyle items, post LiveEvents and report the focused
 * row to a ChildFocusListener. setSections and setFocusListener must be called before rows are
 * created.
 */
package app.history.row;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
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
import compat.ResourceUtil;
import events.LiveEvent;
import log.Logger;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
     /**
      * Shared with the caller by reference; updateHistory writes into it, and getItemCount needs
      * it non-null once the adapter is attached.
      */
     public List<FilterState> sections;
     /**
      * Holder from the most recent bind, whichever row it belongs to.
      */
     public RecyclerView.ViewHolder currentHolder;
    public RecyclerView recyclerView; // 父 RecyclerView
    public ChildFocusListener focusListener;
    /**
     * Passed to every holder; together with a FilterState page index it decides grid versus list
     * layout, and it tags back-key events.
     */
    public int groupPosition;

    // 接收父 RecyclerView 与分组位置
    public SectionAdapter(RecyclerView recyclerView, int groupPosition) {
        this.recyclerView = recyclerView;
        this.groupPosition = groupPosition;
    }




    public void setSections(List<FilterState> sections) {
        this.sections = sections;
    }

    /**
     * Holders copy the listener when they are created, so setting it later only reaches holders
     * created afterwards.
     */
    public void setFocusListener(ChildFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 根据position选择不同的布局类型
        if (position == 0) return 2; // 继续当关注管理
        // Example: positions 0, 1, 2, 3 map to view types 2, 0, 1, 1.
        if (position == 1) return 0;// 继续观看
        //则代表推荐
        return 1;
    }

    /**
     * 更新第 0 行中的历史记录（History)
     *
     * @param history
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateHistory(History history) {
        // 更新 sections 集合中第一个位置（index 0）的历史记录
        if (sections != null && sections.size() > 0 ) {
            // 获取第一个位置的 FilterState
            FilterState filterState = sections.get(0);

            // 获取当前的数据列表
            List<Movie> dataList = filterState.getDataList();
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            // 创建新的 Movie 对象
            Movie newMovie = new Movie();
            // The new item's id comes from the history's current position truncated to int;
            // history.getMovie() must be non-null here.
            newMovie.setId((int) history.getCurrentPosition());
            newMovie.setName(history.getMovieName());
            newMovie.setPicPath(history.getMovie().getPicPath());
            newMovie.setItemHistory(history);

            // 设置第3条数据（index 2）
            if (dataList.size() > 2) {
                dataList.set(2, newMovie); // 如果列表长度足够，替换第3个位置的数据
            } else {
                // 如果列表不足 3 项，填充至 2 项后添加新的数据
                while (dataList.size() < 2) {
                    dataList.add(new Movie()); // 填充空的 Movie 对象
                }
                dataList.add(newMovie); // 添加新的 Movie 对象
            }

            // 更新 FilterState 的 dataList
            filterState.setDataList(dataList);

            // 更新 sections 中的第一个元素
            sections.set(0, filterState);
            Logger.debug("完成修改历史记录 (sections updated)");

            // 优先查找已存在的 ViewHolder 并直接替换其内层 RecyclerView 的 adapter 数据
            try {
                // Returns null when row 0 is not laid out, for example scrolled off screen, which
                // leads to the notifyItemChanged fallback below.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
                if (vh instanceof SectionAdapter.SectionHolder) {
                    SectionAdapter.SectionHolder sectionHolder = (SectionAdapter.SectionHolder) vh;
                    MovieGridAdapter movieGridAdapter = SectionAdapter.SectionHolder.getMovieAdapter(sectionHolder);
                    if (movieGridAdapter != null) {
                        // Snapshot copy so the posted update does not see later in-place edits to
                        // dataList, such as a second history update before the post runs.
                        final List<Movie> replacement = new ArrayList<>(dataList);
                        // Posted to the view's message queue so the inner submit runs later on the
                        // UI thread rather than inside this call.
                        recyclerView.post(() -> {
                          updateInnerAdapter(sectionHolder, replacement);
                        });
                        // Skips the outer notify; updateInnerAdapter falls back to it on its own
                        // if the submit fails.
                        return; // 成功替换，避免调用 notifyItemChanged
                    }
                }
            } catch (Exception e) {
                Logger.debug("尝试直接更新内层 adapter 时出现异常，回退到 notifyItemChanged" + e);
            }

            // 如果没有找到 ViewHolder 或者更新失败，再通知外层更新第 0 项
            notifyItemChanged(0);
        }
    }

    /**
     * Runs from the posted task; a null grid adapter or any exception from submitList ends in
     * notifyItemChanged(0), so row 0 still rebinds from sections.
     */
    public final void updateInnerAdapter(SectionAdapter.SectionHolder sectionHolder, List<Movie> replacement) {
        try {
            MovieGridAdapter movieGridAdapter = SectionAdapter.SectionHolder.getMovieAdapter(sectionHolder);
            // 直接更新内层 adapter
            movieGridAdapter.submitList(replacement);
            Logger.debug("直接通过内层 adapter 更新历史记录（submitList）");
            return;
        } catch (Exception e) {
            Logger.debug("直接更新内层 adapter 失败，回退到 notifyItemChanged" + e);
        }
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        // holder 被回收--》再次绑定数据
        currentHolder = holder;
        // 根据 position 获取当前的 FilterState
        FilterState section = sections.get(position);
        // The holder's view type was fixed from its position by getItemViewType, so each row is
        // bound with the FilterState at the same position and the matching layout branch.
        if (holder.getItemViewType() == 2) {
            // 布局类型 2
            if (holder instanceof SectionAdapter.SectionHolder) {
                // 设置电影布局类型
                holder.bindSection(section, 2, holder);
            }

        } else if (holder.getItemViewType() == 0) {
            // 如果是布局类型 0，执行该布局的绑定操作
            if (holder instanceof SectionAdapter.SectionHolder) {
                // 设置继续观看类型的布局和数据
                holder.bindSection(section, 0, holder);
            }

        } else if (holder.getItemViewType() == 1) {
            // 布局类型 1
            if (holder instanceof SectionAdapter.SectionHolder) {
                // 设置推荐的类型的布局和数据
                holder.bindSection(section, 1, holder);

            }
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns 0, 1 or 2, so one branch always inflates a view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        //判断viewType, 用来定义加载的布局
        if (viewType == 2) {
            // 布局类型 2
            view = inflater.inflate(LayoutIds2.itemSectionGrid, parent, false);

        } else if (viewType == 0) {
            // 布局类型 0   --继续观看
            view = inflater.inflate(LayoutIds2.itemSectionGroup, parent, false);

        } else if (viewType == 1) {
            // 布局类型 1   -推荐列表
            view = inflater.inflate(LayoutIds2.itemSectionList, parent, false);

        }

        // 创建 SectionHolder 时传递父 RecyclerView、分组位置与焦点监听器
        return new SectionHolder(view, viewType, recyclerView, groupPosition,focusListener);
    }

    /**
     * Owns one row's inner TvRecyclerView and the adapters it may host; an adapter is created on
     * the first bind of its type and then reused, with only its data swapped. Decoration flags
     * record what is on the inner list so nothing is added twice.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static class SectionHolder extends RecyclerView.ViewHolder {
        public TvRecyclerView recyclerView;// 行内的横向 TvRecyclerView
        /**
         * A holder keeps its view type, so only the one adapter matching that type is ever used.
         */
        public MovieGridAdapter movieAdapter = null;
        public ContentAdapter groupAdapter = null;
        public MovieListAdapter listAdapter = null; // 推荐列表适配器


        public ChildFocusListener focusListener;
        public boolean isTitleDecorationAdded = false;
        public int  groupPosition=0;
        public RecyclerView parentRecyclerView;//父RecyclerView

        public SectionHolder(@NonNull View itemView, int viewType, RecyclerView parentRecyclerView, int groupPosition, ChildFocusListener focusListener) {
            super(itemView);
            this.groupPosition=groupPosition;
            this.focusListener = focusListener;
            this.parentRecyclerView = parentRecyclerView;
            // 初始化横向 RecyclerView
            if (viewType == 2) {
                recyclerView = itemView.findViewById(ResourceIds.rvSectionGrid);
                //电影布局
                setupGridLayout();


            } else if (viewType == 0) {
                recyclerView = itemView.findViewById(ResourceIds.rvSectionGroup);
                setupNarrowSpacingLayout();


            } else if (viewType == 1) {
                recyclerView = itemView.findViewById(ResourceIds.rvSectionList);
                //列表布局
                setupWideSpacingLayout();

            }

        }

        /**
         * Null until a type-2 bind creates the grid adapter; updateHistory relies on that null to
         * choose its fallback.
         */
        public static MovieGridAdapter getMovieAdapter(SectionHolder holder) {
            return holder.movieAdapter;
        }

        public static int getGroupPosition(SectionHolder holder) {
            return holder.groupPosition;
        }

        public static ChildFocusListener getFocusListener(SectionHolder holder) {
            return holder.focusListener;
        }

        public static TvRecyclerView getRecyclerView(SectionHolder holder) {
            return holder.recyclerView;
        }



        @SuppressLint({"ResourceType", "RtlHardcoded"})
        private void setupGridLayout() {
            // Spacing here is left to the decorations from updateItemDecoration. Each holder gets
            // its own view pool, so inner rows do not share recycled item views, and up to 20
            // detached views are cached for reuse without rebinding.
            recyclerView.setHasFixedSize(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }

        @SuppressLint({"ResourceType", "RtlHardcoded"})
        private void setupWideSpacingLayout() {
            recyclerView.setSpacingWithMargins(40, 40);
            recyclerView.setHasFixedSize(true);
            recyclerView.setSelectedItemAtCentered(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);

        }


        @SuppressLint({"ResourceType", "RtlHardcoded"})
        private void setupNarrowSpacingLayout() {
            // Same setup as the wide layout except for a first spacing value of 20 instead of 40;
            // both also ask the list to keep the selected item centred.
            recyclerView.setSpacingWithMargins(20, 40);
            recyclerView.setHasFixedSize(true);
            recyclerView.setSelectedItemAtCentered(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);

        }


        public void applyFocusScale(final View view, float scale, final int bgResId, boolean hasFocus) {
            // Only CardView items get the background colour; any other view only scales.
            // View.animate starts from the current scale, so a quick change of focus continues
            // from wherever the last 200 ms animation had reached.
            if (bgResId != 0 && view instanceof CardView) {
                ((CardView) view).setCardBackgroundColor(ResourceUtil.getColor(TVApplication.getAppContext(), bgResId));
            }
            view.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(200)
                    .start();
        }


        public boolean spacingDecorationAdded = false;
        public boolean headerDecorationAdded = false;
        public List<Object> groupItems = new ArrayList<>(); // 二级菜单数据

        public void bindSection(FilterState section, int type, RecyclerView.ViewHolder holder) {
            // Example: groupPosition 0 with page index 0 gives a grid; groupPosition 0 with page
            // index 3, or groupPosition 1 with any index, gives a list.
            boolean isGrid = groupPosition == 0 && section.getPageIndex() == 0;//只有根目录且页索引为0时是网格，其余是列表

            //设置适配器监听器
            setupItemListeners(type, parentRecyclerView, isGrid);

            if (type == 2) {
                // --电影-继续关注
                List<Movie> dataList = section.getDataList();
                Logger.debug("网格是否" + isGrid + ",groupPosition:" + groupPosition + ",section.getId():" + section.getPageIndex());
                // Runs before the adapter is set so the grid or list decorations match this bind.
                updateItemDecoration(isGrid);
                // 初始化 movieAdapter
                if (movieAdapter == null) {
                    // On first bind the data list is passed as is, possibly null; later binds
                    // submit it with null turned into an empty list.
                    movieAdapter = new MovieGridAdapter(section.getDataList(), recyclerView, isGrid);
                    recyclerView.setAdapter(movieAdapter);
                } else {
                    // 如果适配器缺失，则设置
                    RecyclerView.Adapter currentTest = recyclerView.getAdapter();
                    // Reattaches the kept adapter if another one was set on the inner list.
                    if (currentTest != movieAdapter) {
                        recyclerView.setAdapter(movieAdapter);
                    }
                    movieAdapter.submitList(dataList == null ? new ArrayList<>() : dataList);
                }
                // 布局完成后按首项高度调整行高
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DisplayMetrics dm = TVApplication.getAppContext().getResources().getDisplayMetrics();
                            int statusBarHeight = 0;
                            if (recyclerView.getChildAt(0) != null) {
                                statusBarHeight = recyclerView.getChildAt(0).getHeight() * 2;
                                if (dm.heightPixels <= 720) {
                                    statusBarHeight = statusBarHeight + 300;
                                } else {
                                    statusBarHeight = statusBarHeight + 360;
                                }
                                Logger.debug("item高度:" + statusBarHeight);
                                int itemHeight = (int) TVApplication.getAppResources().getDimension(ColorIds.colorItemA);
                                Logger.debug("item高度:" + itemHeight);

                                if (itemHeight == 360) {
                                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                                    params.height = statusBarHeight;  // 设置新高度
                                    holder.itemView.setLayoutParams(params);
                                }

                            }
                        } catch (Exception e) {
                            Logger.error("item高度:" + e.getMessage());
                        }

                    }
                });
            } else if (type == 0) {
                // --电影-继续观看
                @SuppressLint("NotifyDataSetChanged") List<VodMovieGroup> group_list = section.getFilterList();
                VodMovieGroup selectedGroup = section.getSelectedGroup(); // 获取上一次选中的一级菜单
                groupItems = section.getSubList();
                // Example: groupPosition 0 with page index 100 shows the sub list; any other pair
                // shows the filter list.
                boolean topGroup = (groupPosition == 0 && section.getPageIndex() == 100);//是顶部的二级组
                // Built once with the list matching topGroup and the previously selected group,
                // null lists becoming empty.
                if (groupAdapter == null) {
                    if (topGroup) {//表格类型
                        groupAdapter = new ContentAdapter(
                                groupItems == null ? new ArrayList<>() : groupItems, selectedGroup);
                        recyclerView.setAdapter(groupAdapter);
                    } else {//列表类型
                        groupAdapter = new ContentAdapter(
                                group_list == null ? new ArrayList<>() : (List) group_list, selectedGroup);
                        recyclerView.setAdapter(groupAdapter);
                    }
                } else {
                    // 如果适配器缺失，则设置
                    RecyclerView.Adapter currentTest = recyclerView.getAdapter();
                    if (currentTest != groupAdapter) {
                        recyclerView.setAdapter(groupAdapter);
                    }

                    // On rebinds, topGroup picks the sub list and anything else picks the filter
                    // list. Null lists become empty.
                    if (topGroup) {
                        groupAdapter.setItems(groupItems == null ? new ArrayList<>() : groupItems);

                    } else {
                        groupAdapter.setItems(group_list == null ? new ArrayList<>() : (List) group_list);
                    }
                    // Restores the previously chosen first-level group after the items change.
                    groupAdapter.setGroup(selectedGroup);
                }


            } else if (type == 1) {
                List<Movie> dataList = section.getDataList();
                // A null or empty list skips this bind, so the row keeps whatever its inner list
                // showed before.
                if (dataList != null && !dataList.isEmpty()) {
                    // 为 title 布局的 recyclerView 添加 HeaderItemDecoration2
                    if (!isTitleDecorationAdded && section.getSelectedTitle() != null) {
                        HeaderItemDecoration2 titleDecoration = new HeaderItemDecoration2(section.getSelectedTitle().getName(), 100);
                        recyclerView.addItemDecoration(titleDecoration);
                        isTitleDecorationAdded = true; // 限流，防止重复添加
                    }

                    // 更新 listAdapter
                    if (listAdapter == null) {
                        listAdapter = new MovieListAdapter(dataList);
                        recyclerView.setAdapter(listAdapter);
                    } else {
                        RecyclerView.Adapter currentTest = recyclerView.getAdapter();
                        if (currentTest != listAdapter) {
                            recyclerView.setAdapter(listAdapter);
                        }
                        // setMovies copies the list and diffs it against the rows already shown.
                        listAdapter.setMovies(dataList);
                    }
                }

            }
        }


        //*****通用**右键键盘弹出
        @SuppressLint("InternalInsetResource")
        public final void setupItemListeners(int type, RecyclerView parent, boolean isGrid) {

            // 设置焦点监听器
            recyclerView.setOnItemListener(new SimpleOnItemListener() {
                // Undoes the focus styling on the item leaving selection and scales it back to
                // 1.0; onItemSelected applies the opposite.
                @Override
                public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                    super.onItemPreSelected(tvRecyclerView, itemView, position);
                    //--继续关注和继续观看布局类型(网格)
                    if (2 == type) {
                        // 恢复其他项到未选中状态
                        if (isGrid) {
                            // In grid mode only positions 2 and 6 get a styled background: 2
                            // restyles its llContainer, 6 its item name view; other grid positions
                            // only scale.
                            if (position == 2) {
                                View llContainer = itemView.findViewById(ResourceIds.llContainer);
                                // 更新背景为未选中状态
                                updateFocusBackground(llContainer, false);
                            } else if (position == 6) {
                                View tvItemName = itemView.findViewById(ResourceIds.tvItemName);
                                // 更新背景为未选中状态
                                updateFocusBackground(tvItemName, false);
                            }
                        } else {
                            View tvItemName = itemView.findViewById(ResourceIds.tvMovieName);
                            // 恢复标题到未选中状态
                            updateTextFocus(tvItemName, false);
                        }
                    }
                    if (1 == type) {
                     View TvMovieItemName = itemView.findViewById(ResourceIds.tvMovieName);
                        updateTextFocus(TvMovieItemName, false);
                    }
                    applyFocusScale(itemView, 1.0f, DimenIds.dimenItemUpperA, false);
                }

                @SuppressLint("InternalInsetResource")
                @Override
                public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                    super.onItemSelected(tvRecyclerView, itemView, position);

                    //--继续关注和继续观看布局类型(网格)
                    if (2 == type) {
                        // Selecting position 0 or 1 posts LiveEvent(0), 2 to 10 posts
                        // LiveEvent(2), and positions from 11 on post nothing.
                        if (position == 0 || position == 1) {
                            LiveEvent liveEvent = new LiveEvent(0);
                            EventDispatcher.getDefault().post(liveEvent);
                        }
                        if (position == 2 || position == 3 || position == 4 || position == 5
                                || position == 6 || position == 7  || position == 8  || position == 9
                                || position == 10) {
                            LiveEvent liveEvent = new LiveEvent(2);
                            EventDispatcher.getDefault().post(liveEvent);
                        }

                        if (isGrid) {
                            if (position == 2) {
                                View llContainer = itemView.findViewById(ResourceIds.llContainer);
                                // 更新背景为选中状态
                                updateFocusBackground(llContainer, true);
                            } else if (position == 6) {
                                View tvItemName = itemView.findViewById(ResourceIds.tvItemName);
                                // 更新背景为选中状态
                                updateFocusBackground(tvItemName, true);
                            }
                        } else {
                            View tvItemName = itemView.findViewById(ResourceIds.tvMovieName);
                            updateTextFocus(tvItemName, true);
                        }
                    }

                    if (1 == type) {
                        View TvMovieItemName = itemView.findViewById(ResourceIds.tvMovieName);
                        updateTextFocus(TvMovieItemName, true);
                    }

                    // The focused item grows to 112% over the 200 ms animation.
                    applyFocusScale(itemView, 1.12f, DimenIds.dimenItemUpperC, true);

                    // 通知父级当前获得焦点的行
                    try {
                        // The row's own position in the parent list; when it cannot be determined
                        // the result is NO_POSITION and no listener is told.
                        int index = parent.getChildAdapterPosition(SectionHolder.this.itemView);
                        if (index != RecyclerView.NO_POSITION && getFocusListener(SectionHolder.this) != null) {
                            getFocusListener(SectionHolder.this).onChildFocused(index);
                        }
                    } catch (Exception e) {
                        Logger.debug("notify parent focus failed" + e);
                    }

                    // 为当前焦点项设置按键监听器，处理返回键等逻辑
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            // Only key-down is handled; key-up and every other key end in false so
                            // normal handling continues.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                switch (keyCode) {

                                    // 执行特定的返回逻辑
                                    case KeyEvent.KEYCODE_BACK:
                                        Logger.debug("到这里来了");
                                        // Back is consumed only when the parent list can take
                                        // focus; otherwise it leaves the switch and returns false.
                                        if (parent.isFocusable()) {
                                            parent.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Scrolls the parent to its first row, posts a
                                                    // LiveEvent with position 3 and this holder's group
                                                    // position, and 200 ms later clears focus from the
                                                    // inner row, giving the scroll time to run first.
                                                    parent.scrollToPosition(0);
                                                    // 再延迟一点时间来清除焦点
                                                    parent.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getRecyclerView(SectionHolder.this).clearFocus();
                                                        }
                                                    }, 200);
                                                    LiveEvent liveEvent = new LiveEvent();
                                                    liveEvent.setPosition(3);
                                                    liveEvent.setIndex(getGroupPosition(SectionHolder.this));
                                                    EventDispatcher.getDefault().post(liveEvent);
                                                }
                                            });
                                            // 消费事件
                                            return true;
                                        }
                                }
                            }
                            return false;
                        }
                    });
                }

            });

            // 焦点变化回调
            recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                @Override
                public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                    // 专门用于解决行中首尾焦点移动
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                }
            });

        }

        //更新recycleview多种装饰者的效果
        public final void updateItemDecoration(boolean isGrid) {
            // Grid and list decorations exclude each other: switching mode removes every
            // decoration of the other class and resets its flag, then adds this mode's one only if
            // its flag is unset. Example: a grid row rebound as a list loses its header decoration
            // and gains one spacing decoration; a second list bind adds nothing.
            if (isGrid) {
                // 移除 SpacingDecoration
                removeItemDecorations(SpacingDecoration.class);
                spacingDecorationAdded = false;

                // 添加 HeaderItemDecoration（限流，防止重复添加）
                if (!headerDecorationAdded) {
                    HeaderItemDecoration itemDecoration = new HeaderItemDecoration(45, 50);
                    recyclerView.addItemDecoration(itemDecoration);
                    headerDecorationAdded = true;
                }
            } else {
                // 移除 HeaderItemDecoration
                removeItemDecorations(HeaderItemDecoration.class);
                headerDecorationAdded = false;

                // 添加 SpacingDecoration（限流，防止重复添加）
                if (!spacingDecorationAdded) {
                    SpacingDecoration spacingDecoration = new SpacingDecoration(45, 50);
                    recyclerView.addItemDecoration(spacingDecoration);
                    spacingDecorationAdded = true;
                }
            }
        }

        public final void removeItemDecorations(Class<?> decorationClass) {
            // Walks backwards because each removal shifts the later indices; isInstance also
            // matches subclasses of the given class.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
                if (decoration != null && decorationClass.isInstance(decoration)) {
                    recyclerView.removeItemDecoration(decoration);
                }
            }
        }

        // 更新网格项的背景与 Z 轴偏移
        public  void updateFocusBackground(View viewItem, boolean hasFocus) {
            // A null lookup fails both instanceof checks and is ignored. TextView and FrameLayout
            // use opposite depths: the TextView rises to 5 when unfocused, the FrameLayout when
            // focused.
            if (viewItem instanceof TextView) {
                TextView llContainer = (TextView) viewItem;
                if (hasFocus) {
                    llContainer.setBackgroundResource(DrawableIds.drawableItemUpperE0);
                    llContainer.setTranslationZ(0);
                } else {
                    llContainer.setBackgroundResource(DrawableIds.drawableItemUpperD0);

                    llContainer.setTranslationZ(5);
                }
            } else if (viewItem instanceof FrameLayout) {
                FrameLayout llContainer = (FrameLayout) viewItem;
                if (hasFocus) {
                    llContainer.setBackgroundResource(DrawableIds.drawableItemUpperE0);
                    llContainer.setTranslationZ(5);
                } else {
                    llContainer.setBackgroundResource(DrawableIds.drawableItemUpperF0);

                    llContainer.setTranslationZ(0);
                }
            }
        }
        //通用-列表区域的item设置改值

        /**
         * 更新标题状态
         *
         * @param tvItemName
         * @param hasFocus
         */
        public void updateTextFocus(View tvItemName, boolean hasFocus) {
            // Null or non-TextView views are ignored; focus swaps the background and text colour
            // between the resources set in each branch.
            if (tvItemName instanceof TextView) {
                TextView tvName = (TextView) tvItemName;
                if (hasFocus) {
                    tvName.setBackgroundResource(DimenIds.dimenItemUpperC);
                    tvName.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.dimenItemK));
                } else {
                    tvName.setBackgroundResource(DrawableIds.drawableItemUpperI0);
                    tvName.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.dimenItemUpperC));
                }
            }
        }

    }

    public interface ChildFocusListener {
        /**
         * Receives the focused row's adapter position within the parent list.
         */
        void onChildFocused(int position);
    }

}
