/*
 * Follows a payment from the game page's EgameApi JavaScript interface through billing and server
 * verification. It then checks a repeated order id and a wrong signature.
 */
package com.branovex.shxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.usdklib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {
    @Test
    public void orderBillingVerificationRepeatAndRefusal() throws Exception {
        guestLogin(launch());
        WebView webView = activity.findViewById(R.id.loadView);
        // The game page calls goPay through the interface registered under EgameApi.
        GameActivity.JavaScriptInterface game = (GameActivity.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("EgameApi");

        // Without payNextFlow the billing flow ends as cancelled, so no verification request is
        // sent.
        game.goPay("s1", "order-1", "gem_60", "60 寶石", "role-1");
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(logged("google pay verify=="));

        // payNextFlow lets the next flow return a purchase: the server verifies order-2 and the
        // consume logs code=0, the billing OK code.
        BillingClient.payNextFlow();
        game.goPay("s1", "order-2", "gem_60", "60 寶石", "role-1");
        waitFor(() -> logged("code=0"));
        assertTrue(logged("google pay verify=={\"Status\":\"1\",\"cpOrderId\":\"order-2\"}"));

        // Paying again with the same order id opens the order page in a browser instead of
        // starting billing.
        game.goPay("s1", "order-2", "gem_60", "60 寶石", "role-1");
        Intent browser = nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "page/order?cpOrderId=order-2", browser.getDataString());

        // A wrong client secret changes paramSign, and the server's refusal shows up as the 簽名錯誤
        // toast.
        EgameUtil.getInstance().CLIENT_SECRET = "not-the-secret";
        game.goPay("s1", "order-3", "gem_60", "60 寶石", "role-1");
        waitFor(() -> "簽名錯誤".equals(ShadowToast.getTextOfLatestToast()));
    }
}
