/* Stand-in for Google Play Billing (not rebuilt here): only what EGamePay calls. See BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        /**
         * The type is ignored here; the real builder sends it with the query.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
