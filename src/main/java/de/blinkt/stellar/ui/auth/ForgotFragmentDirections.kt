/*
 * Builds the navigation request for the OTP verification action, where the companion factory wraps
 * the email and flag in a private NavDirections whose arguments getter builds a new Bundle under
 * keys "email" and "isFromRegistration" on each read.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import de.blinkt.openvpn.R

class ForgotFragmentDirections private constructor() {
  private data class ActionToVerifyOtp(
    public val email: String,
    public val isFromRegistration: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_verify_otp

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putBoolean("isFromRegistration", this.isFromRegistration)
        return result
      }
  }

  public companion object {
    public fun actionToVerifyOtp(email: String, isFromRegistration: Boolean): NavDirections =
        ActionToVerifyOtp(email, isFromRegistration)
  }
}
