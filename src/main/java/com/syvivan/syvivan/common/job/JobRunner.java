package com.syvivan.syvivan.common.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs jobs one after another on a single background thread, so requests reach the server in
 * the order the screens issue them.
 */
public final class JobRunner {

    private static final String TAG = "JobRunner";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "jobs");
        thread.setDaemon(true);
        return thread;
    });

    private JobRunner() {
    }

    public static void run(Runnable job) {
        EXECUTOR.execute(() -> {
            try {
                job.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "job failed: " + job.getClass().getSimpleName(), e);
            }
        });
    }

    /**
     * Like run, but drops the job (with a log line) when the device reports no connected network.
     * Returns whether the job was queued.
     */
    public static boolean runIfConnectedToNetwork(Context ctx, Runnable job) {
        if (isConnected(ctx)) {
            run(job);
            return true;
        }
        Log.w(TAG, "no network, not run: " + job.getClass().getSimpleName());
        return false;
    }

    /**
     * Waits until every job queued so far has finished (for tests and the launcher's shutdown).
     */
    public static boolean awaitIdle(long timeoutMs) {
        try {
            EXECUTOR.submit(() -> { }).get(timeoutMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            return false;
        }
    }

    private static boolean isConnected(Context ctx) {
        if (ctx == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // without ACCESS_NETWORK_STATE the state is unknown; try the request anyway
            return true;
        }
    }
}
