/*
 * Glide Resource that returns its byte array as is. Its reported size is the array length, recycle
 * does nothing, and a null array is rejected at construction by Preconditions.checkNotNull.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A {@link Resource} wrapping a byte array.
 */
public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;


    public ByteArrayResource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {
        //Do nothing
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }
}
