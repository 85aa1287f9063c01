// Stand-in for the not-served Qonversion SDK: the error codes the stand-in reports (the app
// compares the name with "CanceledPurchase").
package com.qonversion.android.sdk.dto;

public enum QonversionErrorCode {
    CanceledPurchase,
    BillingUnavailable
}
