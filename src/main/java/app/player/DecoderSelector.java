package app.player;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * The codec selector MediaPlayerImp gives its renderers: the decoders the device lists for a
 * MIME type, as MediaCodecUtil reports them.
 */
@UnstableApi
public class DecoderSelector implements MediaCodecSelector {
    public final Object options;

    public DecoderSelector(Object options) {
        this.options = options;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }
}
