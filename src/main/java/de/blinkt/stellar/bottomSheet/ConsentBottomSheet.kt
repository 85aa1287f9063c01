/*
 * Asks the user to accept the privacy terms in a bottom sheet that cannot be cancelled. Tapping
 * the text opens a privacy page through ACTION_VIEW. Tapping the checkbox row flips isChecked and
 * redraws its icon through setSelectionFor. Done either stores consent, closes the sheet and calls
 * the shared companion callback with an empty string, or shows a toast and leaves the sheet open.
 */
package de.blinkt.stellar.bottomSheet

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.blinkt.openvpn.R
import de.blinkt.stellar.utils.SharedPreferencesManager

class ConsentBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated, so setSelectionFor may only run after the view exists.
     */
    lateinit var imageView: ImageView
    /**
     * Starts false for each new fragment and is not written to savedInstanceState here.
     */
    var isChecked = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.ivIsSelected)
        view.findViewById<TextView>(R.id.tvText).setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://vendor.example/privacy-page"))
            requireActivity().startActivity(browserIntent)
        }
        view.findViewById<LinearLayout>(R.id.ll_privacy_checked).setOnClickListener {
            // For example, the first tap turns false into true and shows ic_vpn_connected, and a
            // second tap goes back to ic_unchecked.
            isChecked = isChecked.not()
            setSelectionFor()
        }
        view.findViewById<TextView>(R.id.btnDone).setOnClickListener {
            if (isChecked) {
                // This branch runs only when isChecked is true, so true is always the value
                // stored.
                SharedPreferencesManager.getInstance(requireContext()).setConsentDisplayed(isChecked)
                dismiss()
                // No code is collected here, so the callback receives an empty string as its only
                // signal that consent was accepted.
                onCodeEnter("")
            } else {
                // Because the sheet cannot be cancelled, accepting is the only way to close it
                // from its own UI.
                Toast.makeText(requireContext(),
                    getString(R.string.please_read_terms_and_conditions), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setSelectionFor() {
        imageView.setImageResource(if (isChecked) R.drawable.ic_vpn_connected
        else R.drawable.ic_unchecked)
    }

    /**
     * Setting isCancelable to false blocks back press and outside-touch dismissal, which forces an
     * explicit choice.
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
         * The companion holds this callback, so all consent sheets share one callback and
         * newInstance replaces it on each call.
         */
        var onCodeEnter: (code: String) -> Unit = {}
        fun newInstance(onCodeEntered: (code: String) -> Unit): ConsentBottomSheet {
            return ConsentBottomSheet().apply {
                onCodeEnter = onCodeEntered
            }
        }
    }
}
