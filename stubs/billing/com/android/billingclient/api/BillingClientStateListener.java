/* Stand-in for Google Play Billing (not rebuilt here): only what EGamePay calls. See BillingClient. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
