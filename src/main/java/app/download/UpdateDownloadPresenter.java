/*
 * Bridges an ApkDownloader to an UpdateDownloadView: startDownload hands the URL to a downloader
 * that was built with this presenter as its listener, and each downloader callback (exception,
 * failure, install, progress) is passed straight through to the view. The install callback becomes
 * the view's toInstallApp call.
 */
package app.download;

import android.content.Context;

import com.pelsatro.goddess.live.servers.ApkDownloader;
import com.pelsatro.goddess.live.view.UpdateDownloadView;

import download.DownloadListener;

/**
 * 下载更新通知
 */
public class UpdateDownloadPresenter implements DownloadListener {

    public UpdateDownloadView view;
    public ApkDownloader downloader;

    public UpdateDownloadPresenter(Context context, UpdateDownloadView view) {
        this.view = view;
        downloader = new ApkDownloader(context, this);
    }

    /**
     * 开始下载
     * @param url 下载链接
     */
    public void startDownload(String url) {
        downloader.downloadApk(url);
    }


    @Override
    public void onException(Exception exception) {
        view.onException(exception);
    }

    @Override
    public void onFailure(String message) {
        view.onFailure(message);
    }

    @Override
    public void onInstall() {
        view.toInstallApp();
    }

    @Override
    public void showProgress(long total, long current) {
        view.showProgress(total, current);
    }
}
