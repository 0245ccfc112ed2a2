/*
 * Answers the BackTaskCallback requests by calling BackTaskApi and passing each parsed result or
 * error to a BackTaskView. The constructor rejects null arguments and hands itself to the view
 * through onResult. Each result and error is dropped when view.isActive() returns false, so late
 * network replies do not reach a closed screen.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.google.common.base.Preconditions;

import epg.DateGroupList;
import app.callback.OnTimeListener;
import app.callback.TimeHelper;
import io.reactivex.rxjava3.disposables.Disposable;

import log.Logger;

import data.ConchRepository;

import time.TimeInfo;

public class BackTaskPresenter extends TimeHelper implements BackTaskCallback {

    public ConchRepository repository;
    public BackTaskView view;

    public BackTaskPresenter(ConchRepository conchRepository,
                             BackTaskView backView) {
        // Guava's checkNotNull throws NullPointerException with the given message.
        this.repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        this.view = Preconditions.checkNotNull(backView, "backView null");
        // Registration comes after both fields are set, so a view that calls straight back finds
        // them ready.
        this.view.onResult(this);
    }

    @Override
    public void onRangeLoaded(TimeInfo timeInfo, int pageIndex, int pageSize) {

        // pageSize passes straight through; onNext casts to DateGroupList, the type the api's map
        // step parses.
        BackTaskApi.fetchBackList(timeInfo, pageIndex, pageSize, new BaseObserver() {
            public void deliverBackBean(DateGroupList dateGroup) {
                if (!view.isActive()) {
                    return;
                }

                view.showBackBean(dateGroup);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                reportError(error);
            }

            @Override
            public void onNext(Object o) {
                deliverBackBean((DateGroupList) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }


    @Override
    public void onItemLoaded(final TimeInfo timeInfo, int groupId) {

        // The groupId argument is sent as the page index of fetchBackAll.
        BackTaskApi.fetchBackAll(timeInfo, groupId, new BaseObserver() {
            public void deliverBackBean(DateGroupList dateGroup) {
                Logger.d("backBean:"+dateGroup.getList());
                if (!view.isActive()) {
                    return;
                }

                view.showBackBean(dateGroup);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                reportError(error);
            }

            @Override
            public void onNext(Object o) {
                deliverBackBean((DateGroupList) o);
            }
        });
    }
    @Override
    public void requestTime(OnTimeListener callback) {
        // Plain delegation to TimeHelper's server time request.
        super.requestTime(callback);
    }
    @Override
    public void onItemUpdated(TimeInfo timeInfo, int groupId) {

        // Results arrive as ConchGroup, parsed by fetchGroup's map step.
        BackTaskApi.fetchGroup(timeInfo, groupId, new BaseObserver() {
            public void deliverGroup(ConchGroup group) {
                if (!view.isActive()) {
                    return;
                }

                view.showConchGroup(group);
            }

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                reportError(error);
            }

            @Override
            public void onNext(Object o) {
                deliverGroup((ConchGroup) o);
            }
        });
    }


    /**
     * Example: code 500 with message "Server Error" is shown as "500:Server Error"; nothing is
     * shown or logged if the view is inactive.
     */
    public final void reportError(NetworkResponse.ResponseError error) {
        int statusCode = error.code;

        if (!view.isActive()) {
            return;
        }
        Logger.e("====状态码===="+statusCode);
        view.showError(statusCode + ":" + error.message);
    }


}
