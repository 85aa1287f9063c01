/*
 * Shows the subscription plans loaded from Qonversion and runs the purchase for the plan the user
 * picks. onViewCreated fetches the products, wraps each one in a Packages item and shows them
 * through a PackagesAdapter in rvPlans. That adapter also keeps the current selection, which
 * startPurchaseFlow reads when the submit button is tapped. When the purchase returns an active
 * entitlement, its first transaction id and the plan id go to the view model, whose callbacks
 * drive the progress indicator, navigation and error dialogs.
 */
package de.blinkt.stellar.ui.stellarsubscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionProductsCallback
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.FragmentStellarSubscriptionBinding
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.stellarsubscription.subscribe.Packages
import de.blinkt.stellar.ui.stellarsubscription.subscribe.PackagesAdapter
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.applyStatusBarPadding
import de.blinkt.stellar.utils.setStatusBarIconColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StellarSubscriptionFragment : BaseFragment<FragmentStellarSubscriptionBinding>() {


    private val viewModel: StellarSubscriptionViewModel by viewModels<StellarSubscriptionViewModel>()
    /**
     * Read with !! when a plan is clicked and during purchase; onViewCreated always assigns it
     * before either button can be tapped.
     */
    private var packagesAdapter: PackagesAdapter? = null

    override val bindingInflater: (
        (LayoutInflater, ViewGroup?, Boolean) ->
        FragmentStellarSubscriptionBinding
        ) get() {
        return FragmentStellarSubscriptionBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.main.applyStatusBarPadding()
        requireActivity().setStatusBarIconColor(false)

        binding.ivCross.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.btnSubmit.setOnClickListener {
            startPurchaseFlow()
        }

        val packages = ArrayList<Packages>()
        // The plan list is filled only inside this callback, and a product error leaves the list
        // empty with no message.
        Qonversion.shared.products(object: QonversionProductsCallback {
            override fun onSuccess(products: Map<String, QProduct>) {
                for (product in products) {
                    // Each map key becomes the package id that is later sent with the purchase
                    // token; the title is always "Plan" and the description is empty.
                    packages.add(
                        Packages(
                            product.key,
                            "Plan",
                            "",
                            product.value
                        )
                    )
                }

                // Builds a new adapter over the filled list whenever the callback runs, replacing
                // the one set at the end of onViewCreated.
                packagesAdapter = PackagesAdapter(packages, object : PackagesAdapter.OnPackageItemClickListener{
                    override fun onItemClicked(settingsItem: Packages) {
                        packagesAdapter!!.setSelectedPackage(settingsItem)
                    }

                    override fun updateUI() {

                    }
                })
                binding.rvPlans.adapter = packagesAdapter
                // Preselects the second product (index 1) only when there are at least two; with
                // zero or one product nothing is selected until the user taps a plan.
                if (packages.size > 1) {
                    packagesAdapter!!.setSelectedPackage(packages[1])
                }
            }

            override fun onError(qonversionError: QonversionError) {
            }
        })

        // Gives rvPlans an adapter over the same list right away, so the list and the submit
        // button work before products arrive.
        packagesAdapter = PackagesAdapter(packages, object : PackagesAdapter.OnPackageItemClickListener{
            override fun onItemClicked(settingsItem: Packages) {
                packagesAdapter!!.setSelectedPackage(settingsItem)
            }

            override fun updateUI() {

            }
        })
        binding.rvPlans.adapter = packagesAdapter

        binding.viewPager.visibility = View.GONE
    }

    private fun startPurchaseFlow() {
        // Stops with a toast if no plan is selected, so the purchase call below never gets a
        // missing product.
        if (packagesAdapter!!.selectedPackage == null) {
            Toast.makeText(requireActivity(), getText(R.string.please_select_package), Toast.LENGTH_LONG)
                .show()
            return
        }

        Qonversion.shared.purchase(
            requireActivity(),
            packagesAdapter!!.selectedPackage.product,
            object : QonversionEntitlementsCallback {
                override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                    // Handles only the first active entitlement that has a transaction: it reports
                    // that entitlement's first transaction and then breaks, so at most one
                    // purchase goes to the view model.
                    for (entitlement in entitlements.values) {
                        if (entitlement.isActive) {
                            // Granted entitlement is active

                            val transactions = entitlement.transactions
                            // Any failure while reading the saved subscription id or setting the
                            // user property is ignored, so it never blocks the purchase report
                            // below.
                            try {
                                val savedSubscriptionId =
                                    SharedPreferencesManager.getInstance().getSubscriptionId()
                                if (savedSubscriptionId != null) {
                                    Qonversion.shared.setCustomUserProperty(
                                        "custom_user_id",
                                        savedSubscriptionId
                                    )
                                }
                            } catch (e: Exception) {
                            }


                            if (transactions.isEmpty()) continue
                            OnPurchaseRestoredSuccessFull(
                                transactions[0].originalTransactionId,
                                packagesAdapter!!.selectedPackage.id
                            )
                            break
                        }
                    }
                    // An error shows only for an empty map; a non-empty map where nothing is
                    // active or nothing has transactions ends silently.
                    if (entitlements.isEmpty()) {
                        DialogUtil.showErrorAlert(
                            requireActivity(), "Failed to Purchase(config error)."
                        )
                    }
                }

                override fun onError(qonversionError: QonversionError) {
                    // A user-cancelled purchase is matched by the enum constant's name and shows
                    // no dialog; every other error shows its description.
                    if (qonversionError.code.name != "CanceledPurchase") {
                        DialogUtil.showErrorAlert(requireActivity(), qonversionError.description)
                    }
                }
            }
        )
    }

    /**
     * Hands the token and plan id to the view model, which calls showProgress and then
     * successPurchase with the outcome.
     */
    private fun OnPurchaseRestoredSuccessFull(purchaseToken: String, id: String) {
        viewModel.newPurchase(
            purchaseToken,
            id,
            showProgress = {
                showProgressIndicator()
            },
            successPurchase = { success, errorMessage, response ->
                hideProgressIndicator()
                if (success) {
                    // Navigation and dialogs are launched on the main dispatcher, whatever thread
                    // successPurchase runs on.
                    CoroutineScope(Dispatchers.Main).launch {
                        // On success the fragment closes itself by popping the back stack.
                        findNavController().popBackStack()
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        DialogUtil.showErrorAlert(requireActivity(), "Failed to purchase.")
                    }
                }
            }
        )
    }
}
