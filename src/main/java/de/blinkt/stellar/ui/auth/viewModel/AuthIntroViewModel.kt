/*
 * An empty ViewModel subclass that holds no state and defines no behaviour.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.ViewModel

class AuthIntroViewModel : ViewModel()
