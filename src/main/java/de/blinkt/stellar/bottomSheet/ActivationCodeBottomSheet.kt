/*
 * Collects an activation code in a bottom sheet and hands it to a callback stored in the companion
 * object. onViewCreated looks up the text field. The keyboard's done action and the done button
 * both dismiss the sheet and then pass the field's text to onCodeEnter. newInstance writes the
 * caller's lambda into that companion property, so every instance shares it and the latest
 * newInstance call decides which lambda runs.
 */
package de.blinkt.stellar.bottomSheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.blinkt.openvpn.R

class ActivationCodeBottomSheet : BottomSheetDialogFragment() {
    /**
     * This stays null until onViewCreated assigns it. If it is null, the safe call plus toString()
     * passes the string "null" to the callback.
     */
    private var etActivationCode: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_activation_code_sheet_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etActivationCode = view.findViewById<EditText>(R.id.etActivationCOde)
        // Returning true consumes the done action. Other IME actions return false, so the keyboard
        // handles them as usual.
        etActivationCode?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismiss()
                onCodeEnter(etActivationCode?.text.toString())
                true
            } else {
                false
            }
        }
        view.findViewById<TextView>(R.id.btnDone).setOnClickListener {
            dismiss()
            onCodeEnter(etActivationCode?.text.toString())
        }
    }

    /**
     * Cancelability keeps its default here, so back press or an outside touch closes the sheet
     * without calling onCodeEnter.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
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
         * Defaults to a no-op, so a sheet created without newInstance does nothing on submit.
         */
        var onCodeEnter: (code: String) -> Unit = {}
        fun newInstance(onCodeEntered: (code: String) -> Unit): ActivationCodeBottomSheet {
            return ActivationCodeBottomSheet().apply {
                // This assigns the companion property, not a field of the new instance.
                onCodeEnter = onCodeEntered
            }
        }
    }
}
