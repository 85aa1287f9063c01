/*
 * Typed factories for the login screen's two argument-less navigation actions, wrapping the same
 * action ids LoginFragment passes straight to navigate.
 */
package de.blinkt.stellar.ui.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.blinkt.openvpn.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionToRegister(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_register)

    fun actionToForgot(): NavDirections = ActionOnlyNavDirections(R.id.action_to_forgot)
  }
}
