/*
 * Builds a bottom sheet from an info item layout plus a button made in code, inside a padded
 * vertical LinearLayout. Subclasses pass string resource ids for the title, the text and the
 * button label.
 */
package de.blinkt.stellar.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.ItemRelayInfoBinding

/**
 * A bottom sheet that explains one option: title, text and one button, which hands over to the
 * caller and closes the sheet.
 */
abstract class InfoSheet(private val title: Int, private val description: Int, private val button: Int) :
    BottomSheetDialogFragment() {

    /**
     * Defaults to an empty lambda, so a sheet created without setting it just closes when the
     * button is pressed.
     */
    internal var onButton: () -> Unit = {}

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the item root is added to the LinearLayout below, not to
        // container.
        val item = ItemRelayInfoBinding.inflate(inflater, container, false)
        item.ivItemImage.setImageResource(R.drawable.ic_stat_vpn)
        item.tvItemTitle.setText(title)
        item.tvItemDescription.setText(description)
        val action = MaterialButton(requireContext()).apply {
            setText(button)
            setOnClickListener {
                // The caller's action runs before dismiss, while the sheet is still shown.
                onButton()
                dismiss()
            }
        }
        // Converts 16 dp to pixels; at a density of 2.0 that is 32 px, and toInt truncates any
        // fraction.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(item.root)
            addView(action)
        }
    }
}
