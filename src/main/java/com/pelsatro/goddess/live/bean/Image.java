/*
 * Four Strings with a getter and setter each; the bean does no parsing, so time stays text in
 * whatever form the server sends, and any field the reply omits is null.
 */
package com.pelsatro.goddess.live.bean;

/**
 * One image of an image list: name, url, time and image address.
 */
public class Image extends Model {

    private String name;
    private String url;
    private String time;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
