/*
 * Drives the login dialog end to end against the test server. It covers account checks and
 * registration, password storage, guest login by device id, Facebook cancel, the user agreement
 * page, and the game WebView's progress, link handling and back key. accountLogin fills both
 * fields and clicks login; reopen calls EGameSdk.login again to get a new dialog. get fetches a
 * URL over real HTTP to check what the server serves.
 */
package com.branovex.shxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dalvevo.game.EGameSdk;
import com.dalvevo.game.listener.LoginCallback;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.LoadingActivty;
import com.dalvevo.usdklib.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private Dialog accountLogin(Dialog dialog, String name, String pwd) {
        ((EditText) dialog.findViewById(R.id.edt_general_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edt_psw)).setText(pwd);
        click(dialog, R.id.btn_login);
        return dialog;
    }

    private Dialog reopen() {
        // The callback is left empty because the tests inspect the dialog directly;
        // getLatestDialog returns the one this call just created.
        EGameSdk.getInstance().login(activity, new LoginCallback() {
            public void Success(String userId) {
            }

            public void Fail() {
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Asserts 200 before reading, so a server error fails here and shows its status.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void accountRegistersLogsInAndLoadsTheSignedGamePage() throws Exception {
        Dialog dialog = launch();
        // Input checks come first: "abc" as the name and then "12345" as the password each produce
        // their tip toast while the dialog stays open.
        accountLogin(dialog, "abc", "secret1");
        assertEquals(activity.getString(R.string.user_input_username_tips), ShadowToast.getTextOfLatestToast());
        accountLogin(dialog, "player1", "12345");
        assertEquals(activity.getString(R.string.user_input_pwd_tips), ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.reg_service)).setChecked(false);
        // With the agreement box unchecked, otherwise valid input is refused with 請同意用戶協議.
        accountLogin(dialog, "player1", "secret1");
        assertEquals("請同意用戶協議", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.reg_service)).setChecked(true);

        // Valid input registers a new account and logs in; the dialog closing marks success.
        accountLogin(dialog, "player1", "secret1");
        waitFor(() -> !dialog.isShowing());
        String userId = EgameUtil.getInstance().getClientUserId();
        // A first login must report both events for the new user: registration and login.
        assertTrue(logged("fb_mobile_complete_registration userId=" + userId));
        assertTrue(logged("fb_mobile_complete_login userId=" + userId));
        String url = shadowOf((WebView) activity.findViewById(R.id.loadView)).getLastLoadedUrl();
        // The game page URL must carry userId, gameId shxy-game and a paramSign; the prefix check
        // leaves the sign value itself unchecked.
        assertTrue(url, url.startsWith(server.baseUrl() + "EgameApi.php?a=getUrl&userId=" + userId + "&gameId=shxy-game&paramSign="));
        // Fetching the page shows the server accepted that signature and serves the page for this
        // user.
        assertTrue(get(url).contains("game " + userId));

        // A wrong password on a new dialog keeps it open and shows 密碼錯誤.
        Dialog again = accountLogin(reopen(), "player1", "wrong-pwd");
        waitFor(() -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        // The next dialog is prefilled with the last successful name and password.
        Dialog filled = reopen();
        assertEquals("player1", ((EditText) filled.findViewById(R.id.edt_general_name)).getText().toString());
        assertEquals("secret1", ((EditText) filled.findViewById(R.id.edt_psw)).getText().toString());
        // The saved userPwd must not contain the password as typed, even though the field shows it
        // again on reopen.
        assertFalse(activity.getSharedPreferences("login", 0).getString("userPwd", "").contains("secret1"));
    }

    @Test
    public void guestLogsInByDeviceIdAndKeepsItsUserId() throws Exception {
        // ANDROID_ID is fixed in start, so two guest logins must return the same user id.
        String first = guestLogin(launch());
        assertEquals(first, guestLogin(reopen()));
    }

    @Test
    public void facebookWithoutSignInIsCancelledAndTheDialogStays() throws Exception {
        Dialog dialog = launch();
        // With no Facebook account signed in, the login is cancelled and logged, and the dialog
        // stays open.
        click(dialog, R.id.btn_fb_login);
        waitFor(() -> logged("facebook login cancel"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void userAgreementOpensThePrivacyPage() throws Exception {
        click(launch(), R.id.btn_log_user_service);
        // The agreement link opens LoadingActivty with the server's privacy page as loadUrl.
        Intent intent = nextActivity();
        assertEquals(LoadingActivty.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("loadUrl");
        assertEquals(server.baseUrl() + "page/privacy", url);
        // Builds that activity from the same intent to check that its WebView loaded exactly that
        // URL.
        LoadingActivty page = Robolectric.buildActivity(LoadingActivty.class, intent).setup().get();
        // The WebView is the only child of the content frame because LoadingActivty sets it as the
        // content view.
        assertEquals(url, shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        assertTrue(get(url).contains("privacy"));
    }

    @Test
    public void gamePageProgressSplashLinksAndBack() throws Exception {
        guestLogin(launch());
        WebView webView = activity.findViewById(R.id.loadView);
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        // Progress below 100 shows the bar with that value; 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // A finished page load hides the splash image.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, server.baseUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());

        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl()));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "line://msg/text/hi"));
        assertEquals("line://msg/text/hi", nextActivity().getDataString());

        // Back goes back in the WebView history when it can; otherwise it asks with an
        // AlertDialog, and the negative button keeps the activity open.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
    }
}
