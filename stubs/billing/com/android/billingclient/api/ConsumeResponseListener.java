/* Stand-in for Google Play Billing (not rebuilt here): only what EGamePay calls. See BillingClient. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
