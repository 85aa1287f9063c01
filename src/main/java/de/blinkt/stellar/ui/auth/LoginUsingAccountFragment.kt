/*
 * Signs the user in by account number. The back icon pops the navigation stack. Submit checks the
 * field is non-empty, puts the button into its loading state and hands the number to the view
 * model. The view model's callback restores the button, then either opens StellarMainActivity or
 * shows the returned message in an error alert.
 */
package de.blinkt.stellar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.FragmentLoginUsingAccountBinding
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.auth.viewModel.LoginUsingAccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginUsingAccountFragment :
    BaseFragment<FragmentLoginUsingAccountBinding>() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not this screen.
     */
    private val viewModel: LoginUsingAccountViewModel by viewModels()

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentLoginUsingAccountBinding get() {
        // The constructor reference matches the three-argument inflate overload of the generated
        // binding class.
        return FragmentLoginUsingAccountBinding::inflate
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBackUsingAccount.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.submitUsingAccount.setOnClickListener {
            loginUsingAccountNumberClicked()
        }
    }

    private fun loginUsingAccountNumberClicked() {
        val accountNumber = binding.etAccountNumber.text.toString()
        // Only an empty string is rejected here; input made only of spaces is sent on.
        if (accountNumber.isEmpty()) {
            DialogUtil.showErrorAlert(
                requireActivity(),
                getString(R.string.please_enter_your_account_number)
            )
        } else {
            // Paired with showText in onResponse, which runs for both success and failure, so the
            // button never stays loading.
            binding.submitUsingAccount.showLoading()
            viewModel.signUpUsingAccountNumber(accountNumber) { success, message ->
                onResponse(success, message)
            }
        }
    }

    // The view model callback may arrive off the main thread, so UI work is moved there.
    private fun onResponse(
        success: Boolean,
        message: String
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.submitUsingAccount.showText()
            if (success) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        StellarMainActivity::class.java
                    )
                )
                // Finishing the host activity after starting the main one keeps Back from
                // returning to the login screen.
                requireActivity().finish()
            } else {
                DialogUtil.showErrorAlert(
                    requireActivity(),
                    message
                )
            }
        }
    }
}
