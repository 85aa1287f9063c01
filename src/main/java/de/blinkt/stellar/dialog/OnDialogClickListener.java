package de.blinkt.stellar.dialog;

/**
 * Callback that DialogUtil runs just before it closes a dialog.
 */
public interface OnDialogClickListener {
    void onPositveClickListener();
}
