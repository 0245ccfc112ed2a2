package data;

import android.content.Context;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveApi;

import time.TimeInfo;

/**
 * The data source that ApiFactory hands to the presenters (BackTaskPresenter, VodPresenter...).
 * The requests themselves go through the static Retrofit services; this only ties a presenter to
 * the application context it was created for.
 */
public class ConchRepository {
    private final Context context;

    public ConchRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    private GroudBean group;

    /** The package's groups last loaded by loadGroups, or null. */
    public GroudBean getGroup() {
        return group;
    }

    /** The package's channel groups (GetPackage), kept for getGroup. */
    public void loadGroups(TimeInfo timeInfo, int ratio, RequestCallback callback) {
        LiveApi.loadGroup(timeInfo, ratio, new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onNext(Object o) {
                group = (GroudBean) o;
                callback.onNext(o);
            }
        });
    }

    /** A channel's programme list (v100/link/GetEpg). */
    public void loadEpg(TimeInfo timeInfo, int linkId, RequestCallback callback) {
        LiveApi.loadEpgList(linkId, 0, new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                callback.onError(error);
            }

            @Override
            public void onNext(Object o) {
                callback.onNext(o);
            }
        });
    }
}
