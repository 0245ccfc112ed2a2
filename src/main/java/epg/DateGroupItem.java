package epg;

import com.pelsatro.goddess.vod.model.SingleSet;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a replay list: its date ("yyyy-MM-dd") and that day's programmes.
 */
public class DateGroupItem implements Serializable {
    private String date;
    private List<SingleSet> programs;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SingleSet> getPrograms() {
        return programs;
    }

    public void setPrograms(List<SingleSet> programs) {
        this.programs = programs;
    }

    @Override
    public String toString() {
        return date;
    }
}
