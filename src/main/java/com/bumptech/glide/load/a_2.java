/*
 * Asks a list of image header parsers, in list order, for the orientation or the image type of a
 * byte buffer, an input stream or a rewindable file descriptor, and returns the first real answer.
 * Each public entry point wraps its source in a g_2 or h_2 callback and hands it to d
 * (orientation) or h (type), which call that callback once per parser. For streams, the position
 * is marked once and reset after every parser, so each parser reads from the same starting point.
 * For file descriptors, every parser gets its own buffered stream opened after a rewind.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public abstract class a_2 {
    /**
     * A null buffer gives -1 at once and no parser is asked.
     */
    public static int c(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(parsers, new g_2() {
            @Override
            public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getOrientation(byteBuffer, byteArrayPool);
            }
        });
    }

    public static int b(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // reset() in the callback needs mark support, so a stream without it is wrapped in a
        // pooled buffered stream before marking.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The mark allows 5242880 bytes (5 MiB) of reading; under the InputStream contract, reset
        // may fail if a parser reads past that.
        is.mark(5242880);
        // The parameter is reassigned above, so this effectively final copy is what the anonymous
        // callback can capture.
        InputStream is2 = is;
        return d(parsers, new g_2() {
            @Override
            public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(is2, byteArrayPool);
                } finally {
                    // The reset runs in finally, so after each parser the stream is back at the
                    // mark, whether the parser returned or threw.
                    is2.reset();
                }
            }
        });
    }

    /**
     * The first result other than -1 is returned. For example, with parsers [p0, p1] where p0
     * gives -1 and p1 gives 6, the result is 6. An empty list gives -1, and an exception from any
     * parser ends the loop and propagates.
     */
    public static int d(List<ImageHeaderParser> list, g_2 orientationCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = orientationCallback.a(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(parsers, new h_2() {
            @Override
            public final ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * This works like d, but UNKNOWN is the no-answer value that lets the loop move on.
     */
    public static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h_2 typeCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeCallback.a(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        InputStream is2 = is;
        return h(parsers, new h_2() {
            @Override
            public final ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(is2);
                } finally {
                    is2.reset();
                }
            }
        });
    }

    /**
     * Each parser first rewinds the descriptor, then reads through a new FileInputStream on it,
     * wrapped in a pooled buffer.
     */
    public static int a(List<ImageHeaderParser> parsers, ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) throws IOException {
        return d(parsers, new g_2() {

            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                           // A failure on close is swallowed, so the parser's result or its own
                           // exception is what reaches the caller.
                           is.close();
                        } catch (IOException e) {
                        }
                    }
                   // The second rewind leaves the descriptor at its start for the next parser and
                   // for the caller.
                   rewinder.rewindAndGet();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) throws IOException {
        return h(parsers, new h_2() {

            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                           is.close();
                        } catch (IOException e) {
                        }
                    }
                   rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Returns a parser's orientation, with -1 meaning that parser had no answer, which makes d try
     * the next one.
     */
    public interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
