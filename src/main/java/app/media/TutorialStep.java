/*
 * Holds four untyped values whose meaning depends on which callback fires. As a dismiss listener
 * it treats them as an activity and views and shows a tour bubble. As a task continuation it
 * treats them as a date, an a_2 owner and two tasks, then chains a config write. Each callback
 * needs constructor arguments of its own types, or its casts throw ClassCastException.
 */
package app.media;

import android.app.Activity;
import android.view.View;

import callbacks.DispatchingContinuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.a_2;

import configcache.ConfigCache;
import configcache.ConfigSnapshot;
import configcache.WriteConfigCallable;
import configerrors.ConfigClientException;
import configerrors.ConfigException;

import handlers.ResultHandler;

import installations.InstallationToken;

import java.util.Date;
import java.util.concurrent.ExecutorService;

import tour.TourView;
import tourconfig.DismissMode;
import tourconfig.Placement;
import tourconfig.PointerShape;
import tourlistener.DismissListener;
import tutorial.TourStepListener;

public final class TutorialStep implements DismissListener, Continuation {
    public final Object anchorView;
    public final Object owner;

    public TutorialStep(Object owner, Object anchorView, Object targetView, Object fetchTime) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.fetchTime = fetchTime;
    }

    public final Object targetView;
    public final Object fetchTime;

    @Override
    public void onDismiss() {
        // In this callback owner must be an Activity, and anchorView, targetView and fetchTime
        // must all be Views.
        Activity activity = (Activity) owner;
        String text = activity.getString(2131886581);
        String contentText = activity.getString(2131886582);
        DismissMode showStyle = DismissMode.anywhere;

        TourStepListener tutorialListener = new TourStepListener((View) fetchTime, activity, (View) targetView);

        // The bubble is attached to anchorView, while the listener gets fetchTime and targetView.
        TourView builder = new TourView(activity, (View) anchorView);
        builder.placement = Placement.auto;
        builder.dismissMode = showStyle == null ? DismissMode.targetView : showStyle;
        builder.pointerShape = PointerShape.circle;
        float bgRadius = activity.getResources().getDisplayMetrics().density;
        builder.setTitle(text);
        if(contentText!=null)
            builder.setContentText(contentText);
        builder.setTitleTextSize(17);
        builder.setContentTextSize(13);
        builder.listener = tutorialListener;
        builder.show();
    }

    @Override
    public Object then(Task task) {
        Date fetchTime = (Date) this.fetchTime;
        a_2 fetcher = (a_2) owner;
        Task firebaseInstallationId = (Task) anchorView;
        // The ID task is checked first, so when both tasks failed the returned error names the ID.
        if (firebaseInstallationId.isSuccessful()) {
            Task installationTokenTask = (Task) targetView;
            if (installationTokenTask.isSuccessful()) {
                String firebaseInstallationId2 = (String) firebaseInstallationId.getResult();
                String installationToken = ((InstallationToken) installationTokenTask.getResult()).getToken();
                try {
                    a_2.a_3 fetchResponse = fetcher.a(firebaseInstallationId2, installationToken, fetchTime);
                    // Any nonzero a field returns the response at once with nothing written; only
                    // zero goes on to the write chain.
                    if (fetchResponse.a != 0) {
                        return Tasks.forResult(fetchResponse);
                    }
                    ConfigCache fetchHandler = fetcher.f;
                    ConfigSnapshot configs = fetchResponse.b;
                    WriteConfigCallable writeCall = new WriteConfigCallable(fetchHandler, configs);
                    ExecutorService executorService = fetchHandler.executor;
                    // The write runs on fetchHandler's executor, then DispatchingContinuation on
                    // that same executor, then ResultHandler on fetcher.c; onSuccessTask skips
                    // later steps when an earlier one fails, so the returned task then carries
                    // that failure.
                    return Tasks.call(executorService, writeCall).onSuccessTask(executorService, new DispatchingContinuation(9, fetchHandler, configs)).onSuccessTask(fetcher.c, new ResultHandler(fetchResponse, 12));
                } catch (ConfigException e) {
                    // A ConfigException from the fetch call becomes a failed task instead of
                    // escaping then.
                    return Tasks.forException(e);
                }
            }
            // The token task's own exception is kept as the cause of the wrapping error.
            return Tasks.forException(new ConfigClientException("Firebase Installations failed to get installation auth token for fetch.", installationTokenTask.getException()));
        }
        return Tasks.forException(new ConfigClientException("Firebase Installations failed to get installation ID for fetch.", firebaseInstallationId.getException()));
    }
}
