/*
 * Counts activities between onStart and onStop and calls the listener only on the 0/1 edges; the
 * other lifecycle callbacks do nothing. It counts only once registered with the Application's
 * activity lifecycle callbacks.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities and tells the listener when the app comes to the foreground (0 -> 1)
 * or goes to the background (1 -> 0).
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ForegroundListener listener;
    /**
     * Counted even while no listener is set, so a listener set later hears only of the next
     * change. When one activity opens another, the new one starts before the old one stops, so the
     * count goes 1, 2, 1 and no background is reported.
     */
    private int startedCount;

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
