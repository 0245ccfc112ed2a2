/*
 * A plain mutable holder for a level, a mode and a label, with public fields plus matching getters
 * and setters and no checks on any value.
 */
package api.request;

public class ConfigHolder {

    public int level;
    public int mode;
    public String label;

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public int getMode() {
        return mode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
