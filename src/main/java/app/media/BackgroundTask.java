/*
 * Abstract job split into a background step and a follow-up step; each instance owns a one-thread
 * executor.
 */
package app.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract void runInBackground();

    public abstract void onPostExecute();
}
