/*
 * Moves focus forward through a chain of OTP fields as each one receives a single character, and
 * calls the OnDoneEvent callback when et_OTP3 gets one.
 */
package de.blinkt.stellar.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import de.blinkt.openvpn.R

class GenericTextWatcher(private val currentView: View, private val nextView: View?, val verifyAndPerformAction: OnDoneEvent)  :
    TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        val text = editable.toString()
        when (currentView.id) {
            // Only a length of exactly one acts, so clearing a field or pasting longer text does
            // nothing. nextView must be non-null for the first three fields.
            R.id.et_OTP -> if (text.length == 1) {
                nextView!!.requestFocus()
            }

            R.id.et_OTP1 -> if (text.length == 1) {
                nextView!!.requestFocus()
            }

            R.id.et_OTP2 -> if (text.length == 1) {
                nextView!!.requestFocus()
            }

            R.id.et_OTP3 -> if (text.length == 1) {
                verifyAndPerformAction.onDoneEventClick()
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }
    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

}
