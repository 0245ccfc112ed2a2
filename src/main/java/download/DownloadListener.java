package download;

/**
 * What a download reports back: an exception, a failed request (its URL), the finished file ready to install, and
 * the progress (bytes in total, bytes so far).
 */
public interface DownloadListener {
    void onException(Exception exception);

    void onFailure(String message);

    void onInstall();

    void showProgress(long total, long current);
}
