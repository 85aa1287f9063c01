/*
 * Collects a four-digit code for the email passed in navigation arguments and either verifies it
 * or, when reached from registration, moves on to login. Each digit field gets a text watcher and
 * a key listener, and the fragment passes itself as the watcher's done listener, which leads into
 * gotoNext. Verification and resend both call the view model with a callback that moves result
 * handling onto the main thread, hides the progress indicator and shows a dialog or navigates. On
 * success the same four fields are read again to build the code passed to the change-password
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
import de.blinkt.openvpn.databinding.FragmentVerifyOtpBinding
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.auth.viewModel.VerifyOtpViewModel
import de.blinkt.stellar.utils.GenericKeyEvent
import de.blinkt.stellar.utils.GenericTextWatcher
import de.blinkt.stellar.utils.OnDoneEvent
import de.blinkt.stellar.utils.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerifyOtpFragment : BaseFragment<FragmentVerifyOtpBinding>(), OnDoneEvent {


    /**
     * Filled from the navigation arguments in onViewCreated, so it holds the empty default until
     * the view is created.
     */
    private var emailAddress: String = ""
    private var isFromRegistration: Boolean = false
    private val args: VerifyOtpFragmentArgs by navArgs()
    private val viewModel: VerifyOtpViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVerifyOtpBinding
        get() = FragmentVerifyOtpBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailAddress = args.email
        isFromRegistration = args.isFromRegistration
        binding.tvEmail.text = emailAddress
        // The option to sign up with a different address only makes sense after registration, so
        // it is hidden otherwise.
        if (isFromRegistration)
            binding.tvSignUpWithDifferent.visibility = View.VISIBLE
        else
            binding.tvSignUpWithDifferent.visibility = View.GONE

        binding.contOptionResendCode.setOnClickListener {
            resendCode()
        }
        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        handleOTPEditTextFocusChanges()
    }

    // Moves focus forward on input and back on delete across the four OTP digit fields
    private fun handleOTPEditTextFocusChanges() {
        binding.etOTP.addTextChangedListener(GenericTextWatcher(binding.etOTP, binding.etOTP1,this))
        binding.etOTP1.addTextChangedListener(GenericTextWatcher(binding.etOTP1, binding.etOTP2,this))
        binding.etOTP2.addTextChangedListener(GenericTextWatcher(binding.etOTP2, binding.etOTP3,this))
        // The last field has no next field to move focus to.
        binding.etOTP3.addTextChangedListener(GenericTextWatcher(binding.etOTP3, null,this))

        // The first field has no previous field, so delete there has nowhere to go back to.
        binding.etOTP.setOnKeyListener(GenericKeyEvent(binding.etOTP, null))
        binding.etOTP1.setOnKeyListener(GenericKeyEvent(binding.etOTP1, binding.etOTP))
        binding.etOTP2.setOnKeyListener(GenericKeyEvent(binding.etOTP2, binding.etOTP1))
        binding.etOTP3.setOnKeyListener(GenericKeyEvent(binding.etOTP3, binding.etOTP2))
    }

    override fun onDoneEventClick() {
        gotoNext()
    }

    private fun gotoNext() {
        // After registration no code is checked here; the user is sent straight to login.
        if (isFromRegistration) {
            openLoginActivityForLogin()
        } else {
            hideKeyboard()
            val digit1 = binding.etOTP.text
            val digit2 = binding.etOTP1.text
            val digit3 = binding.etOTP2.text
            val digit4 = binding.etOTP3.text
            // Digits are joined in field order, so fields holding 1, 2, 3 and 4 give "1234".
            val otp = "$digit1$digit2$digit3$digit4"
            viewModel.verifyOtp(args.email,otp) { status, message ->
                CoroutineScope(Dispatchers.Main).launch {
                    hideProgressIndicator()
                    if (status) {
                        openChangePassword()
                    } else {
                        DialogUtil.showErrorAlert(requireActivity(), message)
                    }
                }
            }
        }
    }

    private fun openLoginActivityForLogin() {
        findNavController().navigate(R.id.loginFragment)
    }

    fun openChangePassword() {
        // Re-reads the fields rather than reusing the verified code, so the fields must not change
        // between verification and this call.
        val digit1 = binding.etOTP.text
        val digit2 = binding.etOTP1.text
        val digit3 = binding.etOTP2.text
        val digit4 = binding.etOTP3.text
        val otp = "$digit1$digit2$digit3$digit4"
        findNavController().navigate(
            VerifyOtpFragmentDirections.actionToChangePassword(args.email,otp)
        )
    }



    private fun resendCode() {
        showProgressIndicator()
        // Requests a new code by calling the password reset again for the same email.
        viewModel.resetPassword(args.email) { status, message ->
            CoroutineScope(Dispatchers.Main).launch {
                hideProgressIndicator()
                if (status) {
                    DialogUtil.showSuccessMessage(requireActivity(), getString(R.string.email_sent_successful))
                } else {
                    DialogUtil.showErrorAlert(requireActivity(), message)
                }
            }
        }
    }
}
