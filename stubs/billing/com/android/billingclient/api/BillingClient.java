/*
 * Stand-in for Google Play Billing (a billing service is not rebuilt here): only the members EGamePay calls.
 * Every sku is offered; a billing flow ends unpaid (USER_CANCELED) unless a test has called payNextFlow(),
 * then it ends OK with one purchase, which stays owned until it is consumed. Answers come on the main looper.
 * No purchase here is signed by Google: the signature is empty.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static boolean nextFlowPaid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> owned = new HashSet<>();
    private PurchasesUpdatedListener listener;

    /** Only a test calls this: the next billing flow ends paid. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    /**
     * The context is ignored here, while the real library uses it to bind to the Play Store
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * Nothing is recorded here, so build() never checks for it; the real builder throws when
         * pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always succeeds here and onBillingServiceDisconnected is never called, while the
        // real connection can fail or drop.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        handler.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
                return;
            }
            try {
                String token = UUID.randomUUID().toString();
                JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", activity.getPackageName()).put("productId", params.skuDetails.sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", token);
                owned.add(token);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(new Purchase(json.toString(), "")));
            } catch (JSONException e) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.getMessage()), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = owned.remove(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> consumeListener.onConsumeResponse(new BillingResult(code, ""), params.purchaseToken));
    }
}
