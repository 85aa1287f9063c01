/*
 * Links three controls of the auth start screen to navigation actions. Each click asks the
 * fragment's NavController to follow one action id from the current destination.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.FragmentAuthIntroBinding
import de.blinkt.stellar.ui.BaseFragment

/**
 * Start screen of the auth graph: choose log in, log in with an account number, or create an
 * account.
 */
class AuthIntroFragment : BaseFragment<FragmentAuthIntroBinding>() {

    /**
     * A reference to the generated three-argument inflate, which BaseFragment.onCreateView calls
     * with attachToParent false.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAuthIntroBinding
        get() = FragmentAuthIntroBinding::inflate

    /**
     * Runs after BaseFragment has assigned binding in onCreateView, so binding is ready here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigating by action id throws when the current destination has no such action, for
        // example on a second quick tap after the first navigation.
        binding.btnLogin.setOnClickListener {
            findNavController().navigate(R.id.action_authIntro_to_login)
        }
        binding.enterUsingId.setOnClickListener {
            findNavController().navigate(R.id.action_authIntro_to_loginUsingAccount)
        }
        binding.contOptionCreateAccount.setOnClickListener {
            findNavController().navigate(R.id.action_authIntro_to_register)
        }
    }
}
