/*
 * Holds the two navigation arguments for the OTP verification screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "email" and "isFromRegistration". toBundle pairs
 * with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle, so the key strings must
 * stay identical across all four. Both readers throw IllegalArgumentException when a key is
 * missing or its value is null, because neither argument has a default.
 */
package de.blinkt.stellar.ui.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VerifyOtpFragmentArgs(
    val email: String,
    val isFromRegistration: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key names written here are the ones fromBundle looks up, so renaming one side alone
        // makes reading fail with the "missing" error.
        result.putString("email", this.email)
        result.putBoolean("isFromRegistration", this.isFromRegistration)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("email", this.email)
        result.set("isFromRegistration", this.isFromRegistration)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyOtpFragmentArgs {
            bundle.setClassLoader(VerifyOtpFragmentArgs::class.java.classLoader)
            val __email : String?
            if (bundle.containsKey("email")) {
                // A key can be present while holding null, so getString can still return null
                // after containsKey succeeds; that case gets its own error rather than the
                // missing-key one.
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __isFromRegistration : Boolean
            if (bundle.containsKey("isFromRegistration")) {
                // getBoolean returns a primitive, so once containsKey passes there is no null to
                // reject, unlike the SavedStateHandle path below.
                __isFromRegistration = bundle.getBoolean("isFromRegistration")
            } else {
                throw IllegalArgumentException("Required argument \"isFromRegistration\" is missing and does not have an android:defaultValue")
            }
            return VerifyOtpFragmentArgs(__email, __isFromRegistration)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerifyOtpFragmentArgs {
            val __email : String?
            if (savedStateHandle.contains("email")) {
                // The untyped get is inferred as String? from the declared type, so a stored value
                // of another type is not checked at this point.
                __email = savedStateHandle["email"]
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __isFromRegistration : Boolean?
            if (savedStateHandle.contains("isFromRegistration")) {
                // Read as a nullable Boolean because a SavedStateHandle entry can hold null even
                // when the key exists. Such a null is rejected here instead of being turned into
                // false.
                __isFromRegistration = savedStateHandle["isFromRegistration"]
                if (__isFromRegistration == null) {
                    throw IllegalArgumentException("Argument \"isFromRegistration\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isFromRegistration\" is missing and does not have an android:defaultValue")
            }
            return VerifyOtpFragmentArgs(__email, __isFromRegistration)
        }
    }
}
