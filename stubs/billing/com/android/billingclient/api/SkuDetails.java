/* Stand-in for Google Play Billing (not rebuilt here): only what EGamePay calls. See BillingClient. */
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    /**
     * Takes only the sku id here; the real SkuDetails is built from Play's JSON.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }
}
