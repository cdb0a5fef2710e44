/*
 * Robolectric tests of how the SDK starts. They cover the version check against the local
 * EgameServer and the login dialog that follows it, the early stop when the manifest has no game
 * id, and the two update prompts that the server's --latest and --min options bring about.
 */
package com.branovex.shxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevo.usdklib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
    @Test
    public void startShowsTheLoginDialogAfterTheUpdateCheck() throws Exception {
        Dialog login = launch();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.btn_login));
        // With neither option set the server fails checkVersion with its up-to-date message, which
        // the SDK is expected to log while showing only the login dialog.
        assertTrue(logged("已是最新版本"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void missingGameIdStopsTheStartWithAMessage() throws Exception {
        metaData().remove("UGAME_ID");
        start();
        assertEquals("游戏ID不能为空", ShadowToast.getTextOfLatestToast());
        // Waiting, then running the main looper's queued tasks, gives any late dialog a chance to
        // appear before the test checks that none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void newerVersionOffersAnUpdateThatOkDismisses() throws Exception {
        launch("--latest", "3.1");
        // Two dialogs are shown: the login dialog and the prompt. --latest makes the server send
        // code 101, the optional prompt whose OK only closes it.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("發現新版本 3.1", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        click(prompt, R.id.btn_ok);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void minimumVersionForcesTheUpdateAndOkOpensTheStore() throws Exception {
        launch("--min", "3.1");
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // --min makes the server send code 100, the forced prompt, whose OK opens the store; the
        // link uses the packname the app sent, which the server echoes back.
        assertEquals("market://details?id=com.branovex.shxy", store.getDataString());
    }
}
