/*
 * Carries the email and one-time code that ChangePasswordFragment needs, and moves them into and
 * out of a Bundle or a SavedStateHandle under the keys "email" and "otp". The to- methods write
 * both values, and the from- factories read them back under the same keys. The factories throw
 * IllegalArgumentException when either key is absent or holds null, so a built instance always has
 * two non-null strings.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChangePasswordFragmentArgs(
    val email: String,
    val otp: String
) : NavArgs {  // Implementing the NavArgs interface
    // Converts this instance to a Bundle to be used with NavController
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("otp", this.otp)
        return result
    }

    // Converts this instance to SavedStateHandle to be used with Jetpack's SavedStateHandle
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["email"] = this.email
        result["otp"] = this.otp
        return result
    }

    companion object {
        // Creates an instance of ChangePasswordFragmentArgs from a Bundle
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangePasswordFragmentArgs {
            // Sets the class loader the bundle uses when it unpacks its contents before any value
            // is read.
            bundle.classLoader = ChangePasswordFragmentArgs::class.java.classLoader
            // Declared nullable because getString can return null; the check below narrows it to
            // String for the constructor.
            val email: String?
            if (bundle.containsKey("email")) {
                email = bundle.getString("email")
                if (email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val otp: String?
            if (bundle.containsKey("otp")) {
                otp = bundle.getString("otp")
                if (otp == null) {
                    throw IllegalArgumentException("Argument \"otp\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"otp\" is missing and does not have an android:defaultValue")
            }
            // Reaching here means both checks passed, so a bundle built by toBundle() from ("x",
            // "1234") yields an instance equal to the original, because data class equality
            // compares both fields.
            return ChangePasswordFragmentArgs(email, otp)
        }

        // Creates an instance of ChangePasswordFragmentArgs from a SavedStateHandle
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChangePasswordFragmentArgs {
            val email: String?
            if (savedStateHandle.contains("email")) {
                email = savedStateHandle["email"]
                // A key that is present but set to null fails here rather than in the missing-key
                // branch, so the two messages tell those cases apart.
                if (email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val otp: String?
            if (savedStateHandle.contains("otp")) {
                otp = savedStateHandle["otp"]
                if (otp == null) {
                    throw IllegalArgumentException("Argument \"otp\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"otp\" is missing and does not have an android:defaultValue")
            }
            // Key names match toSavedStateHandle exactly, so a handle it produced always
            // round-trips through this factory.
            return ChangePasswordFragmentArgs(email, otp)
        }
    }
}
