/*
 * Collects a new password twice for the email and one-time code passed in navigation arguments,
 * checks it locally, then asks the view model to confirm the code and reset the password. The
 * submit button drives the flow: verifyOTPAndUpdatePassword validates the input, puts the button
 * into its loading state and passes a callback. The callback restores the button, then either
 * shows the returned error message or shows a success dialog whose action navigates to the login
 * screen.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.FragmentChangePasswordBinding
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.auth.viewModel.ChangePasswordViewModel
import de.blinkt.stellar.utils.togglePasswordVisibility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordFragment : BaseFragment<FragmentChangePasswordBinding>() {

    /**
     * Scoped to this fragment, so the view model that runs the reset request lives as long as the
     * fragment does.
     */
    private val viewModel: ChangePasswordViewModel by viewModels()
    private val args: ChangePasswordFragmentArgs by navArgs()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChangePasswordBinding
        get() = FragmentChangePasswordBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivTogglePassword.setOnClickListener {
            binding.etPassword.togglePasswordVisibility(binding.ivTogglePassword)
        }

        binding.ivToggleConfirmPassword.setOnClickListener {
            binding.etConfirmPassword.togglePasswordVisibility(binding.ivToggleConfirmPassword)
        }

        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.submitRegister.setOnClickListener {
            verifyOTPAndUpdatePassword()
        }
    }

    /**
     * Checks run in order and stop at the first failure, mismatch before length: "abc"/"abd"
     * reports a mismatch, "abc"/"abc" reports too short, and "abcd"/"abcd" goes on to the request.
     */
    private fun verifyOTPAndUpdatePassword() {
        val otp = args.otp
        val email = args.email
        val password = binding.etPassword.text.toString()
        if (binding.etPassword.text.toString() != binding.etConfirmPassword.text.toString()) {
            DialogUtil.showErrorAlert(requireActivity(), getString(R.string.password_mismatched))
            return
        }
        if (password.length < 4) {
            DialogUtil.showErrorAlert(requireActivity(), getString(R.string.password_must_be_greater))
            return
        }
        // An empty code ends the attempt with no message and no request, and the button stays in
        // its normal state.
        if (otp.isEmpty()) {
            return
        }
        binding.submitRegister.showLoading()
        viewModel.resetPasswordConfirmOtp(email, otp, password) { success, message ->
            CoroutineScope(Dispatchers.Main).launch {
                binding.submitRegister.showText()
                if (success){
                    val successMessage = getString(R.string.password_updated)
                    DialogUtil.showSuccessMessage(requireActivity(),successMessage){
                        openLoginActivityForLogin()
                    }
                } else {
                    DialogUtil.showErrorAlert(requireActivity(),message)
                }
            }
        }
    }

    private fun openLoginActivityForLogin(){
        findNavController().navigate(R.id.loginFragment)
    }

}
