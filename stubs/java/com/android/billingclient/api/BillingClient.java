// Stand-in for the Play billing client (1.x API), which needs the Play Store: there is no store here.
// It connects, has an empty purchase history and answers every purchase unpaid (BILLING_UNAVAILABLE),
// unless a test's own call to payNextPurchase() lets the next one go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static boolean payNext;
    private static final Set<String> issuedTokens = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next launchBillingFlow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here and onBillingServiceDisconnected is never called, while the
        // Play client can fail setup or lose its service connection.
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        handler.post(() -> historyListener.onPurchaseHistoryResponse(BillingResponse.OK, new ArrayList<>()));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!payNext) {
            return BillingResponse.BILLING_UNAVAILABLE;
        }
        payNext = false;
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        Purchase purchase = new Purchase(params.getSku(), token);
        handler.post(() -> listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        // Tokens live only in this process's static set, so each is consumable once and any other
        // gives ITEM_NOT_OWNED; the Play client asks the Play Store.
        int responseCode = issuedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(() -> consumeListener.onConsumeResponse(responseCode, purchaseToken));
    }
}
