/*
 * Extension helpers for views, activities and fragments covering inset-based padding, password
 * visibility, status bar icon tint, keyboard hiding and dark-theme detection. Each helper stands
 * alone. The two padding helpers install an insets listener and then pass the view to
 * requestApplyInsetsWhenAttached.
 */
package de.blinkt.stellar.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import de.blinkt.openvpn.R
import de.blinkt.openvpn.fragments.requestApplyInsetsWhenAttached

fun View.applyStatusBarPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Top padding comes from the status bar and bottom padding from the navigation bar,
        // replacing any layout padding on those edges. The insets are returned unchanged so
        // children still receive them.
        v.setPadding(v.paddingLeft, statusBarsInsets.top, v.paddingRight, navBarsInsets.bottom)
        insets
    }
    requestApplyInsetsWhenAttached(this)
}

fun View.applyBottomPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val navBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Left, top and right padding are reset to zero, not kept.
        v.setPadding(0, 0, 0, navBarsInsets.bottom)
        insets
    }
    requestApplyInsetsWhenAttached(this)
}

fun EditText.togglePasswordVisibility(
    eyeView: ImageView? = null,
    visibleIcon: Int = R.drawable.ic_eye_crossed,
    hiddenIcon: Int = R.drawable.ic_eye
) {
    // Checked by masking the variation bits, and any other variation counts as hidden, so the
    // first call on a plain password field shows the text.
    val isVisible = (inputType and InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ==
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

    if (isVisible) {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        eyeView?.setImageResource(hiddenIcon)
    } else {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        eyeView?.setImageResource(visibleIcon)
    }

    // Places the cursor at the end of the text after the input type changes.
    setSelection(text?.length ?: 0)
}

fun Activity.setStatusBarIconColor(isDark: Boolean) {
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    // Passing true turns on light-appearance mode, which draws dark status bar icons.
    controller.isAppearanceLightStatusBars = isDark
}

fun Activity.hideKeyboard() {
    var view = currentFocus
    if (view == null) {
        // With nothing focused, a fresh View is not attached, so its window token is null.
        view = View(this)
    }

    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

fun Context.isSystemInDarkTheme(): Boolean {
    // Only the night bits of uiMode are compared, so other mode flags do not affect the result.
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
