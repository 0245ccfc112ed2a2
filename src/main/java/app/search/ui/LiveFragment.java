/*
 * Shows live channel groups in a TV list whose layout manager keeps the focused row centered. On
 * loadData it reads the group list from TVApplication.liveCache under "live_pk". If that key is
 * missing, it asks the activity-scoped MainLiveViewModel for server time and then for the
 * channels, and waits for uiRefreshLiveData. buildAdapterItems turns the group list into one main
 * row plus an optional recent-channels row and hands them to ChannelGroupAdapter. The loaded flag
 * makes every build after the first move focus back to the first entry.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.ViewModel.MainLiveViewModel;
import com.pelsatro.goddess.vod.holder.TvCenterLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.callback.OnTimeListener;
import app.channel.ChannelGroupAdapter;
import app.history.row.FilterState;
import app.res.ResourceIds;
import app.res.StringRes;
import databinding.LiveFragmentBinding;
import log.Logger;
import model.ChannelGroupItem;
import time.TimeInfo;
import user.UserManager;

public class LiveFragment extends LazyFragment<List<FilterState>> {

    public LiveFragmentBinding binding;
    public ChannelGroupAdapter adapter = null;
    public MainLiveViewModel viewModel;
    /**
     * False until the first buildAdapterItems call ends; after that, each rebuild also schedules
     * onLazyLoad to restore focus.
     */
    public Boolean loaded = false;

    private void setupLayoutManager() {
        binding.recyclerView.setLayoutManager(new TvCenterLayoutManager(getContext()));
        binding.recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The adapter is created here but is attached to the list only in buildAdapterItems, once
        // items exist.
        adapter = new ChannelGroupAdapter(binding.recyclerView);
    }



    /**
     * 更新适配器数据
     */
    private void buildAdapterItems(List groupList) {
        List<ChannelGroupItem> items = new ArrayList<>();

        // 1. 将频道作为首个分组
        Channel lastChannel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(UserManager.getUserKey());
        // The stored last channel becomes a leading group only when there are at least two groups;
        // with zero or one group the list is left unchanged.
        if (lastChannel != null && groupList.size() > 1) {
            // If the first group already holds a single channel it is overwritten, otherwise a new
            // group is inserted ahead of the rest. Both branches change the passed list in place,
            // so a list read from liveCache keeps the change.
            if (((ChannelGroup) groupList.get(0)).getChannelG() != null) {
                lastChannel.setId(1012);
                ChannelGroup newGroup = new ChannelGroup();
                newGroup.setGroupId(lastChannel.getChannelNumber());
                newGroup.setChannelG(lastChannel);
                groupList.set(0, newGroup);
            } else {
                lastChannel.setId(1012);
                ChannelGroup newGroup = new ChannelGroup();
                newGroup.setGroupId(lastChannel.getChannelNumber());
                newGroup.setChannelG(lastChannel);
                groupList.add(0, newGroup);
            }
        }

        // 2. 构建第一项（主列表）
        ChannelGroupItem mainItem = new ChannelGroupItem();
        // Type 0 carries all groups as the main row; the type 1 recent-channels row is added only
        // when the stored list is non-empty, so items holds one or two entries.
        mainItem.setType(0);
        mainItem.setTitle("");
        mainItem.setGroups(groupList);
        items.add(mainItem);

        // 3. 构建其他项
        List<Channel> lastChannelList = UserManager.getChannelStore(TVApplication.getAppContext())
                .getChannelList(UserManager.getUserKey());

        if (lastChannelList != null && !lastChannelList.isEmpty()) {
            items.add(new ChannelGroupItem(1,
                    getResources().getString(StringRes.lastChannelsTitle),
                    null,
                    lastChannelList,
                    null));
        }

        // 4. 更新UI
        if (adapter != null) {
            // Skipped when createView has not run, because the adapter is created in
            // setupLayoutManager.
            adapter.setItems(items);
            binding.recyclerView.setAdapter(adapter);
        }

        // Example: the first build, whether from cache or from a refresh, leaves focus alone; a
        // later refresh waits 200 ms and then calls onLazyLoad.
        if (loaded) {
            binding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLazyLoad();
                }
            }, 200);
        }
        loaded = true;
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
        binding = LiveFragmentBinding.inflate(getLayoutInflater(), container, false);
        setupLayoutManager();
        viewModel = new ViewModelProvider(requireActivity()).get(MainLiveViewModel.class);
        return binding.getRoot();
    }


    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public void loadData() {
        Logger.debug("直播加载....");
        List groupList;
        // On a miss the list is built later in onDataReady, after the view model reports; on a hit
        // it is built at once.
        if (TVApplication.liveCache.isEmpty()||(!(TVApplication.liveCache.containsKey("live_pk")))) {
            Logger.debug("直播没缓存");
            loadLiveChannels();
        } else {
            groupList = (List) TVApplication.liveCache.get("live_pk");
            Logger.debug("直播有缓存");
            buildAdapterItems(groupList);
        }
        // Bound to the view lifecycle, so the observer stops with the view; onDataReady reads the
        // list from the cache rather than from the emitted value.
        viewModel.uiRefreshLiveData.observe(getViewLifecycleOwner(), this::onDataReady);
    }


    @Override
    public void onHide() {
        if (adapter != null) {
            adapter.refreshData();
        }
    }

    public final void onDataReady(Boolean ready) {
        if (ready) {
            buildAdapterItems((List) TVApplication.liveCache.get("live_pk"));
        }
    }

    public final void loadLiveChannels() {
        // Server time is fetched first, and the channel load is issued only from its callback,
        // using the application's combo id.
        viewModel.requestTime(new OnTimeListener() {
            @Override
            public void onTime(TimeInfo timeInfo) {
                viewModel.loadLiveChannels(timeInfo, TVApplication.getComboId());
            }
        });
    }

    @Override
    public void onLazyLoad() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                // Throws if no layout manager is set; createView sets one through
                // setupLayoutManager.
                Objects.requireNonNull(layoutManager);
                View view = layoutManager.findViewByPosition(0);
                // Position 0 is the main groups row; if it is not laid out, focus is left
                // unchanged.
                if (view != null) {
                    TvRecyclerView groupView = view.findViewById(ResourceIds.rowList);
                    groupView.setSelection(0);
                    groupView.requestFocus();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("onStart");
    }


}
