package bean;

import java.io.Serializable;
import java.util.List;

/**
 * One catch-up channel of the back-home list (an XML file): its number, name, language type ("1"
 * Cantonese, "2" Mandarin) and the url of its for-show list; backDates is filled from that list.
 */
public class BackHomeBean implements Serializable {
    private int number;
    private String name;
    private String type;
    private String url;
    private List<BackDateBean> backDates;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<BackDateBean> getBackDates() {
        return backDates;
    }

    public void setBackDates(List<BackDateBean> backDates) {
        this.backDates = backDates;
    }

    @Override
    public String toString() {
        return "BackHomeBean{number=" + number + ", name=" + name + ", type=" + type + ", url=" + url + "}";
    }
}
