package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A load in three steps: onPreExecute on the calling thread, doInBackground on a worker thread,
 * then onPostExecute on the main thread once doInBackground has returned.
 */
public abstract class ImageLoadTask {

    public abstract void onPreExecute();

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public final void execute() {
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
        // The worker thread ends once this one load is done.
        executor.shutdown();
    }
}
