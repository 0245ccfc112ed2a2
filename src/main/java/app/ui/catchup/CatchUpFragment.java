/*
 * Shows a TV catch-up screen with three linked lists: channels, broadcast dates and the programs
 * of the chosen date. After the view is created, intent extras supply the user, the app type and
 * the title. The user's combos are then matched against the app type, and each chosen combo's id
 * goes to the presenter once the server time arrives. Results come back through the BackTaskView
 * callbacks: showConchGroup fills the channel list and showBackBean fills the date and program
 * lists. Remote-control border keys move focus between the three lists, and a timer keeps the
 * clock text current.
 */
package app.ui.catchup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatro.goddess.catchUpTV.backTask.BackTaskCallback;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskPresenter;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskView;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import databinding.CatchUpBinding;

import api.ApiFactory;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import toast.ToastUtil;

import app.adapter.SetBaseAdapter;

import base.BaseFragment;

import time.TimeInfo;

import epg.DateGroupItem;
import epg.DateGroupList;
import log.Logger;
import util.TimeUtil;
import app.callback.OnTimeListener;
import app.res.DrawableIds;
import app.res.StringRes;
import app.epg.adapter.ChannelBinder;
import app.epg.adapter.DateBinder;
import app.epg.adapter.SetBinder;

/**
 * Receives its presenter through onResult and renders what is handed to showConchGroup and
 * showBackBean; all data requests go through the presenter field, not channelLoader.
 */
public class CatchUpFragment extends BaseFragment implements BackTaskView {
    public CatchUpBinding binding;

    /**
     * Built in initPresenter, but no request in this class is sent through it.
     */
    public BackTaskPresenter channelLoader;
    /**
     * Channel whose dates are shown; it is also handed to the player when a program is clicked.
     */
    public Channel selectedChannel;

    /**
     * Set in loadComboData: the combo's own first entry if it has any, otherwise the user's global
     * first entry.
     */
    public FipsBean fipsBean = null;
    /**
     * Sent unchanged to onRangeLoaded; nothing here changes it from 0.
     */
    public int categoryIndex = 0;
    public String title = null;
    public String appType;

    @Override
    public void showError(String message) {
    }

    /**
     * Channels of the first channel group; an index here equals a position in channelList.
     */
    public List channels = new ArrayList();                       // 频道列表
    /**
     * Emptied by applyUserCombos; showConchGroup fills it only while it is empty, so the first
     * non-empty group list wins and later ones are ignored.
     */
    public List channelGroups = new ArrayList();                 // 频道分组列表
    public AboutUs aboutUs;
    public UserBean userBean;                  // 用于保存该用户的内容(数据集合)
    public PushBean pushBean;
    /**
     * Value reported by isActive.
     */
    public boolean active = true;
    public boolean focusUp = true;

    /**
     * DateGroupItem entries in reversed order; an index here equals a position in categoryList.
     */
    public List categories;
    /**
     * Date strings kept parallel to categories, one per entry, used as the date list's items.
     */
    public List categoryNames;

    public TextView titleView;
    public TextView clockView;
    public TextView dateView;
    public TextView versionView;

    public LinearLayout topLayout;
    public LinearLayout containerLayout;
    public ImageView backgroundView;
    public ImageView logoView;

    public TvRecyclerView channelList;
    public TvRecyclerView categoryList;
    public TvRecyclerView programList;
    public TextView channelNameView;

    /**
     * Created on first use and reused, so later date lists only swap its items.
     */
    public DateBinder categoryAdapter = null; // 适配器

    public SetBinder programAdapter = null;    // 适配器

    public Timer clockTimer = null; // 时间定时器
    /**
     * Forwarded to the player as "groupPosition"; nothing here assigns it.
     */
    public int groupPosition;

    /**
     * Must be set through onResult or setPresenter before any load runs, because loadComboData and
     * loadChannelPrograms dereference it directly.
     */
    public BackTaskCallback presenter;
    /**
     * Holds the value last given to loadChannelPrograms, which callers pass as a channel's CId;
     * RefreshHandler reloads with it.
     */
    public int channelPosition;
    public boolean categoryFocused = true;
    /**
     * Set false by a channel click and true again by showBackBean; while false, the right key at
     * the channel list's border is swallowed, so focus waits for the new dates.
     */
    public boolean needsRefresh = true;
    /**
     * Programs of the date on screen; a program click position indexes into this list, and the
     * whole list goes to the player.
     */
    public List programs;

