package de.blinkt.openvpn.fragments

import android.view.View

/**
 * Asks for the window insets to be dispatched to [view] now if it is attached, otherwise as soon
 * as it is.
 */
fun requestApplyInsetsWhenAttached(view: View) {
    if (view.isAttachedToWindow) {
        view.requestApplyInsets()
        return
    }
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    })
}
