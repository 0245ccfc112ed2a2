/*
 * Presenter that loads live groups and EPG data and passes the results to a LiveView. The
 * constructor rejects null arguments and registers itself with the view through onResult. Each
 * success callback first checks view.isActive and drops the result when the view is inactive;
 * errors go through handleError, which shows "code:message" on the view.
 */
package com.pelsatro.goddess.live.liveTask;

import app.callback.TimeHelper;
import log.Logger;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.common.base.Preconditions;
import data.ConchRepository;
import data.RequestCallback;
import time.TimeInfo;

public class LivePresenter extends TimeHelper implements LiveGroupPresenter {
    public ConchRepository repository;
    public LiveView view;

    /**
     * onResult is called only after both fields are set, so a view that calls back at once finds
     * the presenter ready.
     */
    public LivePresenter(ConchRepository liveRepository, LiveView liveView) {
        repository = Preconditions.checkNotNull(liveRepository, "conchRepository null");
        view = Preconditions.checkNotNull(liveView, "liveView null");
        liveView.onResult(this);
    }

    @Override
    public GroudBean getGroup() {
        return repository.getGroup();
    }

    @Override
    public void loadGroup(TimeInfo timeInfo, int ratio) {
        String packageName = TVApplication.getAppContext().getPackageName();
        // These two packages load the group directly instead of through the repository
        if ("com.pelsatro.mainfunbox".equals(packageName) || "com.pelsatro.sllbox".equals(packageName)) {
            // The direct path subscribes a BaseObserver whose onNext casts to GroudBean; errors go
            // to the presenter's handleError.
            LiveApi.loadGroup(timeInfo, ratio, new BaseObserver() {
                @Override
                public void handleError(NetworkResponse.ResponseError eoe) {
                    LivePresenter.this.handleError(eoe);
                }

                public void handleGroup(GroudBean groudBean) {
                    if (!view.isActive()) {
                        return;
                    }
                    view.onGroupLoaded(groudBean);
                }

                @Override
                public void onNext(Object o) {
                    handleGroup((GroudBean) o);
                }
            });
        } else {
            // Every other package loads through the repository, and its callback applies the same
            // isActive check before delivering.
            repository.loadGroups(timeInfo, ratio, new RequestCallback() {
                @Override
                public void onError(NetworkResponse.ResponseError eoe) {
                    handleError(eoe);
                }

                @Override
                public void onNext(Object data) {
                    if (!view.isActive()) {
                        return;
                    }
                    view.onGroupLoaded((GroudBean) data);
                }
            });
        }
    }

    /**
     * The isActive check comes before logging, so errors after the view is gone are not even
     * logged. Example: code 500 with message "fail" is shown as "500:fail".
     */
    private void handleError(NetworkResponse.ResponseError eoe) {
        if (!view.isActive()) return;
        int code = eoe.code;
        Logger.log("====状态码====" + code);
        String message = code + ":" + eoe.message;
        view.showError(message);
    }

    @Override
    public void loadEpg(TimeInfo timeInfo, int linkID) {
        // EPG always goes through the repository, with no package-specific path, and the result is
        // cast to EpgBean.
        repository.loadEpg(timeInfo, linkID, new RequestCallback() {
            @Override
            public void onError(NetworkResponse.ResponseError eoe) {
                handleError(eoe);
            }

            @Override
            public void onNext(Object data) {
                if (!view.isActive()) {
                    return;
                }
                view.onEpgLoaded((EpgBean) data);
            }
        });
    }
}