    public RefreshHandler handler = new RefreshHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CatchUpBinding.inflate(getLayoutInflater());
        channelList = binding.channelList;
        topLayout = binding.topLayout;
        containerLayout = binding.containerLayout;
        backgroundView = binding.backgroundView;
        logoView = binding.logoView;
        categoryList = binding.categoryList;
        programList = binding.programList;
        titleView = binding.titleView;
        clockView = binding.clockView;
        versionView = binding.versionView;
        dateView = binding.dateView;
        channelNameView = binding.channelNameView;

        //焦点
        focusManager = new FocusManager.FocusManagerBuilder()
                .asDrawable()
                .borderDrawable(DrawableIds.drawableItemB)
                .padding(-10, -5, -10, -5)
                .build(getActivity());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer is created in startClock, so cancelling it here stops clock updates that would
        // otherwise post to views that no longer exist.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews needs title, and initPresenter needs userBean and appType, so
        // the extras are read first.
        readIntentExtras();
        initViews();
        initListeners();
        initPresenter();
    }

    private void readIntentExtras() {
        // Reads the host activity's intent, so the fragment must be attached or requireActivity
        // throws.
        Intent intent = requireActivity().getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean"); // 用于保存该用户的内容(数据集合)
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        title = intent.getStringExtra("title"); // 标题
    }

    private void setupChannelList() {
        // Unlike the other two adapters, a new channel adapter is built on every call.
        SetBaseAdapter channelAdapter = new ChannelBinder(TVApplication.getInstance());
        channelAdapter.setItems(channels);
        channelList.setAdapter(channelAdapter);
        channelList.requestFocus();
    }

    private void setupCategoryList() {
        if (categoryAdapter == null) {
            categoryAdapter = new DateBinder(TVApplication.getInstance());
        }
        categoryAdapter.setItems(categoryNames);
        categoryList.setAdapter(categoryAdapter);
    }

    private void showPrograms(List list) {
        if (programAdapter == null) {
            programAdapter = new SetBinder(TVApplication.getInstance());
        }

        // A non-empty list re-attaches the adapter; an empty one clears the items and notifies, so
        // the previous date's rows disappear instead of staying visible.
        if (list.size() > 0) {
            programAdapter.setItems(list);
            programList.setAdapter(programAdapter);
        } else {
            programAdapter.setItems(new ArrayList());
            programAdapter.notifyDataSetChanged();
        }
    }


    private void playProgram(int position) {
        Intent i = new Intent(getActivity(), IjkVideoPlayerActivity.class);
        i.putExtra("BackChannel", (Serializable) programs);
        i.putExtra("channel", selectedChannel);
        i.putExtra("position", position);
        // Fixed video type 2 marks this launch as catch-up playback for the player.
        i.putExtra("video_type", 2);
        i.putExtra("groupPosition", groupPosition);
        startActivity(i);
    }

    private void loadComboData(UserDataBean userDataBean) {
        Logger.debug("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());
        // Only combos of type 2 are loaded; any other type is skipped without a request.
        if (userDataBean.getComboType() == 2) {
            List<FipsBean> fipsBeanList = userDataBean.getFips();
            Logger.debug("-=---==-=--==-=getComboId:" + userDataBean.getComboId());
            // The fallback takes the first global entry, so it expects the user to carry at least
            // one.
            if (fipsBeanList != null && !fipsBeanList.isEmpty()) {
                fipsBean = fipsBeanList.get(0);
                Logger.log("套餐：fips");
            } else {
                fipsBean = userBean.getFips().get(0); // 取全局
                Logger.log("全局：fips");
            }

            // Server time is fetched first, and the combo id is sent together with it.
            presenter.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    presenter.onItemUpdated(timeInfo, userDataBean.getComboId());
                }
            });
        }
    }

    private void applyUserCombos(UserBean userBean) {
        // Reset so that showConchGroup accepts the next result for this user.
        channelGroups = new ArrayList();
        // Without user data nothing is requested and the channel list stays empty.
        if (userBean.getUserData() == null) {
            Logger.log("----------------->>获取节目列表失败！！！");
            return;
        }

        // 判断显示那个套餐
        for (UserDataBean dataBean : userBean.getUserData()) {
            Logger.log("-=--=-=---=-===:" + dataBean.getComboName());
            // For a name with a dash, the second dash-separated segment is compared to appType:
            // "Basic-live" with appType "live" matches, is loaded and ends the loop.
            if (dataBean.getComboName().contains("-")) {
                String comboName[] = dataBean.getComboName().split("-");
                if (appType.equals(comboName[1])) {
                    loadComboData(dataBean);
                    break;
                }
                if (appType.equals(comboName[1])) {
                    loadComboData(dataBean);
                    break;
                }
            } else {
                // Names without a dash are each loaded and the loop goes on, so several combos can
                // send requests.
                loadComboData(dataBean);
            }
        }
    }

    private void startClock() {
        // The date is written once here and not refreshed by the timer.
        dateView.setText(TimeUtil.getDate());
        // 初始化时钟
        clockTimer = new Timer();
        // First tick after 500 ms, then one every 1000 ms.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The time string is built on the timer thread, but the view is changed on the UI
                // thread, since views may only be touched there.
                final String time = TimeUtil.getTime();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clockView.setText(time);
                    }
                });
            }
        }, 500, 1000);
    }

    @Override
    public void showBackBean(DateGroupList list) {
        // A null result is ignored and the previous dates and programs stay on screen.
        if (list == null) {
            return;
        }

        categoryNames = new ArrayList();
        this.categories = list.getList();
        // Reverses the received list in place; dates arriving as [d1, d2, d3] are shown as [d3,
        // d2, d1], and d3's programs appear first.
        Collections.reverse(this.categories);
        for (int i = 0; categories.size() > i; i++) {
            DateGroupItem event = (DateGroupItem) categories.get(i);
            categoryNames.add(event.getDate());
        }

        setupCategoryList();
        // After the reversal, entry 0 is the received list's last date; with no dates the program
        // list is cleared.
        programs = categories.isEmpty() ? new ArrayList() : ((DateGroupItem) categories.get(0)).getPrograms();
        showPrograms(programs);
        // Re-enables the right key from the channel list now that dates are present.
        needsRefresh = true;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a BackTaskCallback; any other type throws ClassCastException, and
        // null fails in setPresenter.
        setPresenter((BackTaskCallback) result);
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void showConchGroup(ConchGroup group) {
        // Only acts while no groups are held, so a second answer does not replace the channels on
        // screen.
        if (group != null && (channelGroups == null || channelGroups.size() == 0)) {
            Logger.log("套餐1");
            channelGroups = group.getChannelGroupList();
            Logger.debug("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroups);
            // On an empty group list a toast is shown and channelGroups stays empty, so a later
            // call can still fill it.
            if (channelGroups == null || channelGroups.isEmpty()) {
                ToastUtil.show("还没有回看数据", 0);
                return;
            }
            // Only the first group's channels are listed.
            channels = ((ChannelGroup) channelGroups.get(0)).getList();
            Logger.debug("-=-=-=-==-=--=-=-=channelList:" + channels);
            if (!channels.isEmpty()) {
                setupChannelList();
                selectedChannel = (Channel) channels.get(0);
                // The alternate name is shown when present, otherwise the plain name.
                channelNameView.setText(selectedChannel.getNameAS() == null ? selectedChannel.getName() : selectedChannel.getNameAS());
                // The channel's CId is what loadChannelPrograms receives and stores.
                loadChannelPrograms(((Channel) channels.get(0)).getCId());
            }
        }
    }

    public void initPresenter() {
        this.channelLoader = new BackTaskPresenter(ApiFactory.create(TVApplication.getInstance()), this);
        applyUserCombos(this.userBean);
    }

    public void initListeners() {
        channelList.addItemDecoration(new SpacesItemDecoration(8));
        categoryList.setSpacingWithMargins(0, 8);
        programList.addItemDecoration(new SpacesItemDecoration(5));
        // Program and date lists start unfocusable, so the D-pad can reach them only through the
        // border handlers below.
        programList.setFocusable(false);
        categoryList.setFocusable(false);

        channelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {
                Channel channel = (Channel) channels.get(position);
                if (channel != null) {
                    selectedChannel = channel;
                    // Blocks the right key until showBackBean delivers this channel's dates.
                    needsRefresh = false;
                    channelNameView.setText(channel.getNameAS() == null ? channel.getName() : channel.getNameAS());
                    loadChannelPrograms(channel.getCId());
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                animateFocus(itemView, 1.05f);
                Channel channel = (Channel) channels.get(position);

                if (channel != null) {
                    // Each selection replaces the item's key listener; it returns false, so the
                    // key still moves focus normally.
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                focusUp = true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                focusUp = true;
                            }
                            return false;
                        }
                    });
                    Logger.log("====" + focusUp + "===" + categoryFocused);
                    if (focusUp) {
                        return;
                    }
                }
            }
        });

        categoryList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView recyclerView, View itemView, final int position) {
                animateFocus(itemView, 1.05f);
                // Selecting a date, not only clicking it, switches the program list, so moving
                // over dates previews them.
                programs = ((DateGroupItem) categories.get(position)).getPrograms(); // 取某天的节目
                showPrograms(programs);
            }

            @Override
            public void onItemClick(TvRecyclerView recyclerView, View itemView, int position) {
                programs = ((DateGroupItem) categories.get(position)).getPrograms(); // 取某天的节目
                showPrograms(programs);
            }
        });

        programList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView recyclerView, View itemView, int position) {
                animateFocus(itemView, 1.01f);
            }

            @Override
            public void onItemClick(TvRecyclerView recyclerView, View itemView, final int position) {
                // The position indexes into programs, the list of the date currently shown.
                playProgram(position);
            }
        });

        channelList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first press is handled; events repeated by a held key fall through
                // unchanged.
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (!needsRefresh) return true;

                        // Posted so the focus change runs after the current key event has been
                        // processed.
                        categoryList.post(new Runnable() {
                            @Override
                            public void run() {
                                channelList.setFocusable(false);
                                categoryFocused = false;
                                categoryList.setSelection(0);
                                categoryList.setMenu(true);
                                categoryList.setFocusable(true);
                                categoryList.requestFocus();
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Consumed, so focus cannot leave the channel list upward.
                        focusUp = true;
                        return true;
                    }
                }
                return false;
            }
        });
        categoryList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    // Left from the dates returns focus to the channels and makes the date list
                    // unfocusable again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        channelList.setFocusable(true);
                        channelList.requestFocus();
                        categoryList.setMenu(false);
                        categoryList.setFocusable(false);
                        focusUp = false;
                        categoryFocused = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down from the dates focuses the programs and selects the first one.
                        programList.post(new Runnable() {
                            @Override
                            public void run() {
                                programList.setFocusable(true);
                                programList.requestFocus();
                                programList.setSelection(0);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up is consumed so focus stays inside the date list.
                        return true;
                    }
                }
                return false;
            }
        });

        programList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    // Left and right both send focus back to the dates and make the program list
                    // unfocusable again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        categoryList.post(new Runnable() {
                            @Override
                            public void run() {
                                categoryList.requestFocus();
                                programList.setFocusable(false);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        categoryList.post(new Runnable() {
                            @Override
                            public void run() {
                                categoryList.requestFocus();
                                programList.setFocusable(false);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is consumed so focus stays inside the program list.
                        return true;
                    }
                }
                return false;
            }
        });

        // Delayed by 800 ms, presumably so the channel list has items before it takes focus; it
        // first selects the first visible row.
        binding.channelList.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelList.requestFocus();
                channelList.setSelectFirstVisiblePosition(true);
            }
        }, 800);

    }

    public void initViews() {
        // Falls back to a string resource when no title extra was given.
        titleView.setText(this.title == null ? getResources().getString(StringRes.defaultTitle) : this.title);
        // The version label is hidden for one specific package name.
        if ("com.pelsatro.joyous".equals(requireActivity().getPackageName())) {
            versionView.setVisibility(View.GONE);
        }
        titleView.setFocusable(false);
        // Shown as "V" plus the version name, e.g. "V2.1" for version name "2.1".
        versionView.setText("V" + AppVersionUtils.getAppVersionInfo().getVersionName());
        versionView.setFocusable(false);
        startClock();
    }

    /**
     * Callers pass a channel's CId here; it is stored so RefreshHandler can repeat the same
     * request.
     */
    public final void loadChannelPrograms(final int position) {
        this.channelPosition = position;
        // As in loadComboData, the server time comes first; the id and categoryIndex are sent with
        // it.
        presenter.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo time) {
                presenter.onRangeLoaded(time, position, categoryIndex);
            }
        });
    }

    public void setPresenter(BackTaskCallback presenter) {
        // Throws NullPointerException on null, so a missing presenter fails at once rather than at
        // the first request.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Keeps only a weak reference, so pending messages do not hold the fragment in memory; once it
     * is collected, messages are ignored.
     */
    public static class RefreshHandler extends Handler {
        private static final int MSG_REFRESH = 0x153;
        public final WeakReference fragmentRef;

        public RefreshHandler(CatchUpFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CatchUpFragment fragment = (CatchUpFragment) fragmentRef.get();

            if (fragment == null)
                return;

            // Only MSG_REFRESH is handled; it repeats the last program request. Any other message
            // code is ignored.
            switch (msg.what) {
                case MSG_REFRESH:
                    fragment.loadChannelPrograms(fragment.channelPosition);
                    break;
            }
        }
    }

}
