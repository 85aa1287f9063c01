// Stand-in for the not-served Qonversion SDK: the store's details of a product (its name).
package com.qonversion.android.sdk.dto.products;

public final class QProductStoreDetails {
    private final String name;

    public QProductStoreDetails(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
