package common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/** The stack of open activities: each registers in onCreate and leaves in onDestroy. */
public class SectionData {
    private static final SectionData INSTANCE = new SectionData();

    private final Stack<Activity> activityStack = new Stack<>();

    private SectionData() {
    }

    public static SectionData getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /** Finishes every open activity. */
    public void finishAll(Context context) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** Leaves the app: finishes every open activity. */
    public void exit(Context context) {
        finishAll(context);
    }
}
