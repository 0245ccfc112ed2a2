package com.pelsatro.goddess.live.view;

/**
 * What a home screen shows of an app update: the update's information, the download's progress, its failure or error,
 * and the moment the downloaded APK is ready to install.
 */
public interface UpdateDownloadView {
    void showUpdateInfo(String info);

    void showProgress(long total, long current);

    void onFailure(String message);

    void onError(String message);

    void onException(Exception exception);

    void toInstallApp();
}
