/*
 * Shown at sign-in. If user data is already stored, it opens the main screen and finishes at once.
 * Otherwise it hosts the sign-in navigation graph, and a destination listener shows the
 * terms-and-privacy text only on the login, account-login and register destinations. That text
 * comes from an HTML string resource filled with two link arguments, and is made tappable with
 * LinkMovementMethod.
 */
package de.blinkt.stellar.activities

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.ActivityLoginIntroBinding
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.applyBottomPadding

class LoginIntroActivity : AppCompatActivity() {
    lateinit var binding: ActivityLoginIntroBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.fragmentHolder.applyBottomPadding()
        // if user loged in before then go to mainactivity
        if (SharedPreferencesManager.getInstance(this).getUserData() != null) {
            // finish removes this screen from the back stack, so Back from the main screen doesn't
            // return here; return skips setting up navigation.
            startActivity(Intent(this, StellarMainActivity::class.java))
            finish()
            return
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        navHostFragment.navController.addOnDestinationChangedListener { controller, destincation, arguments ->
            // hide privacy while navigating within fragmenst
            when (destincation.id) {
                R.id.loginFragment, R.id.loginUsingAccountFragment, R.id.registerFragment -> {
                    binding.tvPrivacy.visibility = View.VISIBLE
                }

                else -> {
                    binding.tvPrivacy.visibility = View.GONE

                }

            }
        }
        // customize the text view
        val text = getString(
            R.string.terms_and_conditions,
            "https://vendor.example/terms-page",
            "https://vendor.example/privacy-page"
        )
        binding.tvPrivacy.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod the links produced by fromHtml would render but not respond
        // to taps.
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()

    }
}
