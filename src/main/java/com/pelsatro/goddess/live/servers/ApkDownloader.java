/*
 * Downloads an APK over HTTP into the app's private files directory as Apk.apk and reports
 * progress, completion and errors to a DownloadListener. downloadApk clears any earlier copy and
 * starts an asynchronous request. ApkDownloadCallback then runs on the HTTP client's worker
 * thread, streams the body into the file and calls onInstall once the whole body is written.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import download.DownloadListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import log.Logger;

public class ApkDownloader {
    public DownloadListener callback;
    public Context context;
    public ApkDownloader(Context context, DownloadListener callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * The old file is deleted before the null check, so a null address still removes the previous
     * download. An exception while starting the request goes to onException.
     */
    public void downloadApk(String map) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "Apk.apk";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Logger.error(map);
        if(map==null) return;
        try {

            HttpClient lcaHttpClient = new HttpClient();
            lcaHttpClient.sendRequest(map, null, new ApkDownloadCallback());
        } catch (Exception e) {
            callback.onException(e);
            e.printStackTrace();
        }
    }

    public class ApkDownloadCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            Logger.error("apk下载失败" + call.request().url());
            callback.onFailure(call.request().url().toString());
        }


        @Override
        public void onResponse(Call call, Response response)  {
            InputStream in = null;
            FileOutputStream fos = null;

            try {
                in = response.body().byteStream();
                if (!response.isSuccessful()) {
                    callback.onFailure(call.request().url().toString());
                    return;
                }
                Logger.error("----------------");
                // MODE_WORLD_READABLE throws a SecurityException from API 24 on, so newer systems
                // get MODE_PRIVATE. Both branches write the same Apk.apk that downloadApk deleted,
                // since openFileOutput writes into the files directory.
                final int VERSION = Build.VERSION.SDK_INT;
                //根据版本号创建不同的输出流

                if (VERSION >= 24) {	//7.0以上使用内置存储
                    fos = context.openFileOutput("Apk.apk", Context.MODE_PRIVATE);
                } else {
                    Logger.error("--------dd--------");

                    fos = context.openFileOutput("Apk.apk", Context.MODE_WORLD_READABLE);
                }

                byte[] data = new byte[1024];
                int len = 0;

                // contentLength is -1 when the server sends no length, and the cast to int wraps
                // for bodies above about 2 GB, so listeners can receive such totals. If every read
                // fills the 1024-byte buffer, a 3000-byte body gives progress calls of 1024, 2048
                // and 3000.
                int totalLen =(int)response.body().contentLength();
                Logger.debug("totalLen 4250504"+totalLen);
                int updateLen = 0;
                while((len = in.read(data)) != -1) {
                    fos.write(data, 0, len);
                    updateLen += len;
                    callback.showProgress(totalLen, updateLen);
                }
                fos.flush();

                //下载成功，安装应用
                callback.onInstall();

            } catch (Exception e) {
                // 下载出错时通知回调，并在finally中关闭流
                callback.onException(e);
            }finally {
                // Close failures are also sent to onException, so an onException call can come
                // after onInstall.
                if(in!=null ) {
                    try {
                        in.close();
                    } catch (Exception e1) {
                        callback.onException(e1);
                    }
                }
                if(fos!=null) {
                    try {
                        fos.close();
                    } catch (Exception e1) {
                        callback.onException(e1);
                    }
                }
            }
        }
    }
}
