/*
 * Shows a TV live-channel list panel that slides in over the activity's content view. It lists one
 * channel group at a time, page by page in a TvRecyclerView. Arrow buttons and left/right border
 * keys switch groups, and up/down border keys turn pages. Groups and channels that carry a
 * password are gated behind an input field or dialog, and a confirmed channel is handed to the
 * ViewListener along with its group, page and row. Call setMenuView and setChannelGroupLists
 * before show, because show attaches to the stored anchor and setData indexes the group list. The
 * list flows through shared fields (groupPosition, nowPage, channelPosition, channelList and the
 * two boolean flags), and a delayed FADE_OUT message closes the panel when nothing happens.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.ListLayoutManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.livetv.ChannelNavigator;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dialog.InputDialog;
import util.OnTextChangedListener;
import me.jessyan.autosize.utils.ScreenUtils;
import toast.ToastUtil;

import app.livetv.ChannelAdapter;

import listener.ViewListener;

import user.UserManager;

/**
 * Holds the single inflated menu as its only child and slides it by scrolling its own content with
 * a Scroller.
 */
public class FasSlideView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Keeps only a weak reference to the panel, so a queued delayed message holds no strong
     * reference to it. If the panel is already gone, the message is dropped. Only FADE_OUT has an
     * action; other codes fall through.
     */
    public static class MsgHandler extends Handler {

        private final WeakReference<FasSlideView> mView;

        public MsgHandler(FasSlideView parent) {
            this.mView = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            FasSlideView view = this.mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    Logger.debug("FasSlideView---关闭列表");
                    view.dismiss();
                    break;
            }
        }
    }

    public FasSlideView(Context context) {
        this(context, null);
    }

    public FasSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FasSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Children such as the list or the password field get focus first; the panel takes focus
        // only if none of them accepts it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mScroller = new Scroller(context);
        int screenWidth[] = ScreenUtils.getScreenSize(context);
        mScreenWidth = screenWidth[0];
        // Starts with an estimate of 7/9 of the screen width, using integer division: 1920 gives
        // 13440 / 9 = 1493. setMenuView later replaces it with the measured width.
        mMenuWidth = mScreenWidth * 7 / 9;
    }


    /**
     * 创建实例
     */
    public static FasSlideView create(Activity activity) {
        return new FasSlideView(activity);
    }


    /**
     * 生成一个View后，将其传递以取代之前的mMenuView
     */
    public void setMenuView(Activity mActivity, String appType) {
        // Must run before show. It builds the views and listeners and records the
        // android.R.id.content container the panel attaches to when shown.
        this.mActivity = mActivity;
        this.appType = appType;
        mMenuView = createView(mActivity);
        LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Clears any earlier menu so each call leaves exactly one child.
        removeAllViews();
        addView(mMenuView, rl);
        // The width is only known after a layout pass, so it is read in a posted runnable. Until
        // then, scroll distances use the 7/9 estimate.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        mAnchorVGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    public void setPage(int nowPage, int channelPosition, int groupPosition, int lastPageSize) {
        // These positions take effect on the next setData or list refresh.
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
    }

    /**
     * isCollectBoolean marks the current list as the favourites list, where a long press deletes
     * the row. isOpenGroupPassword marks the current group's password as entered, which skips
     * channel passwords and blocks favouriting.
     */
    public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        this.isCollectBoolean = isCollectBoolean;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    /**
     * 加载布局并初始化
     */
    private View createView(Context context) {
        // Inflated without a parent, so the root layout params from XML are dropped; setMenuView
        // supplies its own.
        View view = LayoutInflater.from(context).inflate(LayoutIds2.fas_slide_view, null);
        initView(view);
        initListener();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        top_classification = view.findViewById(ResourceIds.top_classification);
        rvChannel = view.findViewById(ResourceIds.rv_channel);
        etPassword = view.findViewById(ResourceIds.et_password);
        ibLeftArrow = view.findViewById(ResourceIds.ib_left_arrow);
        ibRightArrow = view.findViewById(ResourceIds.ib_right_arrow);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);

        rvChannel.addItemDecoration(new SpacesItemDecoration(4));
        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {
                // Any list activity restarts the auto-close timer. Clearing isOnKeyGroupPassword
                // first makes handlerRemoveMessage arm the 10 second countdown again.
                handlerRemoveMessage();
                isOnKeyGroupPassword = false;

                // -1 means no item is under the click.
                if (position == -1) {
                    return;
                }

                // onLongItemClick sets this flag. If it is still set when the click arrives, the
                // click is ignored and the flag is cleared below.
                if (!isItemLongClick) {
                    channelPosition = position;
                    Logger.debug("单按...." + position);
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    // Choosing the channel that is already playing only shows a toast and does not
                    // notify the listener.
                    if (UserManager.getCurrentChannelNumber() == channel.getChannelNumber()) {
                        String notPlay = mContext.getResources().getString(StringRes.channel_is_playing);
                        ToastUtil.showToast(notPlay);
                        return;
                    }
                    // Goes through the channel password check, which ends in findEpg on success.
                    isChannelPassword(channel);
                }

                isItemLongClick = false;

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = false;
                // Records the focused row within the current page; the DOWN border handler
                // compares it with the page's last row.
                channelViewPosition = position;
                // A new key listener is set on each selected row. On key up, Menu closes the panel
                // and sends the SliderProxy broadcast. Returning false lets the key continue to
                // other handlers.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return false;
                        }
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MENU:
                                dismiss();
                                SliderProxy.sendBroadcast();
                                break;
                        }
                        return false;
                    }
                });
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                isItemLongClick = true;
                if (position == -1) {
                    return true;
                }
                if (isOpenGroupPassword) {
                    ToastUtil.showToast("有密码不能收藏....");
                    return true;
                }
                if (channelAdapter == null) {
                    return true;
                }
                Channel channel = (Channel) channelAdapter.getItem(position);
                if (UserManager.getChannelStore(TVApplication.getAppContext()).isFavorite(channel, appType)) {
                    Logger.debug("长按....");
                    if (isCollectBoolean) {
                        UserManager.getChannelStore(TVApplication.getAppContext()).removeFavorite(channel, appType);
                        channelAdapter.removeItem(position);
                        // onClickRight skips empty groups itself, so this lands on the next
                        // non-empty group.
                        if (channelAdapter.getItemCount() == 0) {
                            onClickRight();
                        }
                        isItemLongClick = false;
                        return true;
                    } else {
                        UserManager.getChannelStore(TVApplication.getAppContext()).removeFavorite(channel, appType);
                    }
                } else {
                    UserManager.getChannelStore(TVApplication.getAppContext()).addFavorite(channel, appType);
                }

                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }
        });

        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("焦点：" + hasFocus);
            }
        });

        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first event of a key is handled, so holding a key does not flip pages
                // or groups repeatedly. Returning false leaves the event to the recycler as well.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Moving up past the top goes to the previous page and selects index
                            // 7, which the DOWN branch also treats as the last row of a full page.
                            channelPosition = 7;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.debug("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            // With a positive lastPageSize, only its last index pages forward; for
                            // example, lastPageSize 3 pages from row 2. Otherwise only row 7 does.
                            // Paging starts again at row 0.
                            if (lastPageSize > 0) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            } else {
                                if (channelViewPosition == 7) {
                                    channelPosition = 0;
                                    dwonRight();
                                    Logger.debug("下一页");
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Logger.debug("右边");
                            onClickLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Logger.debug("左边");
                            onClickRight();
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only acts while shown. It resets to page 1 and row 0, then steps to the previous group,
     * wrapping: with 5 groups, index 0 becomes -1 and then 4. Group id -1 reads the favourites
     * from the channel store. An empty group is skipped by recursing to the one before it.
     */
    private void onClickLeft() {
        handlerRemoveMessage();
        channelPosition = 0;
        nowPage = 1;
        if (mShow) {
            groupPosition--;
            if (groupPosition == -1) groupPosition = channelGroupLists.size() - 1;
            setGroupName(top_classification, channelGroupLists.get(groupPosition));
            ChannelGroup group = channelGroupLists.get(groupPosition);
            if (group.getGroupId() == -1) {
                channelList = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(appType);
            } else {
                channelList = group.getList();
            }
            Logger.info("-channelList:" + channelList.size() + "_GroupId" + group.getGroupId());
            if (channelList.isEmpty()) {
                onClickLeft();
                return;
            }
            isGroupPassword(group, false);
        }

    }

    /**
     * Mirror of onClickLeft going forward, wrapping at the end: with 5 groups, index 4 becomes 5
     * and then 0. Empty groups are skipped by recursing.
     */
    private void onClickRight() {
        handlerRemoveMessage();
        channelPosition = 0;
        nowPage = 1;
        if (mShow) {
            groupPosition++;
            if (groupPosition == channelGroupLists.size()) groupPosition = 0;
            setGroupName(top_classification, channelGroupLists.get(groupPosition));
            ChannelGroup group = channelGroupLists.get(groupPosition);
            if (group.getGroupId() == -1) {
                channelList = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(appType);
            } else {
                channelList = group.getList();
            }
            if (channelList.isEmpty()) {
                onClickRight();
                return;
            }
            isGroupPassword(group, false);
        }
    }

    /**
     * Moves to the next page and wraps from the last page to the first; with pageCount 3, page 3
     * goes to 1. pageCount comes from the last refreshProgramAdapter.
     */
    private void dwonRight() {
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage++;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * Moves to the previous page and wraps from page 1 to pageCount.
     */
    private void upLeft() {
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage--;
        }
        refreshProgramAdapter(channelList);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ib_left_arrow) {//左箭头。
            onClickLeft();
        } else if (id == ResourceIds.ib_right_arrow) {//右箭头。
            onClickRight();
        }
    }

    /**
     * Redraws the rows of the adapter already in place; does nothing before any list has been
     * built.
     */
    public void refreshChanellAdpter() {
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Number of pages in the current channelList. It is set only by refreshProgramAdapter and is 0
     * before that.
     */
    private int pageCount;

    /**
     * 刷新节目Adapter
     */
    private void refreshProgramAdapter(List<Channel> channelList) {
        // A null list leaves the current adapter untouched. Each call builds a new adapter that
        // shows one page of the list. An empty list gives an empty adapter and leaves pageCount
        // unchanged.
        if (channelList == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        if (channelList.size() == 0) {
            channelAdapter.setData(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
        } else {
            pageCount = ChannelNavigator.getPageCount(channelList);
            Logger.debug("--------nowPage-----:" + nowPage);
            ChannelNavigator channelNavigator = new ChannelNavigator();
            // lastPageSize is written only through this callback from ChannelNavigator.
            channelNavigator.setLastPageListener(new ChannelNavigator.LastPageSizeListener() {
                @Override
                public void onLastPageSize(int size) {
                    lastPageSize = size;
                }
            });
            // Keeps nowPage in range after the list shrinks. For example, page 4 of a list that
            // now has 2 pages falls back to page 1.
            if (nowPage > pageCount) {
                nowPage = 1;
            }
            List<Channel> channels = channelNavigator.getChannelsOfPage(channelList, nowPage);
            if (channels != null) {
                channelAdapter.setData(channels);
                rvChannel.setAdapter(channelAdapter);
                // channelPosition is a row index within the page being shown.
                rvChannel.setSelection(channelPosition);
            }
        }
    }

    private void showChannelEpg(Channel channels) {


    }

    private TvRecyclerView rvChannel;
    private View ibLeftArrow;
    private View ibRightArrow;
    private TextView top_classification;
    private ViewListener ViewListener;
    private Scroller mScroller = null;

    /**
     * 1-based page number within channelList.
     */
    private int nowPage = 1;
    private int lastPageSize = 0;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Message code for closing the panel, both after the delay given to show and after 10 seconds
     * without activity.
     */
    private static final int FADE_OUT = 0x1002;
    private static final int ADMIN_FACE_OUT = 0x1003;
    private MsgHandler msgHandler = new MsgHandler(this);

    private Activity mActivity;
    private boolean mIsMoving = false;
    private boolean mShow = false;
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    private ChannelAdapter channelAdapter;
    /**
     * 0-based row to select. In paged mode it counts within the page; in touch mode it counts
     * within the whole list. It is also reported to the listener through Page.
     */
    private int channelPosition = 0;
    /**
     * Row currently focused in the list, or -1 before any selection.
     */
    private int channelViewPosition = -1;
    /**
     * Index into channelGroupLists, starting at 1. When it is -1, setData does nothing.
     */
    private int groupPosition = 1;
    private String groupAdmin;
    private boolean isInEtAdmin = false;
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    private boolean isItemLongClick = false;
    /**
     * True when the panel was opened by touch. In that mode the list is shown unpaged and no
     * inactivity timer is armed.
     */
    private boolean isOnKeyTouch = false;

    private ViewGroup mAnchorVGroup;
    private View mMenuView;

    private EditText etPassword;
    /**
     * True while the group password field is in use; the inactivity timer is held off while it is
     * set.
     */
    private boolean isOnKeyGroupPassword = false;
    /**
     * Kept so the previous watcher can be removed before textChanged adds a new one.
     */
    private OnTextChangedListener groupPasswordWatcher;
    private String serviceTime = null;
    private String appType;
    private int number = 10;


    /**
     * 动画运行的时间
     */
    private int mDuration = 600;

    /**
     * 弹出SlideView
     * delay不为0时，到时自动关闭
     */
    public void show(int delay, boolean isTouch) {
        // A panel that is already shown, even while still sliding in, is not shown again.
        if (!isShow()) {
            isOnKeyTouch = isTouch;
            // Animates scrollX from mMenuWidth down to 0, so the menu slides from off-screen into
            // place over mDuration ms.
            startScroll(mMenuWidth, -mMenuWidth, mDuration);
            mShow = true;
            switchMaskView(true);
            setData(isOnKeyTouch);      // 重新设置数据

            // With a delay of 0 no timed close is scheduled. A nonzero delay replaces any pending
            // close.
            Message msg = msgHandler.obtainMessage(FADE_OUT);
            if (delay != 0) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * 判断菜单是否显示
     *
     * @return true or false
     */
    public boolean isShow() {
        return mShow;
    }

    /**
     * true attaches the panel to the anchor. false calls onClose, detaches the panel and makes it
     * unfocusable, so setViewListener must have been called before a dismiss with an anchor
     * present.
     */
    private void switchMaskView(boolean flag) {
        if (flag) {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                addMenuView();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(mDuration);
            }
        } else {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                ViewListener.onClose();
                mAnchorVGroup.removeView(this);
                setFocusable(false);
            }
        }
    }


    private void addMenuView() {
        // Fills the content view except for a 55 px left margin; FrameLayout margins are in
        // pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 55;
        mAnchorVGroup.addView(this, params);
        // Skipped when the password field has replaced the list. The focus request is posted so it
        // runs after the panel has been attached and laid out.
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        }
    }


    /**
     * 关闭列表
     */
    public void dismiss() {
        Logger.debug("FasSlideView----dismiss--关闭列表");
        // Runs when the panel is shown, still animating, or when no long press is in progress. It
        // scrolls by mMenuWidth from the current offset, detaches the panel, clears mShow and
        // cancels any pending timed close.
        if (isShow() || mIsMoving || !isItemLongClick) {
            startScroll(getScrollX(), mMenuWidth, mDuration);
            switchMaskView(false);
            mShow = false;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(mDuration);
            if (msgHandler != null) {
                msgHandler.removeMessages(FADE_OUT);
            }
        }
    }

    /**
     * 菜单的Animation是否在运行
     *
     * @return true or false
     */
    public boolean animIsMoving() {
        return mIsMoving;
    }


    /**
     * The Scroller only computes positions. invalidate makes the view call computeScroll, which
     * applies them frame by frame and clears mIsMoving when the scroll finishes.
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        Logger.debug("mScroller:" + mScroller);
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }


    /**
     * Attaches the current group, page and row to the channel as a Page, so the listener receives
     * where in the list the channel was chosen. It then passes on the two current flags. Without a
     * listener nothing happens.
     */
    private void findEpg(Channel channel) {
        if (ViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            channel.setPage(page);
            ViewListener.findEPG(channel);
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    private void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        if (ViewListener != null) {
            ViewListener.onBooleanChanged(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * 设置频道列表
     */
    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * 设置分组列表
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
    }

    /**
     * 监听回调
     */
    public void setViewListener(ViewListener listener) {
        ViewListener = listener;
    }

    /**
     * 根据变化重新设置数据
     */
    public void setData(boolean isTouch) {
        // Needs channelGroupLists to hold an entry at groupPosition, and also at index 1 when the
        // fallback below is taken.
        Logger.debug("=======================AgroupPosition======" + groupPosition);
        if (groupPosition == -1) {
            return;
        }
        ChannelGroup group = channelGroupLists.get(groupPosition);
        groupAdmin = group.getGroupPassword();
        setGroupName(top_classification, group);
        // For a group without a password, index 0 is read as the favourites from the channel store
        // and other indexes use the group's own list. A locked group that is not yet opened swaps
        // in the password field and stops here.
        if (TextUtils.isEmpty(groupAdmin)) {
            if (groupPosition == 0) {
                isCollectBoolean = true;
                channelList = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(appType);
            } else {
                channelList = group.getList();
                isCollectBoolean = false;
            }
        } else {
            Logger.debug("=======================123456======");
            if (!isOpenGroupPassword) {
                textChanged(group, isTouch);
                return;
            }
            channelList = group.getList();
        }

        // An empty list falls back to group 1, page 1, row 0. The unlocked flag is kept only if
        // the fallback is the same group; isGroupPassword then decides whether that group needs
        // its password.
        if (channelList.isEmpty()) {
            groupPosition = 1;
            channelPosition = 0;
            nowPage = 1;
            channelList = channelGroupLists.get(1).getList();
            ChannelGroup fallback = channelGroupLists.get(1);
            if (fallback != group) {
                isOpenGroupPassword = false;
            }
            setGroupName(top_classification, fallback);
            isGroupPassword(fallback, isTouch);
            return;
        }

        showAdapter(isTouch);
    }

    /**
     * Touch mode shows the whole list in one scrolling adapter; key mode shows one page at a time.
     */
    private void showAdapter(boolean isTouch) {
        if (isTouch) {
            touchRefreshProgramAdapter(channelList, isTouch);
        } else {
            refreshProgramAdapter(channelList);
        }
    }


    /**
     * Shows the list again and hides the password field before picking the group's list. A locked
     * group that has not been opened goes to textChanged instead. Opening a group without a
     * password clears the unlocked flag, so an earlier unlock does not carry over.
     */
    private void isGroupPassword(ChannelGroup group, boolean isTouch) {
        Logger.info("-密码" + !TextUtils.isEmpty(group.getGroupPassword()) + "_GroupId" + group.getGroupId());
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(group.getGroupPassword())) {
            if (isOpenGroupPassword) {
                isCollectBoolean = false;
                channelList = group.getList();
            } else {
                textChanged(group, isTouch);
                return;
            }
        } else {
            isOpenGroupPassword = false;
            if (group.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(appType);
            } else {
                isCollectBoolean = false;
                channelList = group.getList();
            }
        }


        showAdapter(isTouch);
    }

    private void isChannelPassword(Channel channel) {
        System.out.println("***********频道：" + !TextUtils.isEmpty(channel.getChannelPassword()));
        // Inside an unlocked group, channel passwords are not asked for.
        if (isOpenGroupPassword) {
            findEpg(channel);
            return;
        }
        if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
        } else {
            final InputDialog inputDialog = new InputDialog();
            inputDialog.show(mActivity);
            // The whole text is compared on every change. The dialog therefore confirms as soon as
            // the typed text equals the password, and a wrong entry gets no response.
            inputDialog.setOnTextChangedListener(new OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    if (sequence.length() != 0) {
                        if (channel.getChannelPassword().equals(sequence.toString())) {
                            findEpg(channel);
                            inputDialog.dismiss();
                        }

                    }
                }
            });
        }
    }


    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            Logger.debug("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            // In touch mode or during password entry, the pending close is only cancelled.
            // Otherwise it is re-armed for 10 seconds, so each interaction pushes the close back.
            // The SliderProxy broadcast is sent in both cases.
            if (isOnKeyTouch || isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
            } else {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);// 无操作时，10秒自动消失
            }
            SliderProxy.sendRemoveTimeBroadcast();
        }
    }

    /**
     * 改变事件处理
     */
    private void textChanged(final ChannelGroup channelGroup, final boolean isTouch) {
        Logger.debug("---------------textChanged");
        // Replaces the list with the password field. Focus is requested in a posted runnable so it
        // runs after the visibility changes.
        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(View.GONE);
        rvChannel.setFocusable(false);
        etPassword.post(new Runnable() {
            public void run() {
                etPassword.setFocusable(true);//设置可获得焦点
                etPassword.setFocusableInTouchMode(true);//设置可触摸
                etPassword.requestFocus();//请求获得焦点
            }
        });
        // Removing the previous watcher leaves the field checking only the current group's
        // password.
        if (groupPasswordWatcher != null) {
            etPassword.removeTextChangedListener(groupPasswordWatcher);
        }
        groupPasswordWatcher = new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                if (sequence.length() != 0) {
                    Logger.debug("-------" + sequence.length());
                    // The full field text must equal the group password. Matching makes the group
                    // unlocked and not the favourites list, then shows its channels.
                    if (channelGroup.getGroupPassword().equals(sequence.toString())) {
                        rvChannel.setVisibility(View.VISIBLE);
                        etPassword.post(new Runnable() {
                            @Override
                            public void run() {
                                // setText("") fires this watcher again with empty text, which the
                                // length check ignores.
                                etPassword.setText("");
                                etPassword.setFocusable(false);
                                etPassword.setVisibility(View.GONE);
                                rvChannel.setFocusable(true);
                                rvChannel.requestFocus();
                                hideKeyboard(etPassword);
                            }
                        });
                        isCollectBoolean = false;
                        isOpenGroupPassword = true;
                        channelList = channelGroup.getList();
                        isOnKeyGroupPassword = false;
                        showAdapter(isTouch);
                    }


                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);
        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });
        // Keeps the flag in step with the field's focus, so the inactivity timer stays off only
        // while the field is focused.
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isOnKeyGroupPassword = hasFocus;
            }
        });
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                handlerRemoveMessage();
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    // Left or right on key down leaves password entry. The field is cleared and
                    // hidden, the list is shown and focused at channelPosition, and the position
                    // is then reset to 0. Returning false still passes the key on.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        etPassword.setText("");
                        etPassword.setFocusable(false);
                        etPassword.setVisibility(View.GONE);
                        rvChannel.setVisibility(View.VISIBLE);
                        rvChannel.requestFocus();
                        rvChannel.setSelection(channelPosition);
                        channelPosition = 0;
                        isOnKeyGroupPassword = false;
                        break;
                }
                return false;
            }
        });
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED requests the soft keyboard explicitly for the field.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the view must be attached for the keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置分组名称
     */
    public void setGroupName(TextView groupName, ChannelGroup group) {
        // Group id 0 always shows the default group name. Otherwise the language string picks the
        // "chinese", "Fanti" or other localized name, falling back to getGroupName when that name
        // is null.
        if (group == null) {
            return;
        }
        if (group.getGroupId() == 0) {
            groupName.setText(TVApplication.getAppResources().getString(StringRes.default_group_name));
            return;
        }
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            groupName.setText(group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName());
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            groupName.setText(group.getGroupNtw() != null ? group.getGroupNtw() : group.getGroupName());
        } else {
            groupName.setText(group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName());
        }
    }

    /**
     * Used in touch mode: the whole list goes into one adapter with no paging, so channelPosition
     * indexes the full list. The scroll is posted so it runs once the layout manager is in place,
     * and the layout manager is cast to ListLayoutManager.
     */
    private void touchRefreshProgramAdapter(List<Channel> channelList, boolean isTouch) {
        if (channelList == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        if (channelList.size() == 0) {
            channelAdapter.setData(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);
        } else {
            channelAdapter.setData(channelList);
            rvChannel.setAdapter(channelAdapter);
            rvChannel.setTouch(isTouch);
            if (isTouch) {
                rvChannel.post(() -> {
                    ListLayoutManager layoutManager =
                            (ListLayoutManager) rvChannel.getLayoutManager();
                    Logger.debug("getLayoutManager--getLayoutManager:" + layoutManager);
                    if (layoutManager != null) {
                        layoutManager.scrollToPosition(channelPosition);
                    }
                });

            } else {
                rvChannel.setSelection(channelPosition);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the scroll runs, each frame moves to the scroller's position and asks for another
        // frame. mIsMoving follows whether the scroll is still running.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.debug("FasSlideView--MotionEvent-" + ev.getAction());
        // A touch down that reaches the panel itself, because no child consumed it, closes a shown
        // panel and consumes the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
