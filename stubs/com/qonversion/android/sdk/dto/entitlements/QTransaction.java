// Stand-in for the not-served Qonversion SDK: the store transaction behind an entitlement.
package com.qonversion.android.sdk.dto.entitlements;

public final class QTransaction {
    private final String originalTransactionId;

    public QTransaction(String originalTransactionId) {
        this.originalTransactionId = originalTransactionId;
    }

    public String getOriginalTransactionId() {
        return originalTransactionId;
    }
}
