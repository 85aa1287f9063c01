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
 * Explains the Stellar Relay option. "Learn more" hands over to the caller and closes the sheet.
 */
class StellarRelayInfoDialog : BottomSheetDialogFragment() {

    private var onLearnMore: () -> Unit = {}

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val item = ItemRelayInfoBinding.inflate(inflater, container, false)
        item.ivItemImage.setImageResource(R.drawable.ic_stat_vpn)
        item.tvItemTitle.setText(R.string.stellar_relay)
        item.tvItemDescription.setText(R.string.stellar_relay_info)
        val learnMore = MaterialButton(requireContext()).apply {
            setText(R.string.learn_more)
            setOnClickListener {
                onLearnMore()
                dismiss()
            }
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(item.root)
            addView(learnMore)
        }
    }

    companion object {
        fun newInstance(onLearnMore: () -> Unit): StellarRelayInfoDialog {
            return StellarRelayInfoDialog().apply { this.onLearnMore = onLearnMore }
        }
    }
}
