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
 * Explains the weekly server auto-rotation. "Got it" hands over to the caller and closes the sheet.
 */
class StellarAutoRotateInfoDialog : BottomSheetDialogFragment() {

    private var onAction: () -> Unit = {}

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val item = ItemRelayInfoBinding.inflate(inflater, container, false)
        item.ivItemImage.setImageResource(R.drawable.ic_stat_vpn)
        item.tvItemTitle.setText(R.string.auto_rotate)
        item.tvItemDescription.setText(R.string.auto_rotate_info)
        val action = MaterialButton(requireContext()).apply {
            setText(R.string.got_it)
            setOnClickListener {
                onAction()
                dismiss()
            }
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(item.root)
            addView(action)
        }
    }

    companion object {
        fun newInstance(onAction: () -> Unit): StellarAutoRotateInfoDialog {
            return StellarAutoRotateInfoDialog().apply { this.onAction = onAction }
        }
    }
}
