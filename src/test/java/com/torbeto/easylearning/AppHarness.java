/*
 * Each test gets its own ApiServer on a free port before it runs. A test may call startServer
 * again with another classes folder, which first stops the previous server. After each test the
 * server stops, baseUrl is cleared and Koin is stopped, so no Koin context carries into the next
 * test. waitUntil drives the main looper until asynchronous work lands, and openStarted uses it to
 * catch the activity the app starts.
 */
package com.torbeto.easylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torbeto.easylearning.realm.models.registration.ResultBean;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs each test inside MyApplication under Robolectric, with the app's base URL pointed at a
 * fresh stub API server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static final String ENROLLED_NUMBER = "9876543210";
    protected static final String NOT_ENROLLED_NUMBER = "9123456780";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        startServer(ApiServer.CLASSES_DIR);
    }

    protected void startServer(File classesDir) throws Exception {
        if (server != null)
            server.stop();
        server = new ApiServer(ApiServer.DATA_FILE, classesDir, 0);
        System.setProperty("baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("baseUrl");
        GlobalContextKt.stopKoin();
    }

    /** Runs the main looper until the condition holds, while network answers arrive. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10000 ms of wall-clock time. Between checks it idles the main looper and
        // sleeps 5 ms, so both posted callbacks and background network answers get their turn.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity of that class and opens it as the system would. */
    protected static <T extends Activity> T openStarted(Class<T> activityClass) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the Intent it found. getNextStartedActivity
        // removes that Intent from the queue, so each call consumes one started activity.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].toString(), started[0].getComponent());
        assertEquals(activityClass.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, started[0]).setup().get();
    }

    protected static ResultBean storedUser() {
        // Opens a Realm on the calling thread and returns the first stored ResultBean, or null
        // when none is stored.
        return Realm.getDefaultInstance().where(ResultBean.class).findFirst();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
