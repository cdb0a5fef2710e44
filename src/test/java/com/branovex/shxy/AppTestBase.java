/*
 * Shared Robolectric setup that runs the real app against an EgameServer on a local port. start
 * launches the server, writes its base URL into the UGAME_URL metadata, fixes ANDROID_ID, routes
 * FloatService binding and builds GameActivity. launch also waits for the login dialog. waitFor,
 * click and nextActivity let tests step the main looper while real network calls finish on other
 * threads.
 */
package com.branovex.shxy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.dalvevo.game.service.FloatService;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.usdklib.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import server.EgameServer;

/** Starts the stand-in server on a free port, points UGAME_URL at it and launches GameActivity as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected EgameServer server;
    protected ServiceController<FloatService> floatService;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    /**
     * Counts the tests run in this JVM, so each test's clock jump is larger than the one before.
     */
    private static int started;

    /** Each test clicks a day after the one before: the fake clock starts anew, the double-click guard does not. */
    @Before
    public void advanceClock() {
        // Test 1 clicks at about one day plus a few seconds; test 2 starts at two days, so its
        // first click is far more than 500 ms after the last recorded one.
        ShadowSystemClock.advanceBy(Duration.ofDays(++started));
    }

    /** Launches the app against a server started with these arguments; answers the login dialog. */
    protected Dialog launch(String... serverArgs) throws Exception {
        start(serverArgs);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 0);
        return ShadowDialog.getShownDialogs().get(0);
    }

    protected void start(String... serverArgs) throws Exception {
        // The server gets "0" as its first argument so it picks a free port; the caller's
        // arguments follow.
        String[] args = new String[serverArgs.length + 1];
        args[0] = "0";
        System.arraycopy(serverArgs, 0, args, 1, serverArgs.length);
        server = EgameServer.start(args);
        // Set before the activity is built, so the app's startup sees this server's URL.
        metaData().putString("UGAME_URL", server.baseUrl());
        // A fixed device id keeps repeated guest logins on the same account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        floatService = Robolectric.buildService(FloatService.class).create();
        // Makes bindService to FloatService return the service's own binder, so EGameSdk's
        // connection callback fires.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatService.class),
                floatService.get().onBind(new Intent()));
        // setup() runs the activity through create, start and resume, which triggers SDK init.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    protected Bundle metaData() {
        // Returns the installed package's live metadata bundle, so values put into it are seen by
        // the app.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            // EgameUtil is a singleton; clean is called only when a server was started, since only
            // then did the app use it.
            EgameUtil.getInstance().clean();
        }
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about 10 seconds in
        // all, so callbacks posted from OkHttp threads get to run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Clicks as a user does, a second after the last click. */
    protected void click(Dialog dialog, int id) {
        // The one-second step keeps every click outside ButtonClickUtil's 500 ms window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(id).performClick();
    }

    protected boolean logged(String text) {
        // Searches all Logcat output captured so far, whatever the tag.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    protected Intent nextActivity() throws InterruptedException {
        // peek waits without consuming; get then removes the intent, so the next call sees the
        // activity started after it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected String guestLogin(Dialog dialog) throws InterruptedException {
        click(dialog, R.id.btn_vistor_login);
        waitFor(() -> !dialog.isShowing());
        // Read after the dialog closes, when login has stored the user id.
        return EgameUtil.getInstance().getClientUserId();
    }
}
