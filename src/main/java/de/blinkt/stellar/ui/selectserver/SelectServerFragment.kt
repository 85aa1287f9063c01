/*
 * Shows a searchable list of VPN servers. Tapping a server saves it as the last connected server,
 * restarts auto-rotate timing from that moment, leaves the screen and then builds and starts a
 * connection to it. Server data comes from the view model's serverState flow, which is collected
 * only while the view is at least STARTED. Each emission reloads the adapter, reapplies the
 * current search text, refreshes the selected mark and updates the count label. onResume asks for
 * a fresh server list every time the screen returns, and shared preference flags mark a server
 * switch as pending while the connection is prepared.
 */
package de.blinkt.stellar.ui.selectserver

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.databinding.FragmentSelectServerBinding
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.utils.AutoRotateScheduler
import de.blinkt.stellar.utils.NetworkUtils
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.setStatusBarIconColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectServerFragment : BaseFragment<FragmentSelectServerBinding>() {

    /**
     * BaseFragment calls this to inflate the view binding, so the getter simply returns the
     * generated inflate function.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelectServerBinding get() {
        return FragmentSelectServerBinding::inflate
    }

    /**
     * Created in onViewCreated, so every use goes through a safe call.
     */
    private var locationAdapter: LocationsAdapter? = null
    var selectedServer : ServersListResponseModel? = null
    private val viewModel: SelectServerViewModel by viewModels()
    /**
     * Lets the entry animation play only once, on the first non-empty list. It belongs to the
     * fragment rather than the view, so it stays true if the view is rebuilt while this fragment
     * instance is kept.
     */
    private var hasAnimatedServerList = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.back.setOnClickListener {
            findNavController().popBackStack()
        }

        locationAdapter = LocationsAdapter(
            ArrayList(),
            object : LocationsAdapter.OnSettingItemClickListener {
                // Two checks run first, a missing config URL and then no internet. Each shows a
                // dialog and returns before any preference is written.
                override fun onItemClicked(settingsItem: ServersListResponseModel?, selectedIndex: Int) {
                    settingsItem?.let { selectedServerModel ->
                        val configUrl = selectedServerModel.configUrl
                        if (configUrl.isNullOrEmpty()) {
                            DialogUtil.showErrorAlert(
                                requireActivity(),
                                "Invalid Server Configuration URL"
                            )
                            return
                        }

                        if (!NetworkUtils.getInstance().isInternetAvailable(requireActivity())) {
                            DialogUtil.showNoInternetDialog(requireActivity())
                            return
                        }

                        // The activity and application context are captured before popBackStack,
                        // so the coroutine below still has them after this fragment's view is
                        // gone, when requireActivity would throw.
                        val activity = requireActivity()
                        val appContext = activity.applicationContext
                        val sharedPrefs = SharedPreferencesManager.getInstance()

                        // The whole server model is stored as Gson JSON, together with its adapter
                        // index.
                        sharedPrefs.saveLastConnectedServer(Gson().toJson(selectedServerModel))
                        sharedPrefs.setLastConnectedServerIndex(selectedIndex)
                        // A manual pick counts as a rotation change, and the timestamp is saved
                        // before syncSchedule runs.
                        val autoRotateChangedAt = System.currentTimeMillis()
                        sharedPrefs.setAutoRotateLastChangedAt(autoRotateChangedAt)
                        AutoRotateScheduler.getInstance(appContext).syncSchedule()
                        // The label falls back from name to country to "unknown". scheduleResynced
                        // only logs whether auto-rotate is enabled.
                        Log.d(
                            "StellarAutoRotate",
                            "Manual server selection: ${selectedServerModel.name ?: selectedServerModel.country ?: "unknown"}; " +
                                "index=$selectedIndex changedAt=$autoRotateChangedAt " +
                                "scheduleResynced=${sharedPrefs.isAutoRotateEnabled()}"
                        )
                        // Before the screen closes, the switch is marked pending with its
                        // transition not yet started, and the user-disconnected flag is cleared.
                        // Each failure path below sets pending back to false.
                        sharedPrefs.setPendingServerSwitchTransitionStarted(false)
                        sharedPrefs.setPendingServerSwitch(true)
                        sharedPrefs.setUserDisconnectedVpn(false)
                        // The screen closes before the config is fetched, so the user goes back
                        // while the connection is still being prepared.
                        findNavController().popBackStack()
                        // Runs on the activity scope so the switch survives leaving this screen
                        activity.lifecycleScope.launch {
                            val configCacheManager = OvpnConfigCacheManager.getInstance(appContext)
                            // A null or empty result stops the switch here, before anything is
                            // saved or built.
                            val ovpnContent = configCacheManager.getConfigForServer(selectedServerModel)
                            if (ovpnContent.isNullOrEmpty()) {
                                sharedPrefs.setPendingServerSwitch(false)
                                // No dialog is shown to a finishing activity. runOnUiThread posts
                                // the alert to the main thread.
                                if (activity.isFinishing) return@launch
                                activity.runOnUiThread {
                                    DialogUtil.showErrorAlert(
                                        activity,
                                        "Failed to prepare server configuration"
                                    )
                                }
                                return@launch
                            }

                            // The raw config is saved before the profile is parsed, so it is kept
                            // even if parsing fails.
                            sharedPrefs.saveVpnConfig(ovpnContent)

                            val stellarOvpnHelper = StellarOVPN_Helper.getInstance(activity)
                            // Both credentials are null when no external SDK settings are stored.
                            val username = sharedPrefs.getExternalSdk()?.username
                            val password = sharedPrefs.getExternalSdk()?.password
                            // Parsing runs on the Default dispatcher, off the main thread, and
                            // returns a Result that the two handlers below examine.
                            val profileResult = withContext(Dispatchers.Default) {
                                stellarOvpnHelper.buildProfileFromRawConfig(
                                    ovpnContent,
                                    "dynamic_profile",
                                    username,
                                    password
                                )
                            }

                            // On success the pending flag stays set, and the profile is made
                            // current before connect is called.
                            profileResult.onSuccess { profile ->
                                stellarOvpnHelper.setCurrentProfile(profile)
                                stellarOvpnHelper.connect()
                            }

                            // On failure the pending flag is cleared, and the alert shows the
                            // error's message or a fixed fallback.
                            profileResult.onFailure { error ->
                                sharedPrefs.setPendingServerSwitch(false)
                                if (activity.isFinishing) return@onFailure
                                activity.runOnUiThread {
                                    DialogUtil.showErrorAlert(
                                        activity,
                                        error.localizedMessage ?: "Failed to prepare VPN profile"
                                    )
                                }
                            }
                        }
                    } ?: return
                }

                // Left empty; the adapter's UI-update callback triggers nothing here.
                override fun updateUI() {
                }
            })

        val recyclerView = binding.rvAvailableServers
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = locationAdapter
        // Shortened animation timings for inserts, moves and changes, for example when a search
        // changes the list.
        recyclerView.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 180L
            moveDuration = 180L
            changeDuration = 120L
        }
        // Only loaded here; it runs when observeViewModel calls scheduleLayoutAnimation.
        recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            recyclerView.context,
            R.anim.layout_animation_select_server
        )

        binding.etSearchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit filters the list, marks the selected server again and sets the label from
            // the filtered item count, not the full list.
            override fun afterTextChanged(editable: Editable) {
                val query = editable.toString()
                locationAdapter?.filter(query)
                locationAdapter?.refreshSelectedServer(requireContext())
                updateServerCountLabel(locationAdapter?.itemCount ?: 0)
            }
        })
        locationAdapter?.notifyDataSetChanged()
        requireActivity().setStatusBarIconColor(true)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        locationAdapter?.refreshSelectedServer(requireContext())
        locationAdapter?.notifyDataSetChanged()
        // Fetches on every resume, including when the user comes back from another screen.
        viewModel.fetchServerList()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.serverState.collect { state ->
                    binding.pbServers.visibility =
                        if (state.isLoading && state.servers.isEmpty()) View.VISIBLE else View.GONE

                    // An alert appears for every emission that carries an errorMessage, and only
                    // while the fragment is attached.
                    state.errorMessage?.let { message ->
                        if (isAdded) {
                            DialogUtil.showErrorAlert(requireActivity(), message)
                        }
                    }

                    // setItems replaces the full list, so the filter has to be applied again on
                    // each emission.
                    locationAdapter?.setItems(state.servers)
                    // The query still in the search field keeps filtering the new list.
                    locationAdapter?.filter(binding.etSearchText.text.toString())
                    locationAdapter?.refreshSelectedServer(requireContext())
                    // Uses the filtered count; the full list size is used only when the adapter is
                    // null.
                    updateServerCountLabel(locationAdapter?.itemCount ?: state.servers.size)
                    if (state.servers.isNotEmpty() && !hasAnimatedServerList) {
                        hasAnimatedServerList = true
                        binding.rvAvailableServers.scheduleLayoutAnimation()
                    }
                }
            }
        }
    }

    private fun updateServerCountLabel(count: Int) {
        // For example, 1 gives "1 server" while 0 or 5 give "0 servers" or "5 servers".
        binding.tvServerCount.text = "$count${if (count == 1) " server" else " servers"}"
    }
}
