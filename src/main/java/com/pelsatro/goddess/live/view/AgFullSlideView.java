/*
 * Runs a full-height side panel attached to an activity's content root: a group list on the left
 * and a channel grid, paged ten channels at a time, on the right. Choosing a group loads its
 * channels into the grid, or shows a password field in place of the grid when the group has a
 * password. Choosing a channel may need a channel password, then its page, slot, group and group
 * id go to the ViewListener as a Page via findEPG. Opening and closing are horizontal slide
 * animations, and a handler message closes the panel after 10 seconds without key releases or
 * password typing. setMenuView must run before any method that touches the inflated views.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import app.livetv.ChannelGroupAdapter;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dialog.InputDialog;
import util.OnTextChangedListener;

import adapter.ProgramAdapter;

import listener.ViewListener;

import user.UserManager;

public class AgFullSlideView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Message codes used with msgHandler.
     */
    private static final int FADE_OUT = 4098;

    /**
     * Handled by sliding the panel out; UPDATA_UI is handled by binding the group adapter.
     */
    private static final int ADMIN_FACE_OUT = 4099;
    private ViewListener viewListener;
    private Activity mActivity;
    private Context mContext;
    private String groupAdmin;
    private View mMenuView;
    /**
     * True once the current group's password has been typed correctly. While true, channels in the
     * group skip their own password, and it is cleared when a group with a different or empty
     * password is chosen.
     */
    public boolean Groupopen = false;
    /**
     * Starts true even though setMenuView begins with a slide-out; the end of that slide sets it
     * false.
     */
    private boolean ViewIsShow = true;
    /**
     * True from the start to the end of a slide. show() ignores toggles while it is set.
     */
    private boolean AnimIsMoveing = false;
    private EditText et_password;
    private View passwordview;
    private ViewGroup mAnchorGroup;
    private String appType;
    private TvRecyclerView GroupListview;
    private ChannelGroupAdapter columnAdapter;
    private ProgramAdapter programAdapter;
    private GridView gridView;
    private static final int UPDATA_UI = 4100;

    /**
     * Static accessors like this one let the anonymous listeners and runnables below read and
     * write the private state of a given instance.
     */
    public static int getChannelPosition(AgFullSlideView libView) {
        return libView.AchnnelPosition;
    }

    public static int getGroupPosition(AgFullSlideView libView) {
        return libView.AgroupPosition;
    }

    public static int getNowPage(AgFullSlideView libView) {
        return libView.Anowpage;
    }

    /**
     * Duration in milliseconds of both the slide-in and the slide-out.
     */
    private long AnimTime = 600L;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Created during construction, so the handler uses the looper of the constructing thread,
     * normally the main thread.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    /**
     * One-based page of ten channels; together with AchnnelPosition (the slot within the page) it
     * locates a channel in the grid.
     */
    private int Anowpage = 1;
    private int AchnnelPosition = 0;
    /**
     * Group shown when the panel slides in; set by setPage, unlike nowgroupPos, which follows the
     * list highlight.
     */
    private int AgroupPosition = 0;
    /**
     * Set when a slide-in ends, because the end handler already builds the grid; the next group
     * click or selection then skips its own grid rebuild once and clears the flag.
     */
    private boolean isViewAnimEnd = false;

    /**
     * Uses the activity as the context, but the panel has no content until setMenuView is called.
     */
    public static AgFullSlideView create(Activity activity) {
        return new AgFullSlideView(activity);
    }

    /**
     * Inflated with no parent, so the layout root gets its parameters only later, when setMenuView
     * adds it.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds2.full_slide_menu, null);
        initView(view);
        return view;
    }

    public static TvRecyclerView getGroupListview(AgFullSlideView libView) {
        return libView.GroupListview;
    }

    public AgFullSlideView(Context context) {
        super(context);
        mContext = context;
    }

    public AgFullSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AgFullSlideView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
    }

    public static boolean isViewShow(AgFullSlideView libView) {
        return libView.ViewIsShow;
    }

    public static String getAppType(AgFullSlideView libView) {
        return libView.appType;
    }

    public static List getChannelGroupLists(AgFullSlideView libView) {
        return libView.channelGroupLists;
    }

    public static List getChannelList(AgFullSlideView libView) {
        return libView.channelList;
    }

    public static ChannelGroupAdapter getColumnAdapter(AgFullSlideView libView) {
        return libView.columnAdapter;
    }

    /**
     * Holds the panel weakly, so pending delayed messages do not keep a dropped panel alive.
     */
    public class MsgHandler extends Handler {
        private final WeakReference<AgFullSlideView> mView;

        public MsgHandler(AgFullSlideView libView) {
            this.mView = new WeakReference<>(libView);
        }

        /**
         * Messages are dropped once the view has been collected. FADE_OUT hides, ADMIN_FACE_OUT
         * slides out and UPDATA_UI binds the group adapter.
         */
        public void handleMessage(Message msg) {
            AgFullSlideView libView = this.mView.get();

            if (libView != null)
                switch (msg.what) {
                    default:
                        return;
                    case ADMIN_FACE_OUT:
                        libView.ViewAnimation(true);
                        return;
                    case FADE_OUT:
                        libView.dismiss();
                        return;
                    case UPDATA_UI:
                        UpDataAdapter();
                        return;
                }
        }
    }

    /**
     * Does nothing without a listener. Otherwise the channel carries the current group index,
     * page, slot and group id to the listener, which can restore the same place later.
     */
    private void findEpg(Channel channel) {
        if (this.viewListener != null) {
            Page page = new Page();
            page.setGroupPosition(this.nowgroupPos);
            page.setPage(this.Anowpage);
            page.setPosition(this.AchnnelPosition);
            page.setGroupId(this.AgroupId);
            channel.setPage(page);
            this.viewListener.findEPG(channel);
            setViewBoolean(this.isCollectBoolean, this.isOpenGroupPassword);
        }
    }

    /**
     * Index of the group last clicked or selected in the list; findEpg and onItemLongClick read
     * it.
     */
    private int nowgroupPos;

    /**
     * Wires the password field, the grid and the group list; it runs inside createView, before any
     * other method can reach these views.
     */
    private void initView(View view) {
        this.GroupListview = view.findViewById(ResourceIds.group_list);
        this.gridView = view.findViewById(ResourceIds.program_grid);
        this.et_password = view.findViewById(ResourceIds.et_password);
        this.passwordview = view.findViewById(ResourceIds.password_view);
        setFooterView();
        this.et_password.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Each keystroke restarts the 10 second auto-hide.
                AgFullSlideView.this.handlerRemoveMessage();
                // groupAdmin holds the current group's password, set in isGroupPassword. A match
                // hides the keyboard, but the grid is revealed only when the match is not
                // empty.
                if (text.toString().equals(AgFullSlideView.getGroupAdmin(AgFullSlideView.this))) {
                    AgFullSlideView.this.hideKeyboard(et_password);
                    if (text.toString().length() > 0) {
                        if (AgFullSlideView.getGridView(AgFullSlideView.this).getVisibility() == View.GONE)
                            AgFullSlideView.getGridView(AgFullSlideView.this).setVisibility(View.VISIBLE);
                        if (AgFullSlideView.getPasswordEdit(AgFullSlideView.this).getVisibility()== View.VISIBLE)
                            AgFullSlideView.getPasswordEdit(AgFullSlideView.this).setVisibility(View.GONE);
                        if (AgFullSlideView.getPasswordView(AgFullSlideView.this).getVisibility()==View.VISIBLE)
                            AgFullSlideView.getPasswordView(AgFullSlideView.this).setVisibility(View.GONE);
                        // Focus moves from the password field to the unlocked grid, and the grid
                        // is rebuilt from the current channel list.
                        AgFullSlideView.this.et_password.setFocusable(false);
                        AgFullSlideView.getGridView(AgFullSlideView.this).setFocusable(true);
                        AgFullSlideView.getGridView(AgFullSlideView.this).requestFocus();
                        Groupopen = true;
                        Logger.debug("159 打开groupopen");
                        upDateGridView(channelList);
                    }
                }
            }
        });
        // Tapping the field restarts the auto-hide and forces the soft keyboard open.
        this.et_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AgFullSlideView.this.handlerRemoveMessage();
                AgFullSlideView.this.showKeyboard(et_password);
            }
        });
        this.gridView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        this.gridView.setOnItemLongClickListener(this);
        // Click and selection both switch groups in the same way; only a click on a row past the
        // groups opens the menu.
        this.GroupListview.setOnItemListener(new SimpleOnItemListener() {
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                ChannelGroup channelGroup;
                // A row past the groups (a MENU row) opens the menu instead of acting as a
                // group, and selecting it does nothing.
                if (position >= AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).size()) {
                    AgFullSlideView.getViewListener(AgFullSlideView.this).openMenu();
                } else {
                    AgFullSlideView.setChannelList2(AgFullSlideView.this, ((ChannelGroup) AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).get(position)).getList());
                    AgFullSlideView.getColumnAdapter(AgFullSlideView.this).setSelectedPosition(position);
                    AgFullSlideView.getColumnAdapter(AgFullSlideView.this).notifyDataSetChanged();
                    channelGroup = (ChannelGroup) AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).get(position);
                    AgFullSlideView.setNowgroupPos(AgFullSlideView.this, position);
                    AgFullSlideView.setGroupId(AgFullSlideView.this, channelGroup.getGroupId());
                    // A group id of -1 takes its channels from the user's channel store for the
                    // current appType instead of from the group itself.
                    if (channelGroup.getGroupId() == -1) {
                        AgFullSlideView.setChannelList2(AgFullSlideView.this, UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(AgFullSlideView.getAppType(AgFullSlideView.this)));
                    }
                    // Runs after the channel list is set, so an already open group, which does not
                    // hide the grid, still shows the new list.
                    AgFullSlideView.this.isGroupPassword(channelGroup, false);
                    if (!AgFullSlideView.isAnimEnd(AgFullSlideView.this))
                        upDateGridView(getChannelList(AgFullSlideView.this));
                    AgFullSlideView.setAnimEnd(AgFullSlideView.this, false);
                }
            }

            // Fires as focus moves through the list, so moving the highlight switches groups
            // without a click.
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (position >= AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).size())
                    return;
                AgFullSlideView.setChannelList2(AgFullSlideView.this, ((ChannelGroup) AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).get(position)).getList());
                AgFullSlideView.getColumnAdapter(AgFullSlideView.this).setSelectedPosition(position);
                AgFullSlideView.getColumnAdapter(AgFullSlideView.this).notifyDataSetChanged();
                ChannelGroup channelGroup = (ChannelGroup) AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).get(position);
                AgFullSlideView.setNowgroupPos(AgFullSlideView.this, position);
                AgFullSlideView.setGroupId(AgFullSlideView.this, channelGroup.getGroupId());
                if (channelGroup.getGroupId() == -1) {
                    AgFullSlideView.setChannelList2(AgFullSlideView.this, UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(AgFullSlideView.getAppType(AgFullSlideView.this)));
                }
                AgFullSlideView.this.isGroupPassword(channelGroup, false);
                if (!AgFullSlideView.isAnimEnd(AgFullSlideView.this))
                    upDateGridView(getChannelList(AgFullSlideView.this));
                AgFullSlideView.setAnimEnd(AgFullSlideView.this, false);
            }
        });
    }

    /**
     * Opens the EPG request in three cases, checked in order: the group is already unlocked, the
     * channel has no password, or the password typed into the input dialog matches.
     */
    private void isChannelPassword(final Channel channel) {
        System.out.println("***********频道：" + channel.getChannelPassword());
        if (Groupopen) {
            findEpg(channel);
            return;
        }
        Logger.debug("----密码为:" + channel.getChannelPassword());
        if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
            return;
        }
        final InputDialog inputDialog = new InputDialog();
        inputDialog.setActivity(this.mActivity);
        inputDialog.setOnTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Compared on each text change, so the request goes out as soon as the full
                // password is typed, with no confirm key; empty text never matches.
                if (text.length() == 0 || !channel.getChannelPassword().equals(text.toString()))
                    return;
                AgFullSlideView.this.findEpg(channel);
                inputDialog.dismiss();
            }
        });
    }

    /**
     * Puts the password field and grid into one of three states: no password shows the grid, an
     * unlocked group keeps the grid, and a locked group shows the field. The stored groupAdmin is
     * the value that the password TextWatcher compares against.
     */
    private void isGroupPassword(ChannelGroup group, boolean password) {
        Logger.debug("----分组密码：" + group.getGroupPassword());
        // Staying on a group with the same password keeps it unlocked; any other password locks it
        // again.
        if (!TextUtils.equals(this.groupAdmin, group.getGroupPassword()))
            this.Groupopen = false;
        this.groupAdmin = group.getGroupPassword();
        if (TextUtils.isEmpty(group.getGroupPassword())) {
            Logger.debug("密码为空");
            if (this.et_password.getVisibility() == View.VISIBLE)
                this.et_password.setVisibility(View.GONE);
            if (this.passwordview.getVisibility() == View.VISIBLE)
                this.passwordview.setVisibility(View.GONE);
            if (this.gridView.getVisibility() == View.GONE)
                this.gridView.setVisibility(View.VISIBLE);
            // A group without a password is never counted as open, so channel passwords still
            // apply inside it.
            this.Groupopen = false;
        } else if (this.Groupopen) {
            Logger.debug("---------密码组已经打开了");
            if (this.et_password.getVisibility() == View.VISIBLE)
                this.et_password.setVisibility(View.GONE);
            if (this.passwordview.getVisibility() == View.VISIBLE)
                this.passwordview.setVisibility(View.GONE);
            if (this.gridView.getVisibility() == View.GONE)
                this.gridView.setVisibility(View.VISIBLE);
            // Clearing fires the TextWatcher, which restarts the auto-hide timer. Empty text
            // cannot unlock, because the unlock needs a non-empty match.
            this.et_password.setText("");
        } else {
            Logger.debug("-----------密码组关闭");
            if (this.et_password.getVisibility() == View.GONE)
                this.et_password.setVisibility(View.VISIBLE);
            if (this.passwordview.getVisibility() == View.GONE)
                this.passwordview.setVisibility(View.VISIBLE);
            if (this.gridView.getVisibility() == View.VISIBLE)
                this.gridView.setVisibility(View.GONE);
            // Clearing the field also fires the TextWatcher and restarts the auto-hide; focusable
            // in both modes so DPAD-right or touch can reach it.
            this.et_password.setText("");
            this.et_password.setFocusable(true);
            this.et_password.setFocusableInTouchMode(true);
        }
    }

    public static EditText getPasswordEdit(AgFullSlideView libView) {
        return libView.et_password;
    }

    public static GridView getGridView(AgFullSlideView libView) {
        return libView.gridView;
    }

    public static String getGroupAdmin(AgFullSlideView libView) {
        return libView.groupAdmin;
    }

    public static boolean isAnimEnd(AgFullSlideView libView) {
        return libView.isViewAnimEnd;
    }

    public static View getPasswordView(AgFullSlideView libView) {
        return libView.passwordview;
    }

    public static ProgramAdapter getProgramAdapter(AgFullSlideView libView) {
        return libView.programAdapter;
    }

    public static ViewListener getViewListener(AgFullSlideView libView) {
        return libView.viewListener;
    }

    public static void setGroupId(AgFullSlideView libView, int groupId) {
        libView.AgroupId = groupId;
    }

    public static void setAnimMoving(AgFullSlideView libView, boolean moving) {
        libView.AnimIsMoveing = moving;
    }

    public static void setViewShow(AgFullSlideView libView, boolean show) {
        libView.ViewIsShow = show;
    }

    private void setFooterView() {
    }

    private void showChannelEpg(Channel channel) {
    }

    /**
     * Takes a raw List, so the generic setter and the static setters here can store the same list.
     */
    public static void setChannelList2(AgFullSlideView libView, List channelList) {
        libView.channelList = channelList;
    }

    public static void setAnimEnd(AgFullSlideView libView, boolean end) {
        libView.isViewAnimEnd = end;
    }

    public static void setNowgroupPos(AgFullSlideView libView, int pos) {
        libView.nowgroupPos = pos;
    }

    /**
     * Forwards both flags to the listener, when there is one.
     */
    private void viewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        if (this.viewListener != null)
            this.viewListener.onBooleanChanged(isCollect, isOpenGroupPassword);
    }

    public static void setProgramAdapter(AgFullSlideView libView, ProgramAdapter programAdapter) {
        libView.programAdapter = programAdapter;
    }

    public static void findEpgOf(AgFullSlideView libView, Channel channel) {
        libView.findEpg(channel);
    }

    public static void checkGroupPassword(AgFullSlideView libView, ChannelGroup group, boolean password) {
        libView.isGroupPassword(group, password);
    }

    public boolean IsShow() {
        return this.ViewIsShow;
    }

    /**
     * Only the first call creates and binds the group adapter, setting the saved group as selected
     * and activated; later calls leave the bound adapter as it is.
     */
    public void UpDataAdapter() {
        if (this.columnAdapter == null) {
            this.columnAdapter = new ChannelGroupAdapter(this.mContext, this.GroupListview);
            this.columnAdapter.setLayoutId(LayoutIds2.group_item);
            this.columnAdapter.setData(this.channelGroupLists);
            this.GroupListview.setSelection(this.AgroupPosition);
            this.GroupListview.setAdapter(this.columnAdapter);
            this.GroupListview.setItemActivated(this.AgroupPosition);
        }
    }


    /**
     * Slides this whole view horizontally by pixel offsets. Sliding out hides the menu content at
     * once and moves from x 1 to -2000; sliding in shows it and moves from -2000 to 0. Fill-after
     * keeps the end position. At the end, the moving flag clears and the shown flag becomes the
     * opposite of isStart.
     */
    public void ViewAnimation(final boolean isStart) {
        Logger.info("到这里了，再看看：" + isStart + ",mMenuView:" + mMenuView.getVisibility());
        Animation animation = null;
        if (isStart) {
            mMenuView.setVisibility(GONE);
            animation = new TranslateAnimation(1.0F, -2000.0F, 1.0F, 1.0F);
        } else {
            mMenuView.setVisibility(VISIBLE);
            animation = new TranslateAnimation(-2000.0F, 0.0F, 1.0F, 1.0F);
        }
        animation.setDuration(AnimTime);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // After a slide-in, the group list and the grid are bound on later UI passes
                // through post. channelGroupLists must hold an entry at AgroupPosition, because
                // the grid reads that group's channels.
                if (!isStart) {
                    AgFullSlideView.setAnimEnd(AgFullSlideView.this, true);
                    AgFullSlideView.getGroupListview(AgFullSlideView.this).post(new Runnable() {
                        public void run() {
                            UpDataAdapter();
                            Logger.debug("-----刷新第几页" + AgFullSlideView.getGroupPosition(AgFullSlideView.this));
                        }
                    });
                    AgFullSlideView.getGridView(AgFullSlideView.this).post(new Runnable() {
                        public void run() {
                            AgFullSlideView.setProgramAdapter(AgFullSlideView.this, new ProgramAdapter(((ChannelGroup) AgFullSlideView.getChannelGroupLists(AgFullSlideView.this).get(AgFullSlideView.getGroupPosition(AgFullSlideView.this))).getList(), AgFullSlideView.getAppType(AgFullSlideView.this)));
                            AgFullSlideView.getGridView(AgFullSlideView.this).setAdapter(AgFullSlideView.getProgramAdapter(AgFullSlideView.this));
                            AgFullSlideView.getGridView(AgFullSlideView.this).setFocusable(true);
                            // Turns page and slot back into a grid index: page 3, slot 4 gives
                            // 3*10-10+4 = 24.
                            int i = (AgFullSlideView.getNowPage(AgFullSlideView.this) * 10 - 10) + AgFullSlideView.getChannelPosition(AgFullSlideView.this);
                            AgFullSlideView.getGridView(AgFullSlideView.this).setAdapter(AgFullSlideView.getProgramAdapter(AgFullSlideView.this));
                            AgFullSlideView.getGridView(AgFullSlideView.this).requestFocus();
                            AgFullSlideView.getGridView(AgFullSlideView.this).setSelection(i);
                        }
                    });
                }
                AgFullSlideView.setAnimMoving(AgFullSlideView.this, false);
                AgFullSlideView.setViewShow(AgFullSlideView.this, !isStart);
                Logger.info("到这里了，看看是什么：" + isViewShow(AgFullSlideView.this));
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                AgFullSlideView.setAnimMoving(AgFullSlideView.this, true);
            }
        });
        startAnimation(animation);
    }


    public boolean animIsMoving() {
        return this.AnimIsMoveing;
    }

    /**
     * Only acts when shown; show() then slides the panel out and calls onClose.
     */
    public void dismiss() {
        if (this.ViewIsShow)
            show();
    }

    /**
     * Restarts the auto-hide: any pending FADE_OUT is removed and a new one is queued 10000 ms
     * ahead, which runs dismiss when it arrives.
     */
    public void handlerRemoveMessage() {
        if (this.msgHandler != null) {
            this.msgHandler.removeMessages(FADE_OUT);
            this.msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
        }
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) TVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onClick(View v) {
    }

    /**
     * Splits the position into a one-based page and a slot: position 23 gives page 23/10+1 = 3 and
     * slot 23%10 = 3. Positions under 10 give page 1 with the slot equal to the position.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 10) {
            this.Anowpage = 1;
            this.AchnnelPosition = position;
        } else {
            this.Anowpage = position / 10 + 1;
            this.AchnnelPosition = position % 10;
        }
        String.valueOf(this.Anowpage);
        String.valueOf(this.AchnnelPosition);
        // A click that comes right after a long press only updates the page and slot; the flag is
        // then cleared, so the next click acts normally.
        if (!this.isItemLongClick) {
            if (position >= this.channelList.size())
                return;
            isChannelPassword(this.channelList.get(position));
        }
        this.isItemLongClick = false;
    }

    private boolean isItemLongClick = false;

    /**
     * Returns false so the press stays unconsumed, and sets the flag that makes a click that
     * follows skip the password and EPG path.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.isItemLongClick = true;
        System.out.println("-----------" + this.channelGroupLists.get(this.AgroupPosition).getGroupPassword());
        if (position >= this.channelList.size())
            return false;
        Channel channel = this.channelList.get(position);
        // Favorites are toggled only when the highlighted group has no password.
        if (TextUtils.isEmpty(this.channelGroupLists.get(this.nowgroupPos).getGroupPassword())) {
            UserManager.getChannelStore(TVApplication.getAppContext()).toggleFavorite(channel, this.appType);
        }
        // In the group with id -1 the list is reloaded from the store, so a toggled channel
        // appears or disappears right away.
        if (this.AgroupId == -1) {
            this.channelList = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(this.appType);
            upDateGridView(this.channelList);
        }
        if (this.programAdapter != null) {
            this.programAdapter.notifyDataSetChanged();
        }
        return false;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The key always goes on to the superclass afterwards. DPAD-left clears the end-of-slide flag,
     * so the next group choice rebuilds the grid; DPAD-right moves focus to the password field
     * only when the group has a password; DPAD-center opens a hidden panel.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.isViewAnimEnd = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!TextUtils.isEmpty(groupAdmin)) {
                    this.et_password.setFocusable(true);
                    this.et_password.setFocusableInTouchMode(true);
                    this.et_password.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (ViewIsShow)
                    break;
                show();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Each key release restarts the auto-hide, so the panel stays open while the user keeps
     * pressing keys.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        handlerRemoveMessage();
        return super.onKeyUp(keyCode, event);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Redraws both adapters from the lists they already hold.
     */
    public void refreshChanellAdpter() {
        if (this.columnAdapter != null)
            this.columnAdapter.notifyDataSetChanged();
        if (this.programAdapter != null)
            this.programAdapter.notifyDataSetChanged();
    }

    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Builds the panel content, then adds this view full-size to the activity's content root, so
     * this view must not yet have a parent. The closing slide at the end leaves the panel hidden,
     * with ViewIsShow false once it ends.
     */
    public void setMenuView(Activity activity, String appType) {
        this.mActivity = activity;
        this.mMenuView = createView(activity);

        this.appType = appType;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(this.mMenuView, layoutParams);
        this.mAnchorGroup = (ViewGroup) this.mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.mAnchorGroup.addView(this, layoutParams1);
        this.mMenuView.setVisibility(GONE);
        ViewAnimation(true);
    }

    private int AgroupId = 0;

    /**
     * Saves the position to restore: the next slide-in shows group groupPosition and selects index
     * page*10-10+channelPosition.
     */
    public void setPage(int page, int channelPosition, int groupPosition, int groupId) {
        this.Anowpage = page;
        this.AchnnelPosition = channelPosition;
        this.AgroupPosition = groupPosition;
        this.AgroupId = groupId;
    }

    /**
     * Stored here and passed back unchanged by findEpg after each EPG request.
     */
    public void setViewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        this.isCollectBoolean = isCollect;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Toggles the panel unless a slide is running. Closing also takes focus from the grid, list
     * and password field and calls onClose, so a listener must be set by then. Opening only starts
     * the slide-in.
     */
    public void show() {
        if (ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(true);
            gridView.setFocusable(false);
            GroupListview.setFocusable(false);
            et_password.setFocusable(false);
            viewListener.onClose();
            return;
        }
        if (!ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(false);
        }
    }

    public void showKeyboard(View view) {
        ((InputMethodManager) TVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Each call builds a new adapter over the given list; an empty list unbinds the grid.
     */
    public void upDateGridView(List<Channel> channels) {
        if (channels.size() != 0) {
            this.programAdapter = new ProgramAdapter(channels, this.appType);
            this.gridView.setAdapter(this.programAdapter);
            this.programAdapter.notifyDataSetChanged();
        } else {
            this.gridView.setAdapter(null);
        }
    }

    /**
     * Acts only when hidden or mid-animation. Since ViewIsShow holds the pre-animation state, a
     * hidden panel slides in and a running slide restarts in its own direction. A nonzero delay
     * schedules the auto-hide after that many milliseconds and replaces any pending one. Zero
     * schedules nothing.
     */
    public void show(int delay) {
        if (!IsShow() || animIsMoving()) {
            Logger.info("ViewIsShow再到这:" + this.ViewIsShow);
            ViewAnimation(this.ViewIsShow);
            Message message = this.msgHandler.obtainMessage(FADE_OUT);
            if (delay != 0) {
                this.msgHandler.removeMessages(FADE_OUT);
                this.msgHandler.sendMessageDelayed(message, delay);
            }
        }
    }
}
