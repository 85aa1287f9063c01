/*
 * Registration screen that either submits the typed email and password or requests an instant
 * account, both through the view model. The fragment passes itself as the result callback. On a
 * result it restores the button and progress states, then either opens the main activity or shows
 * the message in an error dialog.
 */
package de.blinkt.stellar.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.blinkt.openvpn.databinding.FragmentRegisterBinding
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.auth.viewModel.RegisterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementing the function type lets the fragment itself be handed to the view model as its
 * result callback.
 */
class RegisterFragment : BaseFragment<FragmentRegisterBinding>(), (Boolean, String) -> Unit {

    private val viewModel: RegisterViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterBinding
        get() = FragmentRegisterBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.ivBackRegister.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.submitRegister.setOnClickListener {
            // The loading state set here is cleared by showText in invoke, on success or failure.
            binding.submitRegister.showLoading()

            val userEmail = binding.etRegisterEmail.text.toString()
            val userPassword = binding.etRegisterPassword.text.toString()
            viewModel.registerUser(userEmail, userPassword, this)
        }
        binding.btnInstantRegister.setOnClickListener {
            // Hiding the button blocks repeat taps until invoke shows it again.
            binding.ppAnonemousRegister.visibility = View.VISIBLE
            binding.btnInstantRegister.visibility = View.GONE
            viewModel.createAccount(this)
        }
    }

    // Result callback for registration and instant account creation; updates the UI on the main thread.
    override fun invoke(isSuccess: Boolean, message: String) {
        // Switching to Dispatchers.Main lets the view model call back from any thread, since views
        // must only be touched on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            binding.ppAnonemousRegister.visibility = View.GONE
            binding.btnInstantRegister.visibility = View.VISIBLE
            binding.submitRegister.showText()

            if (isSuccess) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(), StellarMainActivity::class.java
                    )
                )
                // Finishing the hosting activity means Back does not return to this screen after a
                // successful registration.
                requireActivity().finish()
            } else {
                DialogUtil.showErrorAlert(requireActivity(), message)
            }
        }
    }
}
