// Stand-in for the not-served Qonversion billing SDK (com.qonversion.android.sdk.Qonversion).
// There is no store here, so it answers as a device without a paid subscription: no products,
// and every purchase ends in a billing error that is not a cancel. Only the members the app
// calls exist. Test code may open a store by putting a catalogue into paidCatalogue (package-
// private: from a helper in this package among the test sources); nothing in the app or in
// stubs/ sets it. What the store sold is kept in sold (transaction id to product id), which the
// backend would ask the store about; test code hands it to the stub server. As the SDK does, it
// answers later on the main thread, never inside the call.
package com.qonversion.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.QonversionErrorCode;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.entitlements.QTransaction;
import com.qonversion.android.sdk.dto.products.QProduct;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Qonversion {
    public static final Qonversion shared = new Qonversion();

    /** Products on sale by id, set only by test code; null = unpaid (no store). */
    static volatile Map<String, QProduct> paidCatalogue;

    /** Transactions this store completed: original transaction id to product id. */
    static final Map<String, String> sold = new ConcurrentHashMap<>();

    private final Map<String, String> userProperties = new ConcurrentHashMap<>();

    private Qonversion() {
    }

    public void products(QonversionProductsCallback callback) {
        Map<String, QProduct> catalogue = paidCatalogue;
        later(() -> callback.onSuccess(catalogue == null ? Collections.emptyMap() : catalogue));
    }

    public void purchase(Activity context, QProduct product, QonversionEntitlementsCallback callback) {
        Map<String, QProduct> catalogue = paidCatalogue;
        if (catalogue == null || !catalogue.containsValue(product)) {
            later(() -> callback.onError(new QonversionError(QonversionErrorCode.BillingUnavailable,
                    "Billing is not available on this device")));
            return;
        }
        QTransaction transaction = new QTransaction(UUID.randomUUID().toString());
        sold.put(transaction.getOriginalTransactionId(), product.getQonversionID());
        later(() -> callback.onSuccess(Collections.singletonMap(product.getQonversionID(),
                new QEntitlement(true, Collections.singletonList(transaction)))));
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setCustomUserProperty(String key, String value) {
        userProperties.put(key, value);
    }
}
