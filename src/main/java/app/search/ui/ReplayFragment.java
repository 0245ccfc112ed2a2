/*
 * Lists the channels that support replay in a TV grid and opens a playback-date screen for the
 * clicked one. loadData first reads TVApplication.replayCache under "replay_pk". On a miss it
 * walks the user's data entries, and for each entry of combo type 2 it requests server time and
 * then that combo's channels. The fragment-scoped CatchUPViewModel delivers groups to
 * onChannelGroupsLoaded. That method keeps only the first group's replay channels, caches them and
 * shows them on the UI thread. Item selection scales the view and posts LiveEvent messages on the
 * EventBus, and a back key press on a selected item sends focus back to the top.
 */
package app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.viewmodel.CatchUPViewModel;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.callback.OnTimeListener;
import app.channel.ChannelItemPresenter;
import app.history.row.FilterState;
import databinding.ReplayFragmentBinding;
import events.LiveEvent;
import log.Logger;
import time.TimeInfo;
import toast.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class ReplayFragment extends LazyFragment<List<FilterState>> {


    public ReplayFragmentBinding binding;
    public CatchUPViewModel viewModel;
    /**
     * Holds the list the adapter shows; click handling indexes it by position, so it must change
     * together with the adapter's items.
     */
    public List replayChannels = new ArrayList<>();
    public ChannelItemPresenter adapter = null;


    private void handleUserData(UserDataBean userData) {
        Logger.debug("-=-=-----=-=-=-=-=----=-userDataBean:" + userData.toString());
        // Only entries with combo type 2 trigger a channel load, while observeData runs for every
        // entry handled.
        if (userData.getComboType() == 2) {
            List<FipsBean> fips = userData.getFips();
            Logger.debug("-=---==-=--==-=getComboId:" + userData.getComboId());
            // The fips check only changes which message is logged; the load below runs either way.
            if (fips == null || fips.isEmpty()) {
                Logger.error("全局：fips");
            } else {
                Logger.error("套餐：fips");
            }
            // Time is requested first, and the load for this entry's combo id is issued from its
            // callback.
            viewModel.requestTime(new OnTimeListener() {
                @Override
                public void onTime(TimeInfo timeInfo) {
                    viewModel.loadLiveChannels(timeInfo, userData.getComboId());
                }
            });
        }
        observeData();
    }
    private void observeData() {
        // Observers follow the fragment's lifecycle, not the view's; group results go to
        // onChannelGroupsLoaded and error messages are shown as toasts.
        viewModel.getGroupList().observe(this, channelGroups -> onChannelGroupsLoaded(channelGroups));
        viewModel.getErrorMessage().observe(this, i -> ToastUtil.show((CharSequence) i));
    }

    private void processUserBean(UserBean bean) {
        // Without user data nothing is loaded or observed, and the list stays empty.
        if (bean.getUserData() == null) {
            Logger.error("----------------->>获取节目列表失败！！！");
            return;
        }
        for (UserDataBean userData : bean.getUserData()) {
            Logger.error("-=--=-=---=-===:" + userData.getComboName());
            handleUserData(userData);
        }
    }


    private void setupRecyclerView() {
        binding.recyclerView.setSpacingWithMargins(30, 40);
        binding.recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                super.onItemPreSelected(parent, itemView, position);
                // The pre-selected item is set back to normal size, and the selected one is
                // enlarged to 1.12; both animate over 200 ms through scaleItem.
                scaleItem(itemView, 1.0f, 0);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                super.onItemSelected(parent, itemView, position);
                scaleItem(itemView, 1.12f, 0);
                // Positions 0 to 3 post LiveEvent(0) and positions 5 to 10 post LiveEvent(2);
                // position 4 and anything past 10 post nothing.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    EventBus.getDefault().post(new LiveEvent(0));
                }
                if (position == 5 || position == 6 || position == 7 || position == 8 || position == 9 || position == 10) {
                    EventBus.getDefault().post(new LiveEvent(2));
                }
                // A new key listener is set each time this item is selected, replacing any earlier
                // one on the same view.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            Logger.debug("到这里来了");
                            // Back is consumed only while the list is focusable; otherwise false
                            // lets the key go on to default handling. The list scrolls to the top
                            // first, then the action 3, target 2 event is posted, and focus is
                            // cleared 200 ms later.
                            if (binding.recyclerView.isFocusable()) {
                                binding.recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.recyclerView.scrollToPosition(0);
                                        binding.recyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.recyclerView.clearFocus();
                                            }
                                        }, 200);
                                        LiveEvent liveEvent = new LiveEvent();
                                        liveEvent.setAction(3);
                                        liveEvent.setTarget(2);
                                        EventBus.getDefault().post(liveEvent);

                                    }
                                });
                                return true;
                            }

                        }
                        return false;
                    }
                });

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("回看position:" + position);
                // position indexes replayChannels directly, which is the same list updateAdapter
                // gave the adapter.
                if (!replayChannels.isEmpty()) {
                    Channel channel = (Channel) replayChannels.get(position);
                    if (channel != null) {
                        openPlayActivity(channel);
                    }
                }
            }
        });
        binding.recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Left and right key presses at the list's border are consumed so they are
                        // not passed on; other keys return false.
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

    private void onChannelGroupsLoaded(List channelGroups) {
        Logger.debug("成功" + channelGroups.size());
        if (!channelGroups.isEmpty()) {
            // Only the first group's channels are used; an empty result leaves the current list as
            // it is.
            replayChannels = ((ChannelGroup) channelGroups.get(0)).getList();
            Logger.debug("成功" + replayChannels.size());
            filterReplayChannels(replayChannels);
        }
    }

    public static ReplayFragment newInstance() {
        return new ReplayFragment();
    }

    private void filterReplayChannels(List list) {
        // Collect into a separate list so the source list is not modified while iterating
        List filtered = new ArrayList<>();
        for (Object o : list) {
            Channel channel = (Channel) o;
            if (channel.isReplay()) {
                filtered.add(channel);
            }
        }
        // Example: a group of five channels, two of them marked for replay, yields a two-entry
        // list. It is cached under "replay_pk" so later loadData calls skip the user-data path.
        replayChannels = filtered;
        TVApplication.replayCache.put("replay_pk", replayChannels);
        // The adapter update is run on the activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAdapter(replayChannels);
            }
        });
    }

    private void openPlayActivity(Channel channel) {
        Intent intent = new Intent(getActivity(), ItvConchPlayBackDateActivity.class);
        intent.putExtra("channel", channel);
        startActivity(intent);
    }

    @Override
    public void onShow() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReplayFragmentBinding.inflate(getLayoutInflater(), container, false);
        // Scoped to this fragment, so this view model is not shared with other fragments of the
        // activity.
        viewModel = new ViewModelProvider(this).get(CatchUPViewModel.class);
        // Needs binding, so it runs after inflation.
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void loadData() {
        Map cache = TVApplication.replayCache;
        List cachedData;
        // On a hit the cached list is shown at once; requireNonNull throws if the key maps to
        // null.
        if (cache != null && cache.containsKey("replay_pk")) {
            Logger.debug("回看有缓存....");
            cachedData = (List) cache.get("replay_pk");
            Objects.requireNonNull(cachedData);
            replayChannels = cachedData;
            updateAdapter(replayChannels);
        } else {
            Logger.debug("回看没有缓存....");
            UserBean bean = TVApplication.getUserBean();
            processUserBean(bean);
        }
    }

    /**
     * Animates both axes to the same factor over 200 ms, starting from the view's current scale.
     */
    public void scaleItem(View target, float scale, int animationType) {
        target.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(200)
                .start();
    }

    public final void updateAdapter(List list) {
        // The first call creates and attaches the adapter, and later calls only swap the items and
        // redraw all rows.
        if (adapter == null) {
            adapter = new ChannelItemPresenter(TVApplication.getAppContext());
            adapter.setItems(list);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLazyLoad() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs on a later pass of the UI thread; focus is requested before
                // the first item is selected.
                binding.recyclerView.requestFocus();
                binding.recyclerView.setSelection(0);
            }
        });
    }


}
