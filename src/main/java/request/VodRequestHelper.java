package request;

import java.io.Serializable;
import java.util.List;

/**
 * The image-list info (an "info" element of ImageListXmlParser): its images (live.bean.Image).
 * The home screens keep one as their helper.
 */
public class VodRequestHelper implements Serializable {
    private List images;

    public List getImages() {
        return images;
    }

    public void setImages(List images) {
        this.images = images;
    }
}
