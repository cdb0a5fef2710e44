/*
 * Runs a one-item Google Play purchase and has the game server check it before the item is used
 * up. googlePlay connects the billing client, looks up the single in-app SKU and launches the
 * purchase flow. The billing library then calls onPurchasesUpdated on this object, which posts
 * each purchase to the server through verify. The purchase token is consumed only after the server
 * answers Status "1". The order id and SKU are kept in fields by googlePlay and read later by
 * verify, so verify always signs with the values from the latest googlePlay call. Failures are
 * shown as toasts on the most recent activity.
 */
package com.dalvevo.game;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.HttpRequestUtilTool;
import com.dalvevo.game.utiltools.HttpcallBack;
import com.dalvevo.game.utiltools.LogTools;
import com.dalvevo.game.utiltools.MD5Tools;
import com.dalvevo.game.utiltools.ToastTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 支付：查询商品、拉起支付、到服务器验证后消耗
 */
public class EGamePay implements PurchasesUpdatedListener {
    /**
     * Built once per instance with this object as its purchases listener, so every purchase result
     * comes back to onPurchasesUpdated.
     */
    private final BillingClient billingClient;
    private final ToastTools toastTools = new ToastTools();
    /**
     * Activity used for toasts inside the asynchronous callbacks; each googlePlay call replaces
     * it.
     */
    private Activity mActivity;
    /**
     * Set by googlePlay and sent with, and signed into, every purchase that verify posts.
     */
    private String cpOrderId;
    private String sku;

    public EGamePay(Activity activity) {
        mActivity = activity;
        // The billing library requires pending purchases to be enabled before build().
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void googlePlay(final Activity activity, String cpOrderId, final String sku) {
        mActivity = activity;
        this.cpOrderId = cpOrderId;
        this.sku = sku;
        // Each call starts the connection again; the query and the purchase run only inside the
        // setup callback, so nothing touches the client before it reports ready.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup ends here with the library's debug message as a toast; there is
                // no retry.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    toastTools.toast(activity, result.getDebugMessage());
                    return;
                }
                // Asks for exactly one product, the SKU passed in, as an in-app (one-time) item.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        // A failed query, a null list and an empty list all count as an unknown
                        // SKU and show 商品不存在 followed by the SKU.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                            toastTools.toast(activity, "商品不存在:" + sku);
                            return;
                        }
                        // Only the first entry is used because one SKU was requested; the outcome
                        // arrives later in onPurchasesUpdated, not here.
                        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged; the next googlePlay call connects again.
                LogTools.w("google billing disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // OK with a list sends every purchase to verify; OK with a null list falls through to the
        // last branch and is shown as a failure.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                verify(purchase);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            toastTools.toast(mActivity, "支付已取消");
        } else {
            toastTools.toast(mActivity, "支付失敗:" + result.getDebugMessage());
        }
    }

    /**
     * 把购买凭证交给服务器验证，成功后消耗
     */
    private void verify(final Purchase purchase) {
        // All values, including paramSign, go out as form fields.
        EgameUtil util = EgameUtil.getInstance();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("gameId", util.GAME_ID);
        param.put("userId", util.getClientUserId());
        param.put("cpOrderId", cpOrderId);
        param.put("sku", sku);
        param.put("orderId", purchase.getOrderId());
        param.put("purchaseToken", purchase.getPurchaseToken());
        param.put("originalJson", purchase.getOriginalJson());
        param.put("signature", purchase.getSignature());
        // paramSign is added last so it is not part of its own hash: the MD5 covers the eight
        // values above, ordered by key name, followed by CLIENT_SECRET.
        param.put("paramSign", MD5Tools.getMd5Sign(param, util.CLIENT_SECRET));
        // HttpRequestUtilTool delivers this callback on the main thread.
        HttpRequestUtilTool.post(util.GOOGLE_PAY, param, new HttpcallBack() {
            @Override
            public void onResponse(String response, int id) {
                LogTools.d("google pay verify==" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only Status "1" leads to consumption; any other status shows the server's
                    // msg and leaves the purchase unconsumed.
                    if ("1".equals(object.getString("Status"))) {
                        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        // Consuming lets the same SKU be bought again; the result is only logged,
                        // with no retry on failure.
                        billingClient.consumeAsync(params, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult result, String token) {
                                LogTools.d("consume " + token + " code=" + result.getResponseCode());
                            }
                        });
                    } else {
                        toastTools.toast(mActivity, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks Status or msg, ends here as a toast
                    // of the parser's message.
                    toastTools.toast(mActivity, e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, so the purchase stays unconsumed and the user
                // sees no message.
                LogTools.w("google pay verify error " + e);
            }
        });
    }
}
