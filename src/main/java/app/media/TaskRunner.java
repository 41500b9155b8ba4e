/*
 * Runs a task's background step on the calling thread, then posts its follow-up step to the main
 * looper.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

public final class TaskRunner implements Runnable {
    public final BackgroundTask task;

    public TaskRunner(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // If runInBackground throws, nothing is posted and onPostExecute never runs.
        task.runInBackground();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                task.onPostExecute();
            }
        });
    }
}
