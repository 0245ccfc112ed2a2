/*
 * Gives the live screens one shared source of channel data. Paged EPG, channel and replay lists
 * come straight from LiveApi as observables, while group lists are read from ChannelCache, which
 * refreshGroup fills from the server. loadChannels and findChannelNumber read that cache
 * synchronously, and their Async versions wrap them in Observable.fromCallable, so the work runs
 * only when subscribed, on whatever scheduler the subscriber picks. Callers reach the repository
 * through getInstance, which always returns the same instance.
 */
package com.pelsatro.goddess.live.liveTask;

import android.text.TextUtils;

import cache.ChannelCache;
import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.db.AppDatabase;
import time.TimeInfo;
import user.UserManager;
import log.Logger;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.Callable;

public class ChannelRepository extends TimeHelper {
    public AppDatabase database = AppDatabase.getDatabase();
    /**
     * The holder class is initialised on first access to instance, so the repository and its
     * database field are built only when getInstance first runs, and the JVM's
     * class-initialisation rules make that happen once.
     */
    public static abstract class InstanceHolder {
        public static ChannelRepository instance = new ChannelRepository();
    }

    public static ChannelRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null gives an empty string, so the contains checks in findChannelNumber never see null; for
     * example "CCTV-1" becomes "CCTV1".
     */
    public static String removeDashes(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("-", "");
    }
    //获取EPG内容
    public Observable fetchGroupPage(TimeInfo timeinfo, int pageNumber, int pageSize) {
        Observable<ConchGroup> groupObservable = LiveApi.getEpg(timeinfo,pageNumber,pageSize);
        return groupObservable;
    }

    /**
     * Reads every cached group. With removeYpbp set, the list passes through the cache's filter;
     * otherwise the cached list is returned as it is.
     */
    public final List loadChannels(boolean removeYpbp) {
        TVApplication context = TVApplication.getInstance();
        Logger.debug("----------UserDataUtils.getChannelPassword()-------------" + UserManager.getChannelPassword());
        List<ChannelGroup> groups = ChannelCache.get(context).getAll();
        if (removeYpbp) {
            return ChannelCache.get(context).filter(groups);
        } else {
            return groups;
        }
    }
    /**
     * Takes the groups from the given ConchGroup rather than from the cache, and empties the cache
     * before filtering or returning them.
     */
    public List loadGroupChannels(boolean removeYpbp,ConchGroup cgroup) {
        TVApplication context = TVApplication.getInstance();
        Logger.debug("----------UserDataUtils.getChannelPassword()-------------" + UserManager.getChannelPassword());
        List<ChannelGroup> groups  = cgroup.getChannelGroupList();
        ChannelCache.get(context).deleteAll();
        if (removeYpbp) {
            return ChannelCache.get(context).filter(groups);
        } else {
            return groups;
        }
    }
    public List loadDefaultChannels() {
        return loadChannels(true);
    }

    //分页获取全部频道列表
    public Observable fetchChannelPage(TimeInfo timeinfo, int pageNumber, int pageSize) {
        Observable channelObservable = LiveApi.getChannels(timeinfo,pageNumber,pageSize);
        return channelObservable;
    }
    //分页获取回看频道列表
    public Observable fetchLivePage(TimeInfo timeinfo, int pageNumber, int pageSize) {
        Observable liveObservable  = LiveApi.getReplay(timeinfo,pageNumber,pageSize);
        return liveObservable;
    }
    public Observable loadChannelsAsync(final boolean removeYpbp) {
        return Observable.fromCallable(new Callable<List>() {
            @Override
            public List call() {
                return loadChannels(removeYpbp);
            }
        });
    }

    /**
     * Searches only the second cached group and returns the channel number as text, or the string
     * "null" when the cache is empty or nothing matches. Each channel is tested in turn against
     * its dash-stripped name, then its AS, TW and EN names, and the first hit stops the search.
     * The last branch tests the raw name and does not stop, so a later raw-name match overwrites
     * an earlier one. Example: the query "CCTV1" finds a channel named "CCTV-1" through the
     * stripped name. The query "CCTV-1" is not stripped, so it can only match raw names, and the
     * last such channel wins.
     */
    public String findChannelNumber(String channelName) {
        TVApplication context = TVApplication.getInstance();

        // 获取所有通道列表
        List<ChannelGroup> allChannels = ChannelCache.get(context).getAll();

        if (allChannels.isEmpty()) {

            return "null";

        }



        // 用于保存结果的变量

        String result = "null";
        // group 0 is the favourites group; group 1 holds the channels, as in the player's number search
        ChannelGroup gp = allChannels.get(1);
        List<Channel> channels = gp.getList();
        Logger.debug("获取2：到这209行:"+channelName);
        for (Channel cps : channels) {
            // 遍历通道列表，查找匹配的通道名

            String chso = removeDashes(cps.getName());
            String chso1 = removeDashes(cps.getNameAS());
            String chso2 = removeDashes(cps.getNameTW());
            String chso3 = removeDashes(cps.getNameEN());


            if (chso.contains(channelName)) {
                // 找到匹配的通道名，获取对应的频道号

                result = "" + cps.getChannelNumber();
                break; // 找到匹配的通道后，跳出循环

            }else if(chso1.contains(channelName)){
                // 找到匹配的通道名，获取对应的频道号

                result = "" + cps.getChannelNumber();
                break; // 找到匹配的通道后，跳出循环

            }else if(chso2.contains(channelName)){
                // 找到匹配的通道名，获取对应的频道号

                result = "" + cps.getChannelNumber();
                break; // 找到匹配的通道后，跳出循环

            }else if(chso3.contains(channelName)){
                // 找到匹配的通道名，获取对应的频道号

                result = "" + cps.getChannelNumber();
                break; // 找到匹配的通道后，跳出循环

            }else if(cps.getName().contains(channelName)){
                // 找到匹配的通道名，获取对应的频道号，继续查找更精确的匹配

                result = "" + cps.getChannelNumber();

            }

        }

        Logger.debug("什么数字:"+ result);

        if (TextUtils.isEmpty(result)) {

            return "null";

        }

        return result;

    }

    public Observable findChannelNumberAsync(final String channelName) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return findChannelNumber(channelName);
            }
        });
    }
    @Override
    public void requestTime(OnTimeListener timeListener) {
        super.requestTime(timeListener);
    }

    /**
     * Fetches the groups for categoryId asynchronously. Each emitted item is cast to ConchGroup
     * and saved into ChannelCache, the cache that loadChannels and findChannelNumber read. Errors
     * are only logged, which leaves the cache as it was.
     */
    public void refreshGroup(TimeInfo timeinfo, int categoryId) {
        LiveApi.getGroups(timeinfo,categoryId).subscribe(new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                Logger.error("onError:" + error);
            }
            public void onGroupLoaded(ConchGroup conchGroup) {
                Logger.error("直播数据过了这关就稳了");
                TVApplication context = TVApplication.getInstance();
                ChannelCache.get(context).save(conchGroup);
            }
            @Override
            public void onNext(Object result) {
                onGroupLoaded((ConchGroup) result);
            }
        });
    }

    public ChannelRepository() {
    }
}
