/*
 * Persists favourite movies, watch history, a sort-order flag and backup copies of home and video
 * data through helperSharedPreferences. Favourites and history are stored under keys suffixed with
 * UserManager.getAppType(), so each app type has its own lists. The sort flag and the backups use
 * fixed keys shared by all app types. Favourites and backups are Java-serialized and then
 * Base64-encoded, while history is JSON wrapped in HistoryImpl through Gson. Add and remove
 * operations read the whole list, edit it in memory and write it all back, and the async and
 * Observable methods wrap those same synchronous calls.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.HistoryImpl;
import com.pelsatro.goddess.vod.model.Movie;
import com.google.gson.Gson;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import user.UserManager;

import model.ChannelInfo2;

/**
 * 使用 SharedPreferences 存储观看记录、收藏记录、排序方式以及首页和视频的备份数据。
 */
public class HistoryStore {


    /**
     * Shared store, volatile because getInstance reads it outside the lock in its double-checked
     * null test.
     */
    public static volatile HistoryStore instance = null;
    /**
     * Context for every SharedPreferences access, set once from the first getInstance call.
     */
    public Context context;


    /**
     * Creates the store on the first call under the class lock. The context passed then is kept,
     * and the context arguments of later calls are ignored.
     */
    public static HistoryStore getInstance(Context context) {

        if (instance == null) {
            synchronized (HistoryStore.class) {
                if (instance == null) {
                    instance = new HistoryStore();
                    instance.context = context;
                }
            }
        }
        return instance;
    }

    /**
     * 添加收藏记录
     *
     * @param movie 影片记录
     * @return 成功 true，失败 false
     */
    public boolean addMovie(Movie movie) {
        // A null list means nothing is stored yet or the stored data could not be read. In that
        // case a new list holding only this movie is written.
        List list = loadMovieList();
        if (list == null) {
            list = new ArrayList();
            list.add(movie);
            saveMovies(list);
            return true;
        }

        // Removes any earlier favourite with the same EId and then appends the movie, so a
        // re-added movie moves to the end: [A, B, C] plus B gives [A, C, B]. Because i advances in
        // the loop header after each body, it equals m's position when remove is called. The break
        // stops the iterator from being used after the list has changed.
        int i = 0;
        for (Iterator it = list.iterator(); it.hasNext(); i++) {
            Movie m = (Movie) it.next();
            if (m.getEId().equals(movie.getEId())) {
                list.remove(i);
                break;
            }
        }
        list.add(movie);
        return saveMovies(list);
    }

