/*
 * Base class for the Robolectric tests. start builds MainActivity through its whole setup
 * lifecycle and keeps both the controller and the activity for subclasses. Parse, the config
 * manager singleton and Glide hold static state that would carry over between tests in one
 * process, so reset tears each of them down after every test. waitFor connects asynchronous
 * network callbacks to the paused main looper by idling the looper repeatedly until a condition
 * holds.
 */
package com.mh.signature;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.mh.signature.config.ConfigMgr;
import com.parse.Parse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the app does, against the servers of backend/start.sh, and resets the process state after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void reset() throws Exception {
        // The controller is null when a test never started the activity, or destroyed it itself
        // and cleared the field.
        if (controller != null) controller.pause().stop().destroy();
        // Parse.destroy is not public, so it is reached by reflection. It clears Parse's static
        // setup, so initialization can run again in the next test.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        // Nulling the singleton field keeps the next test from seeing this manager or anything it
        // cached.
        Field instance = ConfigMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds, as data arrive from the servers. */
    public static void waitFor(BooleanSupplier condition) {
        // Twenty-second limit. The condition is checked before each idle, so a condition that is
        // already true returns after just the final idle.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs queued main-thread work, such as callbacks posted from network threads, then
            // sleeps briefly so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle also runs the work posted by the step that made the condition true;
        // waitFor(() -> true) relies on only this to flush the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
