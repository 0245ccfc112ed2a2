package bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a channel's for-show list: the date and the programmes shown that day.
 */
public class BackDateBean implements Serializable {
    private String date;
    private List<ProgramItem> programs;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ProgramItem> getPrograms() {
        return programs;
    }

    public void setPrograms(List<ProgramItem> programs) {
        this.programs = programs;
    }
}
