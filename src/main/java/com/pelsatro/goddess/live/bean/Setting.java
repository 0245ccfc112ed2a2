/*
 * A plain data holder for one settings menu entry: an int id, a display name and an int image
 * value. It has no logic.
 */
package com.pelsatro.goddess.live.bean;

/**
 * One entry of the settings menu.
 */
public class Setting extends Model {

    private int id;
    private String name;
    /**
     * Kept as an int rather than a path or a picture. Nothing here checks it.
     */
    private int image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
