// Stand-in for the not-served Qonversion SDK: a product on sale (id, store details, price text).
package com.qonversion.android.sdk.dto.products;

public final class QProduct {
    private final String qonversionID;
    private final QProductStoreDetails storeDetails;
    private final String prettyPrice;

    public QProduct(String qonversionID, QProductStoreDetails storeDetails, String prettyPrice) {
        this.qonversionID = qonversionID;
        this.storeDetails = storeDetails;
        this.prettyPrice = prettyPrice;
    }

    public String getQonversionID() {
        return qonversionID;
    }

    public QProductStoreDetails getStoreDetails() {
        return storeDetails;
    }

    public String getPrettyPrice() {
        return prettyPrice;
    }
}
