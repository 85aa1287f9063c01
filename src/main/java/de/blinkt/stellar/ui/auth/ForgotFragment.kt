/*
 * A password-reset request screen: it checks that the email field is not empty, switches the
 * submit button to its loading state and hands the email to ForgotViewModel.resetPassword with a
 * callback. The callback restores the button, then either navigates to the OTP verification
 * destination with that email or shows an error dialog with the returned message.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.FragmentForgotBinding
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.auth.viewModel.ForgotViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotFragment : BaseFragment<FragmentForgotBinding>() {

    private val viewModel: ForgotViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentForgotBinding
        get() = FragmentForgotBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBackForgotPassword.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.submitForgotPass.setOnClickListener {
            validateForgotPassSubmit()
        }
    }

    private fun validateForgotPassSubmit() {
        // An empty field only gets an inline error and returns early, so no loading state is shown
        // and no request is made.
        if (TextUtils.isEmpty(binding.etEmailForgotPass.text.toString())) {
            binding.etEmailForgotPass.error = getString(R.string.required)
            return
        }

        binding.submitForgotPass.showLoading()

        val email = binding.etEmailForgotPass.text.toString()
        // The callback's work is launched on Dispatchers.Main, so the view updates run on the main
        // thread whichever thread calls it.
        viewModel.resetPassword(email) { success, message ->
            CoroutineScope(Dispatchers.Main).launch {
                // The button is restored before branching, so it leaves the loading state on both
                // success and failure.
                binding.submitForgotPass.showText()
                if (success) {
                    // The address the code was sent to, whatever the field holds now.
                    showVerifyEmailView(email, false)
                } else {
                    DialogUtil.showErrorAlert(requireActivity(), message)
                }
            }
        }
    }

    /**
     * The only call shown passes false for isFromRegistration, so the OTP screen is reached as a
     * password reset.
     */
    fun showVerifyEmailView(email: String, isFromRegistration: Boolean) {
        val action = ForgotFragmentDirections.actionToVerifyOtp(email, isFromRegistration)
        findNavController().navigate(action)
    }
}
