package com.pelsatro.goddess.vod.view;

import request.VodRequestHelper;

/** A screen that loads its VOD configuration: what it shows while loading and when loading fails. */
public interface LoadView {
    void onConfigResult(VodRequestHelper requestHelper);

    void showException(Exception e);

    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String error);
}
