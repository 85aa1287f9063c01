package de.blinkt.stellar.utils

/**
 * Single-method callback; implementers put their response in onDoneEventClick.
 */
interface OnDoneEvent {
    fun onDoneEventClick()
}
