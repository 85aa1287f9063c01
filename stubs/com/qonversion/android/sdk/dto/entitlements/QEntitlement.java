// Stand-in for the not-served Qonversion SDK: an entitlement a purchase grants.
package com.qonversion.android.sdk.dto.entitlements;

import java.util.List;

public final class QEntitlement {
    private final boolean active;
    private final List<QTransaction> transactions;

    public QEntitlement(boolean active, List<QTransaction> transactions) {
        this.active = active;
        this.transactions = transactions;
    }

    public boolean isActive() {
        return active;
    }

    public List<QTransaction> getTransactions() {
        return transactions;
    }
}
