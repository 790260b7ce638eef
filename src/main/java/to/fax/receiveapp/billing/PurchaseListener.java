/*
 * Callback contract through which BillingManager reports consumed tokens and successful purchase
 * updates.
 */
package to.fax.receiveapp.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onPurchaseConsumed(String purchaseToken, int responseCode);
    void onPurchasesReceived(List<? extends Purchase> purchases);
}
