/*
 * A slide-in TV channel panel with a group list on the left, ending in a "MENU" footer row, and a
 * grid of channels for the chosen group. A group with a password hides the grid behind a password
 * field until the typed text equals that password. A channel with a password opens an InputDialog.
 * A chosen channel is handed to the ViewListener together with a Page that records its group, page
 * and position. setmMenuView must run first, because it inflates the views and attaches the panel
 * to the activity. The panel then slides in and out, and MsgHandler hides it after 15 seconds
 * without key or touch activity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dialog.InputDialog;
import util.OnTextChangedListener;
import listener.ViewListener;

import adapter.ProgramAdapter;

import app.livetv.GroupAdapter;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import user.UserManager;

/**
 * Handles click, long click and selection for the channel grid itself; the group list is wired
 * with anonymous listeners in initView.
 */
public class FullSlideView extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

    /**
     * Inflated panel content and the only child of this layout; it is made GONE before each
     * slide-out and VISIBLE before each slide-in.
     */
    private View mMenuView;// 菜单控件
    private GridView gridView;
    private EditText et_password;
    private View passwordview;
    /**
     * Password of the current group, compared with the password field's text on each change; empty
     * means the group is not locked, and it also decides whether DPAD_RIGHT moves focus to the
     * password field.
     */
    private String groupAdmin;
    private ListView GroupListview;
    private ProgramAdapter programAdapter;
    private GroupAdapter columnAdapter;
    /**
     * Duration in milliseconds, used for both the slide-in and the slide-out.
     */
    private long AnimTime = 600; // 动画时间
    /**
     * Changes only when an animation ends, to the opposite of its hide flag; setmMenuView starts a
     * slide-out, so this becomes false about 600 ms after setup.
     */
    private boolean ViewIsShow = true;// 默认显示
    /**
     * True from animation start to animation end; show() does nothing while it is set.
     */
    private boolean AnimIsMoveing = false;// 判断动画是否运动
    private Context mContext;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    /**
     * List behind the grid; grid positions index straight into it, so it must be replaced whenever
     * the grid adapter is rebuilt.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * Message codes for MsgHandler: FADE_OUT hides the panel, ADMIN_FACE_OUT slides it out,
     * UPDATA_UI builds the group adapter.
     */
    private static final int FADE_OUT = 4098;
    private static final int ADMIN_FACE_OUT = 4099;
    private static final int UPDATA_UI = 4100;
    private ViewGroup mAnchorGroup;
    private ViewListener leftViewListener;
    private Activity mActivity;
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    /**
     * 1-based page of ten channels; together with AchnnelPosition (0 to 9 within the page) it
     * gives the grid index, e.g. index 23 is page 3, position 3.
     */
    private int Anowpage = 1;
    private int AchnnelPosition = 0;
    /**
     * Group to select when the panel slides in; only setPage changes it.
     */
    private int AgroupPosition = 0;
    /**
     * A group id of -1 marks the favourites group, whose channels come from the UserManager
     * channel store instead of the group's own list.
     */
    private int AgroupId = 0;
    /**
     * Last selected grid index, read by the grid's DPAD_LEFT handler to find the first column.
     */
    private int AchnnelPosition2 = 0;
    private int nowgroupPos;
    /**
     * Set by a long click; the click delivered after a long click that returned false then skips
     * opening the channel and clears the flag.
     */
    private boolean isItemLongClick = false;
    /**
     * Set when the slide-in finishes, so the next group selection callback does not rebuild the
     * grid that the posted runnable has just built and positioned; it is cleared after that
     * callback or by DPAD_LEFT.
     */
    private boolean isViewAnimEnd = false;
    private String appType;

    public FullSlideView(Context context) {
        super(context);
    }

    public FullSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSlideView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Uses the one-argument constructor; setmMenuView must be called next to inflate content and
     * attach the view.
     */
    public static FullSlideView create(Activity activity){
        return new FullSlideView(activity);
    }

    /**
     * Inflated without a parent, so its layout params come from the addView call in setmMenuView.
     */
    private View createView(Context context){
        View view = LayoutInflater.from(context).inflate(LayoutIds2.full_slide_view, null);
        initView(view);
        return view;
    }

    /**
     * Binds the child views and wires every listener; mActivity must already be set because
     * setFooterView inflates with it.
     */
    private void initView(View inflate) {
        GroupListview = inflate.findViewById(ResourceIds.group_list);
        gridView = inflate.findViewById(ResourceIds.channel_grid);
        et_password = inflate.findViewById(ResourceIds.et_password);
        passwordview = inflate.findViewById(ResourceIds.password_view);

        // The footer sits at position channelGroupLists.size(), which the group listeners treat as
        // the MENU entry rather than a group.
        setFooterView();

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typing restarts the 15-second auto-hide.
                handlerRemoveMessage();
                // Unlocks only on an exact match of the whole text, and only when that text is two
                // or more characters long.
                if (s.toString().equals(groupAdmin)) {
                    hideKeyboard(et_password);
                    if (s.toString().length() > 1) {
                        if (gridView.getVisibility() == View.GONE) {
                            gridView.setVisibility(View.VISIBLE);
                        }
                        if (et_password.getVisibility() == View.VISIBLE) {
                            et_password.setVisibility(View.GONE);
                        }
                        if (passwordview.getVisibility() == View.VISIBLE) {
                            passwordview.setVisibility(View.GONE);
                        }
                        et_password.setFocusable(false);
                        gridView.setFocusable(true);
                        gridView.requestFocus();
                        // Stays true until a group without a password is chosen, so later locked
                        // groups and channel passwords are passed without a prompt.
                        Groupopen = true;
                        Logger.debug("159 打开groupopen");
                        upDateGridView(channelList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the field restarts the auto-hide timer and forces the soft keyboard up.
        et_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerRemoveMessage();
                showKeyboard(et_password);
            }
        });

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemSelectedListener(this);
        GroupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long l) {
                //打开菜单的判断
                if (p >= channelGroupLists.size()) {
                    // The footer row was tapped.
                    leftViewListener.openMenu();
                } else {
                    // The group's own list, replaced below by the stored favourites when the group
                    // id is -1.
                    channelList = channelGroupLists.get(p).getList();
                    columnAdapter.selectedPosition = p;
                    columnAdapter.notifyDataSetChanged();
                    ChannelGroup channelGroup = channelGroupLists.get(p);
                    nowgroupPos = p;
                    AgroupId = channelGroup.getGroupId();
                    if (channelGroup.getGroupId() == -1) {
                        channelList = UserManager.getChannelStore(TVApplication.getInstance()).getChannelList(appType);
                    }
                    // The grid is filled even when the lock hides it, so a later unlock only has
                    // to reveal it.
                    isGroupPassword(channelGroup, false);
                    if (!isViewAnimEnd) {
                        upDateGridView(channelList);
                    }
                    isViewAnimEnd = false;
                }
            }
        });
        // Mirrors the click handler so D-pad movement switches groups; the footer row is ignored
        // here instead of opening the menu.
        GroupListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long l) {
                // 最后一项是MENU
                if (p >= channelGroupLists.size()) {
                    return;
                }
                channelList = channelGroupLists.get(p).getList();
                columnAdapter.selectedPosition = p;
                columnAdapter.notifyDataSetChanged();
                ChannelGroup channelGroup = channelGroupLists.get(p);
                nowgroupPos = p;
                AgroupId = channelGroup.getGroupId();
                if (channelGroup.getGroupId() == -1) {
                    channelList = UserManager.getChannelStore(TVApplication.getInstance()).getChannelList(appType);
                }
                isGroupPassword(channelGroup, false);
                if (!isViewAnimEnd) {
                    upDateGridView(channelList);
                }
                isViewAnimEnd = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // DPAD_RIGHT moves focus to the grid only when the current group has channels; returning
        // true for a null or empty list keeps focus on the group list.
        GroupListview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (channelList == null) {
                                return true;
                            } else {
                                if (channelList.size() == 0) {
                                    return true;
                                } else {
                                    gridView.setFocusable(true);
                                    gridView.requestFocus();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handlerRemoveMessage();
                }
                // Returning false lets the list still move its own selection.
                return false;
            }
        });
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Logger.trace("=========" + nowgroupPos + "," + AchnnelPosition2 % 3);
                            // 在第一列时焦点回到分组列表
                            if (AchnnelPosition2 % 3 == 0) {
                                GroupListview.setFocusable(true);
                                GroupListview.requestFocus();
                                GroupListview.setSelection(nowgroupPos);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handlerRemoveMessage();
                }
                // Returning false keeps the grid's own focus movement.
                return false;
            }
        });

    }

    /**
     * Opens the channel directly when a group is unlocked or the channel has no password;
     * otherwise it waits for a dialog entry.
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

        // Checks on every text change; the dialog closes and the channel opens only on an exact
        // match, and wrong text leaves it open.
        final InputDialog inputDialog = new InputDialog();
        inputDialog.show(mActivity);
        inputDialog.setOnTextChangedListener(new OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    return;
                }
                if (channel.getChannelPassword().equals(s.toString())) {
                    findEpg(channel);
                    inputDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets the panel to one of three states: no password shows the grid and clears Groupopen; an
     * already unlocked group shows the grid; a locked group shows the password field and hides the
     * grid.
     */
    private void isGroupPassword(ChannelGroup channelGroup, boolean vertical) {
        Logger.debug("----分组密码：" + channelGroup.getGroupPassword());
        groupAdmin = channelGroup.getGroupPassword();
        if (TextUtils.isEmpty(channelGroup.getGroupPassword())) {
            Logger.debug("密码为空");
            if (et_password.getVisibility() == View.VISIBLE) {
                et_password.setVisibility(View.GONE);
            }
            if (passwordview.getVisibility() == View.VISIBLE) {
                passwordview.setVisibility(View.GONE);
            }

            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
            Groupopen = false;
            return;
        }
        if (Groupopen) {
            Logger.debug("---------密码组已经打开了");
            if (et_password.getVisibility() == View.VISIBLE) {
                et_password.setVisibility(View.GONE);
            }
            if (passwordview.getVisibility() == View.VISIBLE) {
                passwordview.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
            // Clearing the field fires onTextChanged with an empty string, which cannot match the
            // non-empty group password.
            et_password.setText("");

        } else {
            Logger.debug("-----------密码组关闭");
            if (et_password.getVisibility() == View.GONE) {
                et_password.setVisibility(View.VISIBLE);
            }
            if (passwordview.getVisibility() == View.GONE) {
                passwordview.setVisibility(View.VISIBLE);
            }
            if (gridView.getVisibility() == View.VISIBLE) {
                gridView.setVisibility(View.GONE);
            }
            et_password.setText("");
            et_password.setFocusable(true);
            et_password.setFocusableInTouchMode(true);
        }
    }

    /**
     * The Page lets the listener restore the same group, page and slot later; nothing happens if
     * no listener is set.
     */
    private void findEpg(Channel channel) {
        if (leftViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(nowgroupPos);
            page.setPage(Anowpage);
            page.setPosition(AchnnelPosition);
            page.setGroupId(AgroupId);
            channel.setPage(page);
            leftViewListener.findEPG(channel);
            setViewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    private void setFooterView() {
        // The count check adds the MENU footer only once to this list.
        if (GroupListview.getFooterViewsCount() == 0) {
            View inflate = LayoutInflater.from(mActivity).inflate(LayoutIds2.group_list_footer, null);
            TextView tv = inflate.findViewById(ResourceIds.footer_text);
            tv.setText("MENU");
            GroupListview.addFooterView(inflate);
        }
    }

    private void showChannelEpg(Channel channel) {
        if (leftViewListener != null) {
            leftViewListener.showChannelEPG(channel);
        }
    }

    private void viewBoolean(boolean a, boolean b) {
        if (leftViewListener != null) {
            leftViewListener.onBooleanChanged(a, b);
        }
    }

    /**
     * 设置好像进来，跳入到哪一页，页内位置
     */
    public void setPage(int nowpage, int nowPosition, int groupPosition, int groupId) {
        // These values are read when the panel next slides in: AgroupPosition picks the group, and
        // Anowpage with AchnnelPosition picks the grid slot.
        this.Anowpage = nowpage;
        this.AchnnelPosition = nowPosition;
        this.AgroupPosition = groupPosition;
        this.AgroupId = groupId;

    }

    /**
     * 重新开始15秒后自动隐藏的计时
     */
    public void handlerRemoveMessage() {
        // Removing before re-sending leaves at most one pending FADE_OUT, so the panel hides 15 s
        // after the last activity.
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15000);
        }
    }

    public boolean IsShow() {
        return ViewIsShow;
    }

    /**
     * Builds the group adapter only the first time; later calls do nothing, since the slide-in
     * replaces the adapter itself.
     */
    public void UpDataAdapter() {
        if (columnAdapter == null) {
            columnAdapter = new GroupAdapter(channelGroupLists, AgroupPosition, false);
            GroupListview.setAdapter(columnAdapter);
            GroupListview.setSelection(AgroupPosition);
            GroupListview.setFocusable(true);

        }
    }

    /**
     * True slides the panel 2000 px to the left to hide it, and false slides it from -2000 back to
     * 0. fillAfter keeps the end offset, and the content visibility is switched before the motion
     * starts.
     */
    public void ViewAnimation(final boolean anim) {
        Logger.trace("到这里了，再看看：" + anim + ",mMenuView:" + mMenuView.getVisibility());
        TranslateAnimation Taninm;
        if (anim) {
            mMenuView.setVisibility(View.GONE);
            Taninm = new TranslateAnimation(1.0f, -2000.0f, 1.0f, 1.0f);
        } else {
            mMenuView.setVisibility(View.VISIBLE);
            Taninm = new TranslateAnimation(-2000.0f, 0.0f, 1.0f, 1.0f);
        }

        Taninm.setDuration(AnimTime);
        Taninm.setFillAfter(true);
        Taninm.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AnimIsMoveing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the slide-in rebuilds the lists, restoring the group and channel set by
                // setPage.
                if (!anim) {
                    isViewAnimEnd = true;
                    // Posted so the adapter swap runs after the current layout pass, with
                    // AgroupPosition highlighted and selected.
                    GroupListview.post(new Runnable() {
                        @Override
                        public void run() {
                            columnAdapter = new GroupAdapter(channelGroupLists, AgroupPosition, false);
                            GroupListview.setAdapter(columnAdapter);
                            GroupListview.setSelection(AgroupPosition);
                            GroupListview.setFocusable(true);
                            Logger.debug("-----刷新第几页" + AgroupPosition);
                        }
                    });
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            // AgroupPosition must be a valid index into channelGroupLists here.
                            ChannelGroup channelGroup = channelGroupLists.get(AgroupPosition);
                            if (channelGroup.getGroupId() == -1) {
                                channelList = UserManager.getChannelStore(TVApplication.getInstance()).getChannelList(appType);
                            } else {
                                channelList = channelGroup.getList();
                            }
                            Logger.debug("-----channelList" + channelList);
                            // With no channels, focus stays on the group list so the D-pad still
                            // has a target.
                            if (channelList == null) {
                                GroupListview.setFocusable(true);
                                GroupListview.requestFocus();
                            } else {
                                if (channelList.size() == 0) {
                                    GroupListview.setFocusable(true);
                                    GroupListview.requestFocus();
                                } else {
                                    programAdapter = new ProgramAdapter(channelList, appType);
                                    gridView.setAdapter(programAdapter);
                                    gridView.setFocusable(true);
                                    // 每页10个频道
                                    int No = (Anowpage * 10 - 10) + AchnnelPosition;
                                    gridView.setAdapter(programAdapter);
                                    gridView.requestFocus();
                                    gridView.setSelection(No);
                                }

                            }
                        }

                    });

                }
                AnimIsMoveing = false;
                // The shown state flips only here, after the motion has finished.
                ViewIsShow = !anim;
                Logger.trace("到这里了，看看是什么：" + ViewIsShow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(Taninm);
    }

    public void setmMenuView(Activity activity, String appType) {
        // Assigned before createView because the footer inflation in initView uses it.
        this.mActivity = activity;
        mMenuView = createView(activity);
        this.appType = appType;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Clears any earlier content, so the panel holds one content view.
        removeAllViews();
        addView(mMenuView, lp);
        mAnchorGroup = mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams paramsMenu = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The panel covers the activity's whole content frame.
        mAnchorGroup.addView(FullSlideView.this, paramsMenu);
        mMenuView.setVisibility(GONE);
        // Starts hidden; ViewIsShow stays true until this slide-out ends.
        ViewAnimation(true);
    }

    public boolean animIsMoving() {
        return AnimIsMoveing;
    }

    /**
     * Toggles the panel: a shown panel slides out, drops focusability and tells the listener, and
     * a hidden one slides in; nothing happens mid-animation. leftViewListener must be set before
     * hiding.
     */
    public void show() {
        if (ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(true);//隐藏
            gridView.setFocusable(false);
            GroupListview.setFocusable(false);
            et_password.setFocusable(false);
            leftViewListener.onClose();
        } else if (!ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(false);//显示
        }
    }

    public void show(int timeOut) {
        // Mid-animation, ViewIsShow still holds the pre-animation state, so passing it restarts
        // the same direction; when hidden, it slides in. A timeOut of 0 schedules no hide.
        if (!IsShow() || AnimIsMoveing) {
            Logger.trace("ViewIsShow再到这:" + ViewIsShow);
            ViewAnimation(ViewIsShow);
            Message msg = msgHandler.obtainMessage(FADE_OUT);
            if (timeOut != 0) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendMessageDelayed(msg, timeOut);//显示多久消失
            }
        }
    }

    /**
     * Holds the view weakly so pending delayed messages do not keep it alive; it runs on the
     * looper of the thread that creates the view.
     */
    public class MsgHandler extends Handler {
        private final WeakReference<FullSlideView> mView;

        public MsgHandler(FullSlideView view) {
            mView = new WeakReference<FullSlideView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FullSlideView view = mView.get();
            if (view == null)
                return;

            switch (msg.what) {
                case FADE_OUT:
                    // Hides only if the panel is currently shown.
                    view.dismiss();
                    break;
                case ADMIN_FACE_OUT:
                    view.ViewAnimation(true);
                    break;
                case UPDATA_UI:
                    // Uses the enclosing instance directly instead of the weak reference.
                    FullSlideView.this.UpDataAdapter();
                    break;
                default:
                    break;
            }
        }
    }

    private void dismiss() {
        if (ViewIsShow) {
            show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                isViewAnimEnd = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!TextUtils.isEmpty(groupAdmin)) {
                    et_password.setFocusable(true);
                    et_password.setFocusableInTouchMode(true);
                    et_password.requestFocus();
                }

                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!ViewIsShow) {
                    show();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.trace("消息");
        // Every key release restarts the auto-hide timer.
        handlerRemoveMessage();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }


    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        handlerRemoveMessage();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long l) {
        // Both branches give page p / 10 + 1 and slot p % 10; for example p = 23 gives page 3,
        // slot 3.
        if (p < 10) {
            Anowpage = 1;
            AchnnelPosition = p;
        } else {
            Anowpage = p / 10 + 1;
            AchnnelPosition = p % 10;
        }
        String s = String.valueOf(Anowpage);
        String s1 = String.valueOf(AchnnelPosition);

        if (!isItemLongClick) {
            // Guards against positions beyond the current list.
            if (p >= channelList.size()) {
                return;
            }
            Channel c = channelList.get(p);
            isChannelPassword(c);
        }

        isItemLongClick = false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int p, long l) {
        // A long click that returns false is followed by a click, which this flag tells to skip
        // opening the channel.
        isItemLongClick = true;
        System.out.println("-----------" + channelGroupLists.get(AgroupPosition).getGroupPassword());
        if (p >= channelList.size()) {
            return false;
        }
        Channel c = channelList.get(p);
        // Favourites are toggled only in groups without a password.
        if (TextUtils.isEmpty(channelGroupLists.get(nowgroupPos).getGroupPassword())) {
            UserManager.getChannelStore(TVApplication.getInstance()).toggleFavorite(c, appType);
        }
        // In the favourites group the list is reloaded from the store, so a removed favourite
        // disappears from the grid at once.
        if (AgroupId == -1) {
            channelList = UserManager.getChannelStore(TVApplication.getInstance()).getChannelList(appType);
            upDateGridView(channelList);
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }

        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int p, long l) {
        // Kept for the DPAD_LEFT first-column check.
        AchnnelPosition2 = p;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /*刷新适配器*/
    public void refreshChanellAdpter() {
        // Redraws the existing adapters without replacing their lists; a null adapter is skipped.
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
    }

    /*传入数据集合*/
    public void upDateGridView(List<Channel> channels) {
        // The list must not be null; an empty list clears the grid's adapter, and any other list
        // gets a new ProgramAdapter.
        List<Channel> lists = channels;
        if (lists.size() != 0) {
            programAdapter = new ProgramAdapter(lists, appType);
            gridView.setAdapter(programAdapter);
            programAdapter.notifyDataSetChanged();
        } else {
            gridView.setAdapter(null);
        }
    }

    public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        this.isCollectBoolean = isCollectBoolean;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }


    /**
     * Set by a correct group password and cleared when a group without a password is chosen; while
     * true, group and channel password checks are skipped.
     */
    public boolean Groupopen = false;

    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        // Stores the caller's list itself, so later changes to it show up after an adapter
        // refresh.
        this.channelGroupLists = channelGroupLists;
    }

    /**
     * 设置当前频道列表
     */
    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Must be set before the footer is tapped or the panel hides, since those paths call it
     * without a null check.
     */
    public void setLeftViewListener(ViewListener leftViewListener) {
        this.leftViewListener = leftViewListener;
    }
}
