/*
 * Shows a bottom sheet that lists subscription products fetched from Qonversion, lets the user
 * pick one and flip a trial switch, and passes the picked package to onPackageSelected before
 * dismissing. onCreateDialog makes the sheet open fully expanded. onViewCreated wires the
 * listeners, starts the product load and applies the non-trial texts. The adapter exists only once
 * products arrive, so any earlier updateUI call changes only texts and leaves the adapter's trial
 * flag untouched. The binding is valid only between onCreateView and onDestroyView.
 */
package de.blinkt.stellar.ui.trailScreens

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionProductsCallback
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.LayoutSubscriptionBottomSheetBinding
import de.blinkt.stellar.ui.stellarsubscription.subscribe.Packages

class SubscriptionBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: LayoutSubscriptionBottomSheetBinding? = null
    /**
     * The !! throws once _binding is null, so this accessor may only be used while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * Null until products load; every call through ?. on it does nothing before then.
     */
    private var packagesAdapter: SubscriptionPackagesAdapter? = null

    /**
     * Set by the caller after construction; if it is left null, a subscribe press with a selection
     * just dismisses the sheet.
     */
    var onPackageSelected: ((Packages) -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutSubscriptionBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.switchTrial.setOnCheckedChangeListener { _, isChecked ->
            updateUI(isChecked)
        }

        loadPackages()
        // Sets the initial non-trial texts; if products have not arrived yet, the adapter call
        // inside is skipped because packagesAdapter is null.
        updateUI(false)

        binding.btnSubscribe.setOnClickListener {
            // Null until products load and a default or clicked package is selected; in that case
            // a toast is shown instead of closing.
            val selected = packagesAdapter?.getSelectedPackage()
            if (selected != null) {
                onPackageSelected?.invoke(selected)
                dismiss()
            } else {
                Toast.makeText(requireActivity(), getString(R.string.please_select_package), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Turns each product map entry into a Packages keyed by the map key, with fixed "Plan" text,
     * an empty third field and the product itself, then builds and attaches the adapter.
     */
    private fun loadPackages() {
        val packagesAvailable = arrayListOf<Packages>()
        Qonversion.shared.products(object : QonversionProductsCallback {
            override fun onError(error: QonversionError) {

            }

            override fun onSuccess(products: Map<String, QProduct>) {
                Log.d("Qonversion", "Products loaded: $products")
                for (entry in products.entries) {
                    packagesAvailable.add(
                        Packages(
                            entry.key,
                            "Plan",
                            "",
                            entry.value
                        )
                    )
                }
                // The click lambda reads the packagesAdapter property, which is already assigned
                // by the time any row can be clicked.
                packagesAdapter = SubscriptionPackagesAdapter(packagesAvailable) { selectedPackage ->
                    packagesAdapter?.setSelectedPackage(selectedPackage)
                }
                binding.rvPlans.layoutManager = LinearLayoutManager(requireContext())
                binding.rvPlans.adapter = packagesAdapter

                if (packagesAvailable.isNotEmpty()) {
                    // Preselects the second entry when there are two or more, otherwise the only
                    // one; with three products index 1 is chosen, with one product index 0,
                    // following the map's iteration order.
                    val selectedIndex = if (packagesAvailable.size > 1) 1 else 0
                    packagesAdapter?.setSelectedPackage(packagesAvailable[selectedIndex])
                }
            }

        })
    }

    private fun updateUI(isTrialEnabled: Boolean) {
        if (isTrialEnabled) {
            binding.tvTrialStatus.text = getString(R.string.free_trial_enabled)
            binding.btnSubscribe.text = getString(R.string.start_7_day_free_trial)
            binding.tvFooter.visibility = View.VISIBLE
        } else {
            binding.tvTrialStatus.text = getString(R.string.not_sure_enable_trial)
            binding.btnSubscribe.text = getString(R.string.subscribe)
            binding.tvFooter.visibility = View.INVISIBLE
        }
        // Lets the adapter redraw its badges; skipped while the adapter is null.
        packagesAdapter?.setTrialEnabled(isTrialEnabled)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Opening fully expanded and skipping the collapsed state makes a downward drag
                // hide the sheet instead of stopping at the peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is destroyed; binding throws if used after
        // this.
        _binding = null
    }

    companion object {
        /**
         * Takes no arguments, so onPackageSelected has to be assigned on the returned instance.
         */
        fun newInstance(): SubscriptionBottomSheetFragment {
            return SubscriptionBottomSheetFragment()
        }
    }

}
