package app.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed launcher app as AppActivity lists it: its label, package, icon and the Intent that starts it.
 */
public class AppInfo {
    private String label;
    private String packageName;
    private Drawable icon;
    private Intent intent;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
