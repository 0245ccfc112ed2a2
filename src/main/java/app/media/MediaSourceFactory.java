package app.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * Builds the MediaSource for a play URL: HLS for m3u8 addresses, a progressive source for
 * anything else (the local proxy's .ts stream). userAgent may be empty.
 */
@UnstableApi
public class MediaSourceFactory {

    public MediaSource createMediaSource(String url, Context context, String userAgent) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        if (!TextUtils.isEmpty(userAgent)) {
            httpFactory.setUserAgent(userAgent);
        }
        MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(url));
        if (url != null && url.toLowerCase().contains(".m3u8")) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        }
        return new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, httpFactory))
                .createMediaSource(item.build());
    }
}
