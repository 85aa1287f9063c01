/*
 * Main screen after sign-in. It inflates its view binding and finds the navigation host in the
 * container, then registers a listener for destination changes.
 */
package de.blinkt.stellar.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.ActivityStellarMainBinding

class StellarMainActivity : AppCompatActivity() {
    lateinit var binding: ActivityStellarMainBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStellarMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        navHostFragment.navController.addOnDestinationChangedListener { controller, destincation, arguments ->

        }
    }
}
