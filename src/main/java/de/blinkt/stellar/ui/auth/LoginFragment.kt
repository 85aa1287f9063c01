/*
 * The login screen: its links navigate to registration, password recovery or back, and its submit
 * button sends the typed email and password to LoginViewModel. The button shows a loading state
 * until the view model's callback calls onResponse. onResponse then restores the button text and
 * either opens StellarMainActivity or shows the returned message in an error alert.
 */
package de.blinkt.stellar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.blinkt.openvpn.databinding.FragmentLoginBinding
import de.blinkt.openvpn.R
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.auth.viewModel.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    /**
     * The viewModels() delegate scopes this view model to the fragment, so it outlives
     * configuration changes but not the fragment itself.
     */
    private val viewModel: LoginViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginBinding
        get() = FragmentLoginBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contOptionCreateAccount.setOnClickListener {
            findNavController().navigate(R.id.action_to_register)
        }

        binding.btnForgotPassword.setOnClickListener {
            findNavController().navigate(R.id.action_to_forgot)
        }

        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.submitLogin.setOnClickListener {
            // Loading stays visible until onResponse calls showText, which it does on both success
            // and failure.
            binding.submitLogin.showLoading()
            viewModel.loginUser(
                binding.etEmail.text.toString(),
                binding.etPassword.text.toString()
            ) { success, message ->
                onResponse(success, message)
            }
        }
    }

    // Login result arrives off the main thread; switch back to update the UI
    private fun onResponse(success: Boolean, message: String) {

        CoroutineScope(Dispatchers.Main).launch {
            binding.submitLogin.showText()

            if (success) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        StellarMainActivity::class.java
                    )
                )

                // Finishing the hosting activity removes the login screen, so Back from the main
                // screen does not return here.
                requireActivity().finish()

            } else {
                // On failure the message from the view model is shown unchanged and the user stays
                // on the filled-in form.
                DialogUtil.showErrorAlert(requireActivity(), message)
            }
        }

    }
}
