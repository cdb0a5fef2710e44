/*
 * Robolectric tests of what the SDK does after a game reports its role. Each test starts with a
 * guest login on a newly launched activity. It then calls the SDK through the object the WebView
 * exposes to JavaScript, as the game page would. It checks the saved login preferences, the
 * floating button and the activities started. The last test stops the local EgameServer to see
 * what the SDK's queries answer when the server cannot be reached.
 */
package com.branovex.shxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.LoadingActivty;
import com.dalvevo.usdklib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoleTest extends AppTestBase {
    /**
     * Fetches the object registered on the loadView WebView under the name EgameApi, so calls on
     * it take the same path as the game's JavaScript.
     */
    private GameActivity.JavaScriptInterface game() {
        return (GameActivity.JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.loadView)).getJavascriptInterface("EgameApi");
    }

    /**
     * Assumes the floating button is added as the last child of the content view; this gives null
     * until it is, which is what the waits poll for.
     */
    private Button floatButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof Button ? (Button) last : null;
    }

    private void assertOpensServicePage(Intent intent) {
        assertEquals(LoadingActivty.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/service", intent.getStringExtra("loadUrl"));
    }

    @Test
    public void roleInfoSavesFlagsAndShowsTheFloatingButton() throws Exception {
        // No --refund option is passed, so the server answers saveRoleInfo with isRefund 0 for
        // this user.
        guestLogin(launch());
        game().saveGameRoleInfo("s1", "role-1");
        waitFor(() -> floatButton() != null);
        SharedPreferences prefs = activity.getSharedPreferences("login", 0);
        assertEquals("1", prefs.getString("logoflag", null));
        assertEquals("1", prefs.getString("cusflag", null));
        assertEquals("0", prefs.getString("floatStatus", null));
        // The server sends cusBase encrypted, so dec must turn it back into base + "page/service"
        // for this to match.
        assertEquals(server.baseUrl() + "page/service", EgameUtil.getInstance().dec(prefs.getString("cusBase", "")));
        // With isRefund 0 nothing may open the service page; only the floating button appears.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refundedUserIsToldAndSentToCustomerService() throws Exception {
        // --refund 100001 makes the server answer isRefund 1 for that user id; the ids match
        // because the first account a fresh server creates gets 100001 + 0 users = 100001.
        String userId = guestLogin(launch("--refund", "100001"));
        assertEquals("100001", userId);
        game().saveGameRoleInfo("s1", "role-1");
        assertOpensServicePage(nextActivity());
        assertEquals("系統檢測到您有退款行為,請聯繫客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingButtonFollowsTheActivity() throws Exception {
        guestLogin(launch());
        game().saveGameRoleInfo("s1", "role-1");
        waitFor(() -> floatButton() != null);
        Button button = floatButton();
        // The same Button instance is kept across the lifecycle: stopping the activity must hide
        // it and restarting must show it again, not add a new one.
        controller.pause().stop();
        assertEquals(View.GONE, button.getVisibility());
        controller.restart().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertOpensServicePage(nextActivity());
        controller.pause().stop().destroy();
        // Destroying the activity is expected to unbind exactly one service connection; the
        // button's removal is checked only after floatService itself is destroyed.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        floatService.destroy();
        assertNull(button.getParent());
    }

    @Test
    public void openFromTheGameOpensTheAddress() throws Exception {
        guestLogin(launch());
        game().open("https://example.com/news");
        Intent intent = nextActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    /**
     * Both answers arrive through callbacks into one shared list, so the test checks its contents
     * and length, never the order.
     */
    private static void askRedPointAndGameUrl(List<String> answers) {
        EgameUtil.getInstance().getShowRedPoint(answers::add);
        EgameUtil.getInstance().getPlayGameUrl(answers::add);
    }

    @Test
    public void redPointAndGameUrlQueries() throws Exception {
        guestLogin(launch());
        List<String> answers = new ArrayList<>();
        askRedPointAndGameUrl(answers);
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.contains("1"));
        // getGameUrl answers a plain URL, unlike cusBase, so no dec is needed here.
        assertTrue(answers.contains(server.baseUrl() + "page/game"));
        assertEquals("1", activity.getSharedPreferences("login", 0).getString("logoflag", null));
        // With the server stopped, the same two queries are expected to answer "0" for the red
        // point and an empty URL, bringing the list to four.
        server.stop();
        askRedPointAndGameUrl(answers);
        waitFor(() -> answers.size() == 4);
        assertTrue(answers.containsAll(Arrays.asList("0", "")));
    }
}
