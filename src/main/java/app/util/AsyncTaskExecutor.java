/*
 * Takes only tasks with Integer parameters and hands the params to the task unchanged; as with any
 * AsyncTask, each task runs only once.
 */
package app.util;

import android.os.AsyncTask;

/**
 * Runs tasks on AsyncTask's thread pool, so that they run side by side instead of one after
 * another on the serial executor.
 */
public class AsyncTaskExecutor {

    public static void executeOnPool(AsyncTask<Integer, ?, ?> task, Integer... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
