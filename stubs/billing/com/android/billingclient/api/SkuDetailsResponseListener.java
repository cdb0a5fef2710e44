/* Stand-in for Google Play Billing (not rebuilt here): only what EGamePay calls. See BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list);
}
