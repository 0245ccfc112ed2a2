/*
 * Fetches images over HTTP, saves them as JPEG files in the cache directory from CacheDirUtils,
 * and reads them back by file name. saveImageAsync goes through HttpClient's callback API,
 * downloadAndCache uses a raw HttpURLConnection inside NetworkTask, and loadCachedBitmap decodes a
 * file saved by either one. The cache file name is what links a save to a later load.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pelsatro.goddess.NetworkResponse.NetworkCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkTask;
import com.pelsatro.goddess.publics.TVApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import storage.CacheDirUtils;
import log.Logger;

public class ImageLoader{
    public String url;

    public Context context;
    public ImageView imageView;

    public ImageLoader() {
    }

    public ImageLoader(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }
    // 使用OkHttpClient异步下载图片
    public void saveImageAsync(String path,String urlp) {
        this.url = urlp;
        final BitmapSaveCallback saveCallback = new BitmapSaveCallback();
        //子线程中进行保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient lcaHttpClient = new HttpClient();
                try {
                    lcaHttpClient.sendRequest(path,urlp,saveCallback);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }
    public class BitmapSaveCallback implements Callback {
        private final String fileName = url;

        @Override
        public void onFailure(Call call, IOException e) {
        }

        /**
         * Runs on OkHttp's worker thread. A body that does not decode to a bitmap writes no file,
         * and the stream is closed in finally either way. A failed request reaches the empty
         * onFailure, so nothing is saved or reported.
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream is = response.body().byteStream();
            try {
                //用流读取图片
                Bitmap bit = BitmapFactory.decodeStream(is);
                //缓存目录
                File cacheDir = CacheDirUtils.getCacheDir(TVApplication.getInstance(), true);
                //保存图片
                File imageFile = new File(cacheDir, fileName);
                if(null!=bit){
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    try {
                        // The file is written as JPEG at quality 100, whatever format the server
                        // sent.
                        bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }
                }
                //输出路径
                Logger.debug("--imageFile-保存----" + imageFile);
            } finally {
                is.close();
            }
        }
    }

    /**
     * Downloads url in NetworkTask's background step, saves it under the name given by cache, and
     * passes the bitmap to onPostExecute, which only logs. Any exception returns null instead.
     * When the body is not an image, decodeStream gives null and the call to compress on it
     * throws, so that case returns null as well.
     */
    public void downloadAndCache(String url,String cache) {
        NetworkTask.execute(new NetworkCallback() {
            @Override
            public Bitmap doInBackground() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                FileOutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
                    File appCacheDir =  CacheDirUtils.getCacheDir(TVApplication.getInstance(), true);
                    Logger.debug("------appCacheDir-------"+appCacheDir);
                    File imageFile = new File(appCacheDir, cache);
                    Logger.debug("------imageFile-------"+imageFile);
                    out = new FileOutputStream(imageFile);
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    return myBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // out is already closed on success; closing it again here covers the failure
                    // paths. closeQuietly swallows close errors so that cleanup cannot replace the
                    // result.
                    closeQuietly(out);
                    closeQuietly(inputStream);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            public void onPostExecute(Object result) {
                onSaved((Bitmap) result);
            }

            public void onSaved(Bitmap bitmap) {
                Logger.debug("------图片保存成功-------");
            }
        });
    }
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds the path from the same cache directory the save methods use, so nowChaName must equal
     * the name given at save time. A missing file throws FileNotFoundException, which is an
     * IOException, so it is caught and yields null; a file that does not decode also yields null.
     */
    public Bitmap loadCachedBitmap(String nowChaName) {
        Bitmap bitmap = null;
        String imagePath = CacheDirUtils.getCacheDir(TVApplication.getInstance(), true) + "/"+ nowChaName;
        Logger.debug("--===--=-====-=--=-=-=-=-:" + imagePath);
        try {
            FileInputStream fis = new FileInputStream(imagePath);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            Logger.debug("--===--=-====-=bitmap--=-=-=-=-:" + bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
