/*
 * Builds the navigation action that leads to the password change destination, carrying the email
 * and the entered OTP under "email" and "otp". The constructor and the data class are private, so
 * callers can obtain this action only through actionToChangePassword.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle
import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import de.blinkt.openvpn.R

class VerifyOtpFragmentDirections private constructor() {
    private data class ActionToChangePassword(
        val email: String,
        val otp: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_change_password

        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                result.putString("otp", this.otp)
                return result
            }
    }

    companion object {
        @CheckResult
        fun actionToChangePassword(email: String, otp: String): NavDirections =
                ActionToChangePassword(email, otp)
    }
}
