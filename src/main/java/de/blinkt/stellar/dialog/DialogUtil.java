/*
 * Shows the app's modal dialogs (logout confirmation, success message, error and no internet) over
 * a given Activity, keeping the current one in a single static field. Each show method first
 * closes whatever dialog that field holds, then builds a new one from its layout with the
 * rounded-corner style. It blocks the back key and outside touches, wires the buttons to
 * dismissAlert and shows the dialog. Any exception while building or showing is caught and printed
 * rather than passed to the caller.
 */
package de.blinkt.stellar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.R;

public class DialogUtil {
    /**
     * Static, so every Activity shares it, and at most one dialog is tracked at a time. Each show
     * method closes this one before replacing it, because an overwritten reference would leave the
     * old window on screen with nothing left to dismiss it.
     */
    private static Dialog dialog;

    public static void showLogoutUrl(Activity activity, final OnDialogClickListener onDialogClickListener) {
        try {
            dismissAlert();
            dialog = new Dialog(activity, R.style.RoundedCornersDialog);
            dialog.setContentView(R.layout.dialog_logout);
            // Together with the next line this makes the buttons the only way to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView submitButton = dialog.findViewById(R.id.btnSubmit);
            TextView cancelButton = dialog.findViewById(R.id.btnCancel);
            submitButton.setOnClickListener(v -> {
                // A null listener is allowed, and submit then just closes the dialog.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onPositveClickListener();
                }
                // The callback runs before this call, so if the callback opens another dialog
                // through this class, that new dialog is the one closed here.
                dismissAlert();
            });
            cancelButton.setOnClickListener(v -> {
                dismissAlert();
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the title and the submit button, so the cancel button is the only control. Tapping it
     * invokes the listener and then closes the dialog.
     */
    public static void showSuccessMessage(Activity context, final String desc, OnDialogClickListener listener) {
        try {
            dismissAlert();
            dialog = new Dialog(context, R.style.RoundedCornersDialog);
            dialog.setContentView(R.layout.dialog_success);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView submitButton = dialog.findViewById(R.id.btnSubmit);
            TextView txtDesc = dialog.findViewById(R.id.txtStellerProtect);
            TextView txtTitle = dialog.findViewById(R.id.txtWelcometoStel);
            txtTitle.setVisibility(View.GONE);
            txtDesc.setText(desc);
            submitButton.setVisibility(View.GONE);
            TextView cancelButton = dialog.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(v -> {
                listener.onPositveClickListener();
                dismissAlert();
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout and hidden controls as the overload above, but cancel only closes the dialog.
     */
    public static void showSuccessMessage(Activity context, final String desc) {
        try {
            dismissAlert();
            dialog = new Dialog(context, R.style.RoundedCornersDialog);
            dialog.setContentView(R.layout.dialog_success);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView submitButton = dialog.findViewById(R.id.btnSubmit);
            TextView txtDesc = dialog.findViewById(R.id.txtStellerProtect);
            TextView txtTitle = dialog.findViewById(R.id.txtWelcometoStel);
            txtTitle.setVisibility(View.GONE);
            txtDesc.setText(desc);
            submitButton.setVisibility(View.GONE);
            submitButton.setOnClickListener(v -> {
                dismissAlert();
            });
            TextView cancelButton = dialog.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(v -> dismissAlert());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the failure layout and hides submit, so cancel is the only visible way out.
     */
    public static void showErrorAlert(Activity context, final String desc) {
        try {
            dismissAlert();
            dialog = new Dialog(context, R.style.RoundedCornersDialog);
            dialog.setContentView(R.layout.dialog_subscription_fail);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView submitButton = dialog.findViewById(R.id.btnSubmit);
            TextView txtDesc = dialog.findViewById(R.id.txtStellerProtect);
            txtDesc.setText(desc);
            submitButton.setVisibility(View.GONE);
            submitButton.setOnClickListener(v -> dismissAlert());
            TextView cancelButton = dialog.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(v -> dismissAlert());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-internet layout is wired only for its cancel button.
     */
    public static void showNoInternetDialog(Activity context) {
        try {
            dismissAlert();
            dialog = new Dialog(context, R.style.RoundedCornersDialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView cancelButton = dialog.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(v -> dismissAlert());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes repeated calls do nothing and drops the reference to the closed
     * dialog and its Activity.
     */
    public static void dismissAlert() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
