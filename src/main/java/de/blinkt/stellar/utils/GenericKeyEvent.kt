/*
 * When delete is pressed on an empty OTP field other than et_OTP, this clears the previous field,
 * moves focus back to it and consumes the key.
 */
package de.blinkt.stellar.utils

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import de.blinkt.openvpn.R

class GenericKeyEvent(private val currentView: EditText, private val previousView: EditText?) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) if (keyCode == KeyEvent.KEYCODE_DEL) if (currentView.id != R.id.et_OTP && currentView.text.isEmpty()) {
            // previousView must be non-null for every field except et_OTP, or this throws.
            previousView!!.setText(null)
            previousView.requestFocus()
            return true
        }
        return false
    }
}