    /**
     * Serializes the whole list with ObjectOutputStream, so the list and its entries must be
     * Serializable. Base64 flag 0 is DEFAULT, the same flag loadMovieList decodes with. A false
     * result means serialization threw and setStringSP was not reached.
     */
    public final boolean saveMovies(List movies) {
        String curApp = UserManager.getAppType();
        Logger.debug("----111-----"+curApp);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(movies);
            String fav = new String(Base64.encode(bos.toByteArray(), 0));
            helperSharedPreferences.setStringSP("movieList" + curApp, fav, context);
        } catch (IOException ex) {
            Logger.error("Save Fav list err " + ex);
            return false;
        }
        return true;
    }

    /**
     * 清空收藏记录
     */
    public void clearMovies() {
        String curApp = UserManager.getAppType();
        helperSharedPreferences.clearSharedPreferences("movieList" + curApp, context);
    }

    /**
     * 清空所有的观看记录
     */
    public void clearHistory() {

        // Runs on the app's background executor, so this method returns before the history is
        // cleared. A loadHistoryList call made right after may still see the old entries.
        TVApplication.getInstance().getExecutors().background().execute(new Runnable() {
            @Override
            public void run() {
                helperSharedPreferences.clearSharedPreferences("historyList" + UserManager.getAppType(), context);
            }
        });
    }

    /**
     * 判断影片是否已经被收藏
     *
     * @param movie 未知影片
     * @return 未收藏 false，已收藏 true
     */
    public boolean containsMovie(Movie movie) {
        // A null movie and an unreadable or empty favourites list both count as not favourited.
        if (movie == null) return false;

        List list = loadMovieList();
        Logger.debug("list-----"+list);
        if (list == null) return false;
        if (list.isEmpty()) return false;

        // Matching is by EId only, not by object identity.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Movie m = (Movie) it.next();
            if (m.getEId().equals(movie.getEId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有收藏的影片
     *
     * @return 影片列表
     */
    public List loadMovieList() {
        // Returns null rather than an empty list when the stored string is empty, or when
        // deserialization or the cast fails, so callers must check for null.
        String curApp = UserManager.getAppType();
        Logger.debug("----app类型111-----"+curApp);
        String base64 = helperSharedPreferences.getStringSP("movieList" + curApp, context);

        if (base64.equals("")) return null;

        byte[] mBytes = Base64.decode(base64, 0);
        ByteArrayInputStream bis = new ByteArrayInputStream(mBytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (List) ois.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 删除影片记录
     *
     * @param movie 已收藏过的影片
     * @return 成功true，失败false
     */
    public boolean removeMovie(Movie movie) {
        // Returns false without writing when no favourites can be read. Otherwise it removes the
        // first entry with a matching EId and saves even if nothing matched, so the result reports
        // the save, not whether a movie was removed.
        List list = loadMovieList();
        if (list == null) return false;

        int i = 0;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Movie m = (Movie) it.next();
            if (m.getEId().equals(movie.getEId())) {
                list.remove(i);
                break;
            }
            i++;
        }
        return saveMovies(list);
    }

    /**
     * 通过应用的执行器保存影片观看记录
     *
     * @param h 影片观看记录
     */
    public void saveHistoryAsync(final History h) {
        // Runs insertHistory off the calling thread. The outcome is only logged, so the caller
        // gets no result.
        TVApplication.getInstance().getExecutors().background().execute(new Runnable() {
            @Override
            public void run() {
                if (insertHistory(h)) {
                    Logger.debug("保存记录成功");
                } else {
                    Logger.debug("保存记录失败");
                }
            }
        });
    }

    /**
     * 通过应用的执行器删除影片观看记录
     *
     * @param h 影片观看记录
     */
    public void removeHistoryAsync(final History h) {
        // Removal counterpart of saveHistoryAsync; the boolean from removeHistoryEntry is
        // discarded.
        TVApplication.getInstance().getExecutors().background().execute(new Runnable() {
            @Override
            public void run() {
                removeHistoryEntry(h);
            }
        });
    }

    /**
     * 将指定影片观看记录的查询包装成可监听序列
     *
     * @param eid 影片id
     * @return 发出找到的观看记录，否则发出新的空观看记录
     */
    public Observable getHistoryObservable(final String eid) {
        // The lookup runs once per subscription, on the subscribing thread, and emits exactly one
        // History before completing.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                Logger.debug("SaveData:---" + String.valueOf(emitter.getClass()));
                History historyItem = findHistory(eid);
                emitter.onNext(historyItem);
                emitter.onComplete();
            }
        });
    }

    /**
     * 返回指定电影的观看记录
     *
     * @param eid 影片id
     * @return 如果保存过观看记录，则返回观看记录，否则返回新的空观看记录
     */
    public final History findHistory(String eid) {

        // Scans the history in stored order and returns the first entry whose EId equals eid,
        // skipping entries with a null EId. A miss returns a fresh History, so this method never
        // returns null.
        List list = loadHistoryList();

        if (list == null) return new History();

        Iterator it = list.iterator();
        while (it.hasNext()) {
            History history = (History) it.next();
            if (history.getEId() != null && history.getEId().equals(eid)) {
                return history;
            }
        }

        return new History();
    }

    /**
     * 将观看记录列表请求包装成可监听序列
     *
     * @return 发出观看记录列表
     */
    public Observable getHistoryListObservable() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // The list is loaded at subscription time, so each subscriber sees the history as
                // stored at that moment.
                List res = loadHistoryList();
                emitter.onNext(res);
                emitter.onComplete();
            }
        });
    }

    /**
     * 返回观看记录列表
     *
     * @return 列表
     */
    public final List loadHistoryList() {
        // TextUtils.isEmpty covers both null and an empty string; either one yields a new empty
        // list rather than null.
        String json = helperSharedPreferences.getStringSP("historyList" + UserManager.getAppType(), context);
        if (TextUtils.isEmpty(json)) return new ArrayList();
        Gson gson = new Gson();
        HistoryImpl res = gson.fromJson(json, HistoryImpl.class);
        return res.getHistoryList();
    }

    /**
     * 保存观看记录列表
     *
     * @param list 要保存的列表
     */
    public final boolean saveHistoryList(List list) {

        // A null list hands the current app type's history key to clearSharedPreferences and
        // returns false. Any other list, an empty one included, is wrapped in HistoryImpl, written
        // as JSON, and the method returns true.
        HistoryImpl h = new HistoryImpl();
        String curApp = UserManager.getAppType();
        if (list == null) {
            helperSharedPreferences.clearSharedPreferences("historyList" + curApp, context);
            return false;
        }

        h.setHistoryList(list);
        Gson gson = new Gson();
        String res = gson.toJson(h);
        helperSharedPreferences.setStringSP("historyList" + curApp, res, context);
        return true;
    }

    /**
     * 删除观看记录
     *
     * @param history 历史记录
     * @return 成功true，失败false
     */
    public final boolean removeHistoryEntry(History history) {
        // Removes at most one entry, the first whose non-null EId equals history.getEId(), then
        // saves the list whether or not anything matched.
        List list = loadHistoryList();

        if (list == null) return false;

        int i = 0;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            History h = (History) it.next();
            if (h.getEId() != null && h.getEId().equals(history.getEId())) {
                list.remove(i);
                break;
            }
            i++;
        }
        return saveHistoryList(list);
    }

    /**
     * 插入新的一条 History 数据。<br>
     *
     * @param e 要插入的对象
     */
    public final boolean insertHistory(History e) {

        // Keeps one entry per EId with the newest last: an older entry with the same EId is
        // removed and e is appended, so [A, B, C] with a new B gives [A, C, B]. Because
        // loadHistoryList returns an empty list when nothing is stored, the first insert normally
        // goes through the loop path.
        List list = loadHistoryList();

        if (list == null) {
            list = new ArrayList();
            list.add(e);
            saveHistoryList(list);
            return true;
        }

        int i = 0;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            History h = (History) it.next();
            if (h.getEId() != null && h.getEId().equals(e.getEId())) {
                list.remove(i);
                break;
            }
            i++;
        }

        list.add(e);
        return saveHistoryList(list);
    }

    /**
     * 保存用户排序方式
     *
     * @param isD true 降序排列，false 升序排列
     */
    public void setDescendingOrder(boolean isD) {
        // The sort flag uses a fixed key, so all app types share it, unlike the favourites and
        // history.
        helperSharedPreferences.setBooleanSP("DesOrAsc", isD, context);
    }

    /**
     * 载入用户的排序方式
     *
     * @return true -> desc，false -> asc
     */
    public boolean isDescendingOrder() {
        return helperSharedPreferences.getBooleanSP("DesOrAsc", context);
    }

    public List loadHomeList() {
        // Reads the backup that saveHomeList writes under a fixed key. Like loadMovieList, it
        // returns null for an empty string or an object that cannot be read or cast.
        String base64 = helperSharedPreferences.getStringSP("Home_Back", context);

        if (base64.equals("")) return null;

        byte[] mBytes = Base64.decode(base64, 0);
        ByteArrayInputStream bis = new ByteArrayInputStream(mBytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (List) ois.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uses the same Base64-over-Java-serialization format as saveMovies, but under one key for all
     * app types. It returns false if the list or an item cannot be serialized.
     */
    public boolean saveHomeList(List list) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(list);
            String fav = new String(Base64.encode(bos.toByteArray(), 0));
            helperSharedPreferences.setStringSP("Home_Back", fav, context);
        } catch (IOException ex) {
            Logger.error("Save Fav list err " + ex);
            return false;
        }
        return true;
    }

    /**
     * Deserializes one ChannelInfo2 from the Video_Back key. It returns null when the string is
     * empty, the bytes cannot be read, or the object has another type, because the
     * ClassCastException is caught too.
     */
    public ChannelInfo2 loadVideoRecord() {
        String base64 = helperSharedPreferences.getStringSP("Video_Back", context);

        if (base64.equals("")) return null;

        byte[] mBytes = Base64.decode(base64, 0);
        ByteArrayInputStream bis = new ByteArrayInputStream(mBytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (ChannelInfo2) ois.readObject();
        } catch (Exception ex) {
            return null;
        }
    }
}
