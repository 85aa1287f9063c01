/*
 * Holds an account-creation request whose only field is a timestamp string.
 */
package de.blinkt.stellar.network.models

import android.icu.util.Calendar

/**
 * When no value is passed, timeStamp is set once at construction to the current epoch time in
 * milliseconds, written as decimal digits.
 */
data class CreateAccountRequestModel(val timeStamp: String = Calendar.getInstance().time.time.toString())
