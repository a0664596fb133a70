/* Stand-in for the Google Play Store's in-app billing service (the store app's bound billing
   service that IabHelper talks to; not served here). In-process, plain Java, answers at once.
   It answers UNPAID: nothing is owned, and every purchase flow ends with "user canceled"
   (BILLING_RESPONSE_RESULT_USER_CANCELED).
   No member, system property, setting, intent or run changes that; only code among the tests can
   (it sets nextPurchaseAllowed, making the next purchase flow succeed).
   A granted purchase is answered as the store does: purchase data JSON with orderId, packageName,
   productId, purchaseTime, purchaseState (0 = purchased), developerPayload and purchaseToken.
   The stand-in store holds no signing key, so its signature is the empty string. */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public final class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final InAppBillingService instance = new InAppBillingService();

    // Owned purchases: type, package name, sku and the purchase data JSON, in the order bought.
    private static final ArrayList<String[]> owned = new ArrayList<>();
    private static boolean nextPurchaseAllowed = false;

    private InAppBillingService() {
    }

    public static InAppBillingService getInstance() {
        return instance;
    }

    public int isBillingSupported(String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The purchases of this package and type that the user owns. */
    public Bundle getPurchases(String packageName, String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            for (String[] purchase : owned) {
                if (purchase[0].equals(type) && purchase[1].equals(packageName)) {
                    skus.add(purchase[2]);
                    data.add(purchase[3]);
                    signatures.add("");
                }
            }
        }
        Bundle reply = new Bundle();
        reply.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        reply.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, skus);
        reply.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        reply.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return reply;
    }

    /**
     * The whole purchase flow of one item (the store's buy screen included). The reply carries
     * RESPONSE_CODE and, when bought, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
     */
    public Bundle purchase(String packageName, String sku, String type, String developerPayload) {
        Bundle reply = new Bundle();
        synchronized (InAppBillingService.class) {
            if (findOwned(packageName, sku, type) != null) {
                reply.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
                return reply;
            }
            if (!nextPurchaseAllowed) {
                reply.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
                return reply;
            }
            nextPurchaseAllowed = false;
            String data;
            try {
                data = record(packageName, sku, type, developerPayload);
            } catch (JSONException e) {
                reply.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
                return reply;
            }
            reply.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            reply.putString(INAPP_PURCHASE_DATA, data);
            reply.putString(INAPP_DATA_SIGNATURE, "");
        }
        return reply;
    }

    private static String[] findOwned(String packageName, String sku, String type) {
        for (String[] purchase : owned) {
            if (purchase[0].equals(type) && purchase[1].equals(packageName) && purchase[2].equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private static String record(String packageName, String sku, String type, String developerPayload)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("orderId", "GPA." + UUID.randomUUID());
        data.put("packageName", packageName);
        data.put("productId", sku);
        data.put("purchaseTime", System.currentTimeMillis());
        data.put("purchaseState", 0);
        data.put("developerPayload", developerPayload == null ? "" : developerPayload);
        data.put("purchaseToken", UUID.randomUUID().toString());
        owned.add(new String[]{type, packageName, sku, data.toString()});
        return data.toString();
    }
}
