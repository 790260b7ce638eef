/*
 * Wraps the Play Billing client for one Activity. The constructor starts an asynchronous
 * connection and, once setup succeeds, scans the subscription purchase history to set the
 * subscribed flag that isSubscribed returns. Purchases start in launchPurchaseFlow, and the
 * billing client then calls back onPurchasesUpdated, which hands successful purchases to the
 * PurchaseListener. consumePurchase reports its asynchronous result through the same listener.
 * Because both the connection and the history lookup are asynchronous, isSubscribed returns false
 * until the history callback has run.
 */
package to.fax.receiveapp.billing;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import to.fax.receiveapp.fragments.NewFaxFragment;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Host activity, used both to launch the billing flow and as the context for every Toast shown
     * here.
     */
    private Activity activity;
    private BillingClient billingClient;
    /**
     * Receives consumed tokens and successful purchase lists; it must be non-null when those
     * callbacks fire, otherwise they throw NullPointerException.
     */
    private PurchaseListener listener;
    /**
     * Set to true only in the purchase-history callback and never reset to false in this class.
     */
    private boolean subscribed;
    /**
     * True after setup reports 0, and false again after the service disconnects.
     */
    private boolean connected;
    /**
     * Response code from the latest onBillingSetupFinished call, stored whether or not setup
     * succeeded.
     */
    private int lastResponseCode;

    public BillingManager(Activity activityVal, PurchaseListener inAppUpdateListenerVal) {
        List<String> skuList = new ArrayList<>();
        activity = activityVal;
        listener = inAppUpdateListenerVal;
        BillingClient.Builder builder = BillingClient.newBuilder(activityVal);
        // Registering this instance routes every purchase result to onPurchasesUpdated.
        builder.setListener(this);
        billingClient = builder.build();

        if (billingClient == null) {
            throw new NullPointerException();
        }

        // The connection is asynchronous, so the constructor returns before connected or
        // subscribed has been set.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // 0 is the billing library's OK code; on any other code the history query is
                // skipped and only lastResponseCode changes.
                if (billingResponseCode == 0) {
                    connected = true;
                    if (billingClient == null) {
                        throw new NullPointerException();
                    }

                    // Marks the user as subscribed when the subscription shows up in the purchase history.
                    billingClient.queryPurchaseHistoryAsync("subs",
                            new PurchaseHistoryResponseListener() {
                                @Override
                                public final void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchaseList) {
                                    if (purchaseList != null) {
                                        Iterator<Purchase> iterator = purchaseList.iterator();

                                        while(iterator.hasNext()) {
                                            Purchase purchase = iterator.next();
                                            // A match at any position sets the flag; for example,
                                            // a history of two entries where only the second has
                                            // the subscription id still yields true, and later
                                            // non-matching entries never clear it.
                                            if (Intrinsics.areEqual(purchase.getSku(), NewFaxFragment.Companion.getSubscriptionId())) {
                                                subscribed = true;
                                            }
                                        }
                                    }

                                }
                            });
                }

                lastResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public boolean isSubscribed(){
        return subscribed;
    }

    /**
     * skuId and billingType go straight into BillingFlowParams. The purchase outcome arrives later
     * in onPurchasesUpdated, while the code returned here only says whether the flow could start.
     */
    public void launchPurchaseFlow(final String skuId, final String billingType) {

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku(skuId);
        builder.setType(billingType);
        BillingFlowParams params = builder.build();
        if (billingClient == null) {
            throw new NullPointerException();
        }
        int responseCode = billingClient.launchBillingFlow(activity, params);

        // Any non-zero code shows a generic failure Toast, and the listener is not told.
        if (responseCode != 0) {
            Toast.makeText(activity, "Purchase failed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Consumption is asynchronous. The callback passes the listener the token given here rather
     * than the one the client returns, along with the response code, so failures reach the
     * listener as well as successes.
     */
    public void consumePurchase(final String purchaseToken) {
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public final void onConsumeResponse(int responseCode, String outToken) {
                if (listener == null) {
                    throw new NullPointerException();
                }
                listener.onPurchaseConsumed(purchaseToken, responseCode);
            }
        };

        if (billingClient == null) {
            throw new NullPointerException();
        }
        billingClient.consumeAsync(purchaseToken, consumeListener);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // With OK, a null purchase list throws NullPointerException instead of reaching the
        // listener.
        if (responseCode == BillingClient.BillingResponse.OK) {
            if (listener == null) {
                throw new NullPointerException();
            }
            if (purchases == null) {
            throw new NullPointerException();
        }
            // toList copies the purchases into a new list before passing them on.
            listener.onPurchasesReceived(kotlin.collections.CollectionsKt.toList((Iterable) purchases));
            return;
        }

        // Every non-OK code except USER_CANCELED gets the generic message, and neither branch
        // notifies the listener.
        if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Toast.makeText(activity, "Billing cancelled purchase", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(activity, "Billing unknown purchase", Toast.LENGTH_LONG).show();
        }
    }
}
