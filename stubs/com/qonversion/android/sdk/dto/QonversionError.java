// Stand-in for the not-served Qonversion SDK: a billing error (code and the text the app shows).
package com.qonversion.android.sdk.dto;

public final class QonversionError {
    private final QonversionErrorCode code;
    private final String description;

    public QonversionError(QonversionErrorCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public QonversionErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
