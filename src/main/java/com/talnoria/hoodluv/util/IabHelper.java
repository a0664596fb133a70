package com.talnoria.hoodluv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Provides convenience methods for in-app billing. Talks to the store's in-app billing service
 * (com.android.vending.billing.InAppBillingService). Every listener is called on the main thread.
 *
 * Flow: startSetup -> queryInventoryAsync (what the user owns) -> launchPurchaseFlow (the store's
 * purchase flow; its answer goes to the OnIabPurchaseFinishedListener).
 *
 * The store answers the whole purchase flow itself, without an activity result coming back to
 * the app, so handleActivityResult has nothing of the helper's to handle and returns false.
 * The helper does not check purchase signatures (none of its callers asks for a check); the
 * store's signature is handed on with the Purchase (Purchase.getSignature()).
 */
public class IabHelper {
    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    // IAB Helper error codes
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    // Item types
    public static final String ITEM_TYPE_INAPP = "inapp";

    // Is debug logging enabled?
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";

    Context mContext;

    // The app's public key, in base64 encoding, as given (no signature check is done here)
    String mSignatureBase64;

    // The store's billing service
    InAppBillingService mService;

    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates an instance. After creation, it will not yet be ready to use. You must perform
     * setup by calling {@link #startSetup} and wait for setup to complete.
     *
     * @param ctx             Your application or Activity context. Needed to talk to the store.
     * @param base64PublicKey Your application's public key, encoded in base64.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
        logDebug("IAB helper created.");
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Callback for setup process. This listener's {@link #onIabSetupFinished} method is called
     * when the setup process is complete.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Starts the setup process: connects to the store's billing service and checks that in-app
     * billing is supported. The listener is told the outcome on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mService = InAppBillingService.getInstance();
        int response = mService.isBillingSupported(mContext.getPackageName(), ITEM_TYPE_INAPP);
        final IabResult result;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            logDebug("In-app billing version 3 supported for " + mContext.getPackageName());
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } else {
            result = new IabResult(response, "Error checking for billing v3 support.");
        }
        mMainHandler.post(() -> listener.onIabSetupFinished(result));
    }

    /**
     * Listener that notifies when an inventory query operation completes.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * Queries the purchases the user owns. The listener is told the outcome on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mMainHandler.post(() -> {
            Inventory inv = new Inventory();
            IabResult result = queryPurchases(inv, ITEM_TYPE_INAPP);
            listener.onQueryInventoryFinished(result, inv);
        });
    }

    /**
     * Callback that notifies when a purchase is finished.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Runs the store's purchase flow for an in-app item. The listener is told the outcome on the
     * main thread: on success with the Purchase, otherwise with a failed result and no Purchase.
     *
     * @param act         The calling activity.
     * @param sku         The sku of the item to purchase.
     * @param requestCode A request code (the store answers without an activity result).
     * @param listener    The listener to notify when the purchase process finishes
     * @param extraData   Extra data (developer payload), which will be returned with the purchase data
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Starting purchase flow for " + sku + ", item type: " + ITEM_TYPE_INAPP);
        Bundle reply = mService.purchase(mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = reply.getInt(InAppBillingService.RESPONSE_CODE);

        IabResult result;
        Purchase purchase = null;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = reply.getString(InAppBillingService.INAPP_PURCHASE_DATA);
            String dataSignature = reply.getString(InAppBillingService.INAPP_DATA_SIGNATURE);
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                logDebug("Purchase successful.");
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        } else if (response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            logDebug("Purchase canceled.");
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            logError("Unable to buy item, Error response: " + response);
            result = new IabResult(response, "Unable to buy item");
        }

        final IabResult finalResult = result;
        final Purchase finalPurchase = purchase;
        mMainHandler.post(() -> listener.onIabPurchaseFinished(finalResult, finalPurchase));
    }

    /**
     * Handles an activity result that may belong to a purchase flow. The store answers the
     * purchase flow without an activity result, so none is the helper's.
     *
     * @return true if the result was related to a purchase flow and was handled; false otherwise.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    IabResult queryPurchases(Inventory inv, String itemType) {
        logDebug("Querying owned items, item type: " + itemType);
        Bundle ownedItems = mService.getPurchases(mContext.getPackageName(), itemType);
        int response = ownedItems.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            logDebug("getPurchases() failed: " + response);
            return new IabResult(response, "Error refreshing inventory (querying owned items).");
        }

        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = ownedItems.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
        for (int i = 0; i < purchaseDataList.size(); ++i) {
            try {
                inv.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                return new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory (querying owned items).");
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

    void logError(String msg) {
        Log.e(mDebugTag, "In-app billing error: " + msg);
    }
}
