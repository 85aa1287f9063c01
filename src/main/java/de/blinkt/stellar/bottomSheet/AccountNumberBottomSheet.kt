/*
 * Shows the stored account number in a bottom sheet that cannot be cancelled, and lets the user
 * copy it or confirm it. onCreateView inflates the layout and attaches the copy and done
 * listeners. onViewCreated then fills the number text from SharedPreferencesManager. Both copying
 * and pressing done set shouldShowAccountDialog to false, but only done closes the sheet.
 */
package de.blinkt.stellar.bottomSheet

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.blinkt.openvpn.R
import de.blinkt.stellar.utils.SharedPreferencesManager

class AccountNumberBottomSheet : BottomSheetDialogFragment() {
    lateinit var imageView: ImageView
    var isChecked = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_account_number, container, false)

        view.findViewById<ImageView>(R.id.ivCopy).setOnClickListener {
            copyAccountNumber()

        }
        view.findViewById<AppCompatTextView>(R.id.btnDone).setOnClickListener {
            // The flag is cleared before dismiss. Within this fragment, this listener is the only
            // place that calls dismiss.
            SharedPreferencesManager.getInstance()
                .shouldShowAccountDialog(false)
            dismiss()
        }
        return view
    }

    private fun copyAccountNumber() {
        // The number is read again from preferences at copy time instead of from the text view, so
        // the clipboard gets the stored value.
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val accountNumber = SharedPreferencesManager.getInstance(requireActivity()).getAccountNumber()
        // "accountNumber" is only the clip's label; the copied text is the value itself.
        val clip = ClipData.newPlainText("accountNumber", accountNumber)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(requireActivity(), R.string.copied_to_clipboard, Toast.LENGTH_LONG).show()
        // Copying also turns the account-dialog flag off, but the sheet stays open until done is
        // tapped.
        SharedPreferencesManager.getInstance().shouldShowAccountDialog(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accountNumber = SharedPreferencesManager.getInstance(requireActivity()).getAccountNumber()
        view.findViewById<AppCompatTextView>(R.id.tv_account_number).text = accountNumber
    }

    /**
     * The dialog uses the style from getTheme. Setting isCancelable to false blocks closing by
     * back press or outside touch. The show listener does nothing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        isCancelable = false
        dialog.setOnShowListener {}
        return dialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    companion object {
        /**
         * Takes no arguments and sets no state on the new sheet.
         */
        fun newInstance(): AccountNumberBottomSheet {
            return AccountNumberBottomSheet()
        }
    }
}
