/*
 * Sets up each Robolectric test against a local StubServer. before starts it and points the app at
 * its port through the syvivan.server_url system property, launch builds MainActivity, and after
 * stops the activity and the server and clears the property. idle and waitFor drive background
 * jobs and the main looper until events are delivered, and shownText collects the visible text for
 * assertions.
 */
package com.syvivan.syvivan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivan.stub.server.StubServer;
import com.syvivan.syvivan.common.job.JobRunner;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in on a free port, points the app at it and starts the launcher activity. */
public class AppRule extends ExternalResource {

    public StubServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Override
    protected void before() {
        server = StubServer.start(0);
        System.setProperty("syvivan.server_url", "http://127.0.0.1:" + server.getPort());
    }

    @Override
    protected void after() {
        // The activity is torn down only if launch was called; the server is stopped and the
        // property cleared so the next test starts fresh.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("syvivan.server_url");
    }

    public MainActivity launch() {
        // setup() takes the activity through create, start and resume; idle() then lets the first
        // jobs' replies arrive.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Lets background jobs finish and delivers their events on the main looper. */
    public void idle() {
        // Three rounds, because handling one event on the main looper can start another job whose
        // reply needs another wait; each wait is bounded by awaitIdle(10000).
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JobRunner.awaitIdle(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void waitFor(BooleanSupplier condition) {
        // The deadline is checked only between idle rounds, so one slow round can run past it
        // before the failure is thrown.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
        }
    }

    /** The text of every shown TextView under v, one per line. */
    public static String shownText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown also checks ancestors, so hidden subtrees are skipped whole; empty TextViews add
        // no line.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
