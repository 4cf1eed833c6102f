/*
 * Tracks open activities in one process-wide stack so callers can reach or finish them by
 * position, by class or all at once. Activities are added with push. The finish methods both
 * remove an activity from the stack and call finish on it, while remove only drops the reference.
 * The stack is created lazily by the first push, so every other method expects at least one push
 * to have happened first. Position 0 counts from the top, which is the most recently pushed entry.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
    /**
     * Static, so every holder of the singleton works on the same stack.
     */
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    };

    /**
     * This is the only place that creates the shared stack, so a push must come before any other
     * call.
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    public Activity top() {
        return activities.lastElement();//栈顶
    }

    /**
     * The index counts down from the top: with 3 entries, num 0 gives index 2 and num 2 gives
     * index 0, while num 3 or a negative num gives null.
     */
    public Activity getFromTop(int num) {//取栈顶往下第num个
        return (num >= 0 && num < activities.size()) ? activities.get(activities.size() - num - 1) : null;
    }

    public void finishTop() {//finish栈顶Activity
        Activity last = activities.lastElement();
        finishActivity(last);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first equal entry, so the stack is updated before finish runs.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 将activity从ActivityStack中移除,并不finish掉
     */
    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }
    /**
     * 关闭指定类名的所有Activity
     */
    public void finishActivitiesOf(Class<?> cls) {
        // 遍历副本,避免在遍历时修改栈
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // The match is on the exact class, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAll() {
        // Calls finish directly rather than finishActivity, so the stack is not changed during the
        // loop; it is emptied in one step afterward.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public void exitApp(Context ctx) {
        try {
            finishAll();
        } catch (Exception e) {
            // do nothing
        }
    }

    // 返回主屏状态
    public void goHome(Context context) {
        // NEW_TASK lets a Context that is not an activity start the home screen.
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(mHomeIntent);
    }

    public void finishAllButRoot() {
        // Repeats while an entry exists below the top, finishing the top each time, so the bottom
        // activity always stays.
        while (getFromTop(1) != null) {
            Activity activity = ActivityStack.getInstance().getFromTop(0);
            finishActivity(activity);
        }
    }

    public void finishAllExceptMain() {
        // Walks from the end so that removing entry i does not shift the lower indices still to be
        // visited. Entries whose simple class name contains MainActivity are kept.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getSimpleName().contains("MainActivity")) {

            } else {
                finishActivity(activities.get(i));
            }
        }
    }
}
