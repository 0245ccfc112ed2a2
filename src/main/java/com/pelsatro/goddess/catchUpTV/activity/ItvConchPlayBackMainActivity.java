/*
 * Shows the catch-up channel list and, on a click, opens the date list for that channel. onCreate
 * reads the user and about-us extras. initViews then finds the views and starts a once-a-second
 * clock, setupListeners wires item focus and clicks, and initViewModel passes each user data entry
 * to handleUserData. For combo type 2 the view model fetches server time and then that combo's
 * live channels. Observed group lists reach onChannelGroupsLoaded, which keeps the replay channels
 * of the first group and rebuilds the adapter on the UI thread. The channels list is shared by the
 * loader and the click listener.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.viewmodel.CatchUPViewModel;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.ChannelAdapter;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import app.callback.OnTimeListener;

import com.pelsatro.goddess.live.bean.DeviceInfo;

import log.Logger;
import util.TimeUtil;

import compat.ResourceUtil;

import user.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import toast.ToastUtil;

import time.TimeInfo;

public class ItvConchPlayBackMainActivity extends BaseActivity
{
    // MARK: - 常量定义
    private static final int DOUBLE_CLICK_INTERVAL = 2000;

    // MARK: - 代码块
    {
        // Gives channels an empty list at construction, so it is never null; onChannelGroupsLoaded
        // later replaces it.
        channels = new ArrayList<>();
    }

    public Context context;
    public TextView currentTimeText;  // 当前时间
    public TextView timeZoneText; // 时区

    // MARK: - UI 变量
    public RelativeLayout rootLayout;
    public RoundCornerProgressBar progressBar;
    public TextView titleText;
    public TvRecyclerView channelList;

    public UserBean userBean;

    // MARK: - 管理器
    public FocusManager mFocusManager;

    // MARK: - 业务变量
    public CatchUPViewModel mViewModel; // MVVM 视图模型
    public UserDataBean userData;
    public String deviceToken;
    /**
     * Created in initViews and cancelled in onDestroy; its task runs on the timer's own thread,
     * not the UI thread.
     */
    public Timer timer = null;
    public FipsBean fipsBean = null;

    // MARK: - 数据源数组
    public List channels;

    public boolean isForeground = true;
    /**
     * Time in milliseconds of the last back press that showed the hint; starting at 0 makes the
     * first press always show it.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activity_playback_main);
        context = this;

        Intent intent = getIntent();

        // initViewModel dereferences userBean through handleUserDataList, so the starting intent
        // must carry this extra.
        userBean = (UserBean)intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs)intent.getSerializableExtra("aboutUs");

        // Order matters: setupListeners attaches to channelList, which initViews looks up, and
        // initViewModel starts a load whose callbacks use the views.
        initViews();
        setupListeners();
        initViewModel();
    }


    public AboutUs aboutUs;

    public TextView userDayText;


    public TextView brandText;
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the clock task so it no longer posts updates to this destroyed activity.
        if(timer != null)
        {
            timer.cancel();
        }
        // When the exit_mode string resource is "back", leaving this screen also ends the whole
        // process.
        if(getResources().getString(StringRes.exit_mode).equals("back"))
        {
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Only in the magie package does back need a double press; other packages fall through to
        // the default handling.
        if(getPackageName().equals("com.pelsatro.magie") && keyCode == KeyEvent.KEYCODE_BACK){

            // Example: the hint shows at t=10000 ms; a second press at 11500 ms (gap 1500, not
            // above 2000) exits, while one at 12500 ms (gap 2500) shows the hint again and
            // restarts the window.
            if(System.currentTimeMillis()-lastBackPressTime > DOUBLE_CLICK_INTERVAL) {
                ToastUtil.show(getResources().getString(StringRes.back_press_hint), 1);
                lastBackPressTime = System.currentTimeMillis();
                // Returning true consumes the press so the activity is not closed.
                return true;
            } else {
                Logger.e("停止播放器");
                System.exit(0);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        TVApplication.onActivityPaused(this);
        isForeground = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        TVApplication.onActivityResumed(this);
    }

    // MARK: - 初始化方法

    private void initViews()
    {
        // The focus manager is built once, with a 2 dp colored border and an 18 dp shadow; later
        // calls keep the existing one.
        if (null == mFocusManager) {
            mFocusManager = new FocusManager.FocusManagerBuilder()
                    .asColor()
                    .borderColor(ResourceUtil.getResourceValue(context, DimenIds.focus_border))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0f)
                    .shadowColor(ResourceUtil.getResourceValue(context, DimenIds.focus_shadow))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
                    .build(this);
        }
        rootLayout = findViewById(ResourceIds.root_layout);
        progressBar = findViewById(ResourceIds.progress_bar);
        titleText = findViewById(ResourceIds.title_text);
        channelList = findViewById(ResourceIds.channel_list);
        currentTimeText = findViewById(ResourceIds.current_time);
        timeZoneText = findViewById(ResourceIds.time_zone);

        timer = new Timer();

        // First tick after 500 ms, then every 1000 ms; updateTimeDisplay moves to the UI thread
        // itself because this runs on the timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                updateTimeDisplay();
            }
        }, 500, 1000);

        userDayText = findViewById(ResourceIds.user_day);
        brandText = findViewById(ResourceIds.brand_text);
        String packname = TVApplication.getInstance().getPackageName();
        if(packname.equals("com.pelsatro.magie")){
            brandText.setText(getString(StringRes.brand_name));
            // Posting defers the read until the view is attached; it expects UserManager to
            // already hold a user bean with at least one user data entry.
            userDayText.post(new Runnable() {
                @Override
                public void run() {
                    String time = ((UserDataBean)UserManager.getInstance().getUserBean().getUserData().get(0)).getUserDay();
                    Logger.e("time="+time);

                    if(TextUtils.isEmpty(time)){
                        userDayText.setText("");
                    }else{
                        userDayText.setText(time);
                    }

                }
            });
        }


        ImageView cover = (ImageView)findViewById(ResourceIds.cover_image);

        setFallbackBackground(null, cover);
    }
    private void setupChannelList()
    {
        // Each call builds a fresh adapter over the current channels list, so it runs on the UI
        // thread after channels is filled.
        channelList.setSpacingWithMargins(10, 0);
        //设置数据
        BaseListAdapter adapter = new ChannelAdapter(TVApplication.getInstance());
        adapter.setItems(channels);

        channelList.setAdapter(adapter);

        // Item 0 is selected 1000 ms after the adapter is set, not at once.
        channelList.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                channelList.setSelection(0);
            }
        }, 1000);
    }

    // MARK: - 状态更新方法

    private void updateTimeDisplay()
    {
        // Time text and zone are read on the timer thread; only the TextView writes are posted to
        // the UI thread. Example: zone id "Europe/Paris" with short name "CET" shows as
        // "Europe/Paris CET".
        String currentTime = TimeUtil.getCurrentTime();

        Calendar calendar = Calendar.getInstance();

        String timeZone = calendar.getTimeZone().getDisplayName(false, TimeZone.SHORT);
        String timeZoneId = calendar.getTimeZone().getID();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //更新时区时间
                timeZoneText.setText(timeZoneId + " " + timeZone);

                currentTimeText.setText(currentTime);
            }
        });
    }

    // MARK: - 设置点击事件和焦点监听


    private void setupListeners()
    {
        channelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                // Selection focuses the view at scale 1.0 with no corner radius, so the border is
                // drawn without enlarging the item.
                applyFocusScale(view, 1.0f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                if(channels.isEmpty()) {
                    return;
                }
                // position is used as an index into channels, the list the adapter was last built
                // from.
                Channel channel = (Channel) channels.get(position);
                if (channel != null) {
                    openDateList(channel);
                }
            }
        });
    }

    public void applyFocusScale(View view, float scale, float roundRadius) {
        if (mFocusManager != null) {
            FocusManager.FocusParams params =
                    FocusManager.FocusParams.get(scale, scale, roundRadius);
            mFocusManager.onFocus(view, params);
        }
    }

    // MARK: - MVVM 架构方法

    private void initViewModel()
    {
        // A provider scoped to this activity returns the same CatchUPViewModel across
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(CatchUPViewModel.class);
        deviceToken = DeviceInfo.getDeviceToken();

        handleUserDataList(userBean);
    }


    public void setUserData(UserDataBean userData)
    {
        this.userData = userData;
    }

    public final void handleUserDataList(final UserBean bean)
    {
        // A null user data list is logged and loading stops, leaving the channel list empty.
        if (bean.getUserData() == null) {
            Logger.e("----------------->>获取节目列表失败！！！");
            return;
        }

        // With several combo-type-2 entries, userData ends up holding the last one, and each entry
        // starts its own channel load.
        for (final UserDataBean data : bean.getUserData()) {
            Logger.e("-=--=-=---=-===:"+data.getComboName    ());
            handleUserData(data);
        }
    }

    public final void handleUserData(UserDataBean data)
    {
        Logger.d("-=-=-----=-=-=-=-=----=-userDataBean:" + data.toString());

        if (data.getComboType() == 2)
        {
            setUserData(data);

            final UserDataBean userData = data;
            List<FipsBean> fipsList = data.getFips();
            Logger.d("-=---==-=--==-=getComboId:"+   data.getComboId());
            // Both branches only log whether the entry has its own fips list; neither changes the
            // load.
            if (fipsList != null && !fipsList.isEmpty()) {
                Logger.e("套餐：fips");
            }
            else
            {
                Logger.e("全局：fips");
            }

            // Channels are requested only after server time arrives, because loadLiveChannels
            // takes that TimeInfo.
            mViewModel.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo bean) {
                    mViewModel.loadLiveChannels(bean, userData.getComboId());
                }
            });


        }

        // Runs for every entry, whatever its combo type, attaching observers bound to this
        // activity's lifecycle.
        observeViewModel();
    }


    private void observeViewModel()
    {
        mViewModel.getGroupList().observe(this, groups -> onChannelGroupsLoaded(groups));
        mViewModel.getErrorMessage().observe(this, msg -> ToastUtil.show((CharSequence) msg));
    }

    public final void onChannelGroupsLoaded(List groups)
    {
        Logger.d("成功" + groups.size());
        // An empty result leaves the previous channels and adapter untouched.
        if (!groups.isEmpty()) {
            // 只处理第一个分组
            ChannelGroup group = (ChannelGroup) groups.get(0);
            channels = new ArrayList<>();

            addReplayChannels(group.getList());
        }
    }

    /**
     * The parameter shadows the channelList view field; in this method channelList means the
     * group's channels.
     */
    private void addReplayChannels(List channelList)
    {
        Iterator<Channel> iter = channelList.iterator();
        while (iter.hasNext())
        {
            Channel channel = iter.next();
            // Example: a group of A (replay), B (not replay) and C (replay) yields channels [A,
            // C].
            if (channel.isReplay()) {
                channels.add(channel);
            }
        }

        // runOnUiThread runs setupChannelList at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupChannelList();
            }
        });
    }

    private void openDateList(Channel channel)
    {
        // The chosen channel is passed to the date activity as the "channel" extra.
        Intent intent = new Intent(this, ItvConchPlayBackDateActivity.class);
        intent.putExtra("channel", channel);

        startActivity(intent);
    }


}
