/*
 * Gives the players their live data as RxJava streams and callbacks. Channel groups are fetched
 * through requestTime and LiveApi.getGroups, then turned into a list by ChannelRepository. The
 * list is kept in the groups field and under "live_pk" in the application's live cache, and later
 * loads return the kept list until refreshBills or clear drops it. playChannel builds on that
 * list, handing the typed number to a ChannelNavigator whose callbacks reach the registered
 * listener. Channel info and EPG calls go straight to LiveApi with the session's combo id.
 */
package com.pelsatro.goddess.live.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.live.liveTask.LiveApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.vodTask.VodTaskLoader;

import app.livetv.ChannelNavigator;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import listener.ChannelSelectListener;
import log.Logger;
import time.TimeInfo;

import java.util.List;

/**
 * Live data of the players: the package's channel groups (kept once loaded), channel info and EPG
 * of a channel, the channel a number or a spoken name stands for, and the movie search of the
 * voice command.
 */
public class LiveBillsViewModel extends BaseViewModel {
    /**
     * Raw List of the loaded groups. Null or empty means the next loadChannelGroups goes to the
     * server.
     */
    private List groups;
    /**
     * Receives playChannel's results. It is nulled by clear, so every callback checks it first.
     */
    private ChannelSelectListener channelListener;

    public LiveBillsViewModel(@NonNull Application application) {
        super(application);
    }

    public void setChannelListener(ChannelSelectListener listener) {
        this.channelListener = listener;
    }

    /**
     * The groups of the user's package (GetPackage with the combo id); group 0 is the favourites
     * group. Once loaded they are kept until refreshBills or clear.
     */
    public Observable<List> loadChannelGroups(boolean removeYpbp) {
        // A non-empty kept list is replayed as one item followed by completion, with no request.
        // An empty list counts as not loaded.
        if (groups != null && !groups.isEmpty()) {
            return Observable.just(groups);
        }
        // The groups request is made only inside requestTime's callback, once a TimeInfo is
        // available. The emitter forwards each item, error and completion from that request.
        return Observable.create((ObservableEmitter<List> emitter) -> requestTime(timeInfo ->
                LiveApi.getGroups(timeInfo, TVApplication.getComboId()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Object group) {
                        // Each emitted group is turned into a channel list by the repository.
                        // removeYpbp is passed through unchanged.
                        List list = ChannelRepository.getInstance().loadGroupChannels(removeYpbp, (ConchGroup) group);
                        // The field and the "live_pk" cache entry are both overwritten with each
                        // new list, so if the request emits several groups, only the last list is
                        // kept.
                        groups = list;
                        TVApplication.liveCache.put("live_pk", list);
                        emitter.onNext(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                })));
    }

    /** The channel number for a spoken channel name, or the text "null". */
    public Observable<String> queryChannel(String name) {
        // The repository lookup runs on the IO scheduler and results are delivered on the main
        // thread, so subscribers may update views.
        return ChannelRepository.getInstance().findChannelNumberAsync(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is set, so the observer runs on whatever thread LiveApi delivers on.
     */
    public void loadChannelInfo(TimeInfo timeInfo, int channelId, String deviceId, BaseObserver<ChannelInfo> observer) {
        LiveApi.getChannels(timeInfo, channelId, TVApplication.getComboId()).subscribe(observer);
    }

    public void loadEpg(TimeInfo timeInfo, int channelId, String deviceId, BaseObserver<Epg> observer) {
        LiveApi.getEpg(timeInfo, channelId, TVApplication.getComboId()).subscribe(observer);
    }

    public Observable<MovieInfo> loadMovieInfo(TimeInfo timeInfo, String eId) {
        // Bridges the callback-style loader into an Observable. forward passes each item, error
        // and completion straight to the emitter.
        return Observable.create(emitter -> VodTaskLoader.fetchMovieInfo(timeInfo, eId, forward(emitter)));
    }

    public Observable<RecMovie> searchMovies(TimeInfo timeInfo, String[] vsIds, String key, int comboId, int page, int size) {
        // Returns the loader's Observable as is, with no scheduler added.
        return VodTaskLoader.requestSearch(timeInfo, vsIds, key, comboId, page, size);
    }

    /**
     * Finds the channel with this number in group 1 and reports its page, group, position and the
     * channel itself to the channel listener (position -1 when no channel has that number).
     */
    public void playChannel(String number) {
        // When groups are already kept, a typed number causes no network request.
        loadChannelGroups(true).subscribe(list -> {
            ChannelNavigator navigator = new ChannelNavigator(number);
            navigator.setListener(new ChannelNavigator.ChannelChangeListener() {
                @Override
                public void onPageChanged(int page) {
                    if (channelListener != null) channelListener.onPage(page);
                }

                @Override
                public void onChannelPositionChanged(int position) {
                    if (channelListener != null) channelListener.onChannelPosition(position);
                }

                @Override
                public void onGroupPositionChanged(int position) {
                    if (channelListener != null) channelListener.onGroupPosition(position);
                }

                @Override
                public void onChannelChanged(Channel channel) {
                    if (channelListener != null) channelListener.onChannel(channel);
                }
            });
            // Navigation runs only with at least two groups, that is, favourites at 0 plus one
            // more. With fewer groups the listener hears nothing.
            if (list.size() > 1) {
                navigator.handleNumberKey(list);
            }
        }, e -> Logger.error("playChannel:" + e));
    }

    /** Drops the kept groups so the next load asks the server again. */
    public void refreshBills() {
        // Only the field is dropped. The "live_pk" cache entry stays as it was.
        groups = null;
    }

    public void refreshMovies() {
        Logger.debug("refreshMovies");
    }

    public void clear() {
        // Once the listener is cleared, results that playChannel reports later are ignored.
        groups = null;
        channelListener = null;
    }

    /**
     * Adapts the loader's Observer to an emitter, passing items, errors and completion through.
     * The Disposable it receives is not kept.
     */
    private static <T> Observer<Object> forward(ObservableEmitter<T> emitter) {
        return new Observer<Object>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull Object o) {
                // Unchecked cast: the item's type is not verified here.
                emitter.onNext((T) o);
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                emitter.onError(e);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        };
    }
}
