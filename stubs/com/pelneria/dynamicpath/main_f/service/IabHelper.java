/*
 * Stand-in for the Play in-app billing helper (IabHelper) that the app bundles from the Play
 * billing sample. No store is reachable here: setup succeeds, nothing is owned and every purchase
 * flow ends unpaid, unless a test's own call to setBought marks an SKU bought.
 */
package com.pelneria.dynamicpath.main_f.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listeners are called at once on the calling thread, without the real helper's setup and busy
 * checks.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final Set<String> boughtSkus = new HashSet<String>();

    private boolean setupDone;
    private boolean debugLog;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory) throws IabAsyncInProgressException;
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: marks an SKU as bought (or not) in this stand-in's store. */
    public static void setBought(String sku, boolean bought) {
        if (bought) {
            boughtSkus.add(sku);
        } else {
            boughtSkus.remove(sku);
        }
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        for (String sku : boughtSkus) {
            inventory.addPurchase(new Purchase(sku));
        }
        if (querySkuDetails && moreItemSkus != null) {
            for (String sku : moreItemSkus) {
                // Each extra item SKU gets a fixed price and subscription SKUs are ignored, where
                // the real helper asks the store.
                inventory.addSkuDetails(new SkuDetails(sku, "$0.99"));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        if (debugLog) {
            Log.d("IabHelper", "Purchase flow for " + sku);
        }
        if (boughtSkus.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
    }

    /**
     * Always false, while the real helper handles its own request code here; this stub has already
     * called the purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws IabAsyncInProgressException {
        setupDone = false;
    }
}
