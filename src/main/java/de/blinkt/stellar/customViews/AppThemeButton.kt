/*
 * A button-like composite view that inflates app_theme_button into itself and switches between a
 * text label and a progress spinner inside a root layout. Callers use either the instant pair
 * showLoading/showText or the animated pair showLoadingAnimated/showTextAnimated. The animated
 * pair also restyle the background and text color and set the enabled state. The two label
 * children and the root share one click listener.
 */
package de.blinkt.stellar.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.blinkt.openvpn.R

class AppThemeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val root: ConstraintLayout
    private val buttonText: TextView
    private val progress: ProgressBar

    /**
     * Inflating with this as the parent attaches the layout's views directly, so the findViewById
     * calls below find them.
     */
    init {
        inflate(context, R.layout.app_theme_button, this)
        root = findViewById(R.id.root)
        buttonText = findViewById(R.id.buttonText)
        progress = findViewById(R.id.progress)

        // Enable click on whole view
        isClickable = true
        isFocusable = true

        // The btnText attribute is optional; when absent, the text from the layout stays. The
        // TypedArray is recycled once read.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AppThemeButton)
            a.getString(R.styleable.AppThemeButton_btnText)?.let { txt ->
                buttonText.text = txt
            }
            a.recycle()
        }
    }

    fun setText(text: String) {
        buttonText.text = text
    }

    /**
     * The root, the label and this view all change enabled state together. Alpha is reset to 1, so
     * a disabled look has to come from state-aware backgrounds or text colors.
     */
    fun setButtonEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        root.isEnabled = enabled
        buttonText.isEnabled = enabled
        isEnabled = enabled
        isClickable = enabled
        isFocusable = enabled
        alpha = 1.0f
    }

    fun setButtonBackground(bgRes: Int) {
        root.setBackgroundResource(bgRes)
    }

    fun setButtonTextColor(colorInt: Int) {
        buttonText.setTextColor(colorInt)
        progress.indeterminateTintList = ColorStateList.valueOf(colorInt)
    }

    /**
     * This switch has no animation and leaves the background and colors alone.
     */
    fun showLoading() {
        buttonText.visibility = View.INVISIBLE
        buttonText.alpha = 0f
        progress.visibility = View.VISIBLE
        progress.alpha = 1f
        setButtonEnabled(false)
    }

    fun showLoadingAnimated(bgRes: Int, textColor: Int) {
        setButtonBackground(bgRes)
        setButtonTextColor(textColor)
        setButtonEnabled(false)

        progress.visibility = View.VISIBLE
        progress.alpha = 0f
        buttonText.visibility = View.VISIBLE

        // Canceling first stops a pending end action from showTextAnimated, such as hiding the
        // spinner, from running after loading has begun.
        buttonText.animate().cancel()
        progress.animate().cancel()

        // Here the label fades out in 140 ms and then turns INVISIBLE rather than GONE, so it
        // keeps its space and the button size stays the same.
        buttonText.animate()
            .alpha(0f)
            .setDuration(140)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                buttonText.visibility = View.INVISIBLE
            }
            .start()

        progress.animate()
            .alpha(1f)
            .setDuration(220)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()

        // The root shrinks to 98.5% in 120 ms and then springs back to full size in 220 ms, giving
        // a brief press effect.
        root.animate()
            .scaleX(0.985f)
            .scaleY(0.985f)
            .setDuration(120)
            .withEndAction {
                root.animate().scaleX(1f).scaleY(1f).setDuration(220).start()
            }
            .start()
    }

    fun showText() {
        progress.visibility = View.GONE
        progress.alpha = 0f
        buttonText.visibility = View.VISIBLE
        buttonText.alpha = 1f
    }

    /**
     * The spinner fades out in 130 ms, and only then becomes GONE while the label fades from its
     * current alpha, for example 0 after loading, up to 1 in 220 ms.
     */
    fun showTextAnimated(text: String, bgRes: Int, textColor: Int, enabled: Boolean) {
        setText(text)
        setButtonBackground(bgRes)
        setButtonTextColor(textColor)
        setButtonEnabled(enabled)

        progress.animate().cancel()
        buttonText.animate().cancel()

        progress.animate()
            .alpha(0f)
            .setDuration(130)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                progress.visibility = View.GONE
                buttonText.visibility = View.VISIBLE
                buttonText.animate()
                    .alpha(1f)
                    .setDuration(220)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
            .start()
    }

    /**
     * Only visibility changes here. After showText the alpha is 0, so the spinner turns VISIBLE
     * but stays transparent.
     */
    fun setProgressVisible(visible: Boolean) {
        progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The listener is also set on the root and label, so taps that those children take still reach
     * it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        root.setOnClickListener(l)
        buttonText.setOnClickListener(l)
    }
}
