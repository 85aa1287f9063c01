/*
 * Supplies the server list to a RecyclerView, with text search and the connected server pinned to
 * the top. It keeps two lists: locationItems is what is shown, and locationItemsFull is the source
 * that filter rebuilds from. refreshSelectedServer reads the last connected server from
 * preferences and the VPN status, and pinning and highlighting do nothing until it has set a key
 * and found the status connected. Each public change ends with notifyDataSetChanged, so the whole
 * list is rebound.
 */
package de.blinkt.stellar.ui.selectserver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.utils.SharedPreferencesManager
import java.util.Locale

class LocationsAdapter(
    settingData: ArrayList<ServersListResponseModel>?,
    private val onSettingItemClickListener: OnSettingItemClickListener
) : RecyclerView.Adapter<LocationItemViewHolder>() {
    /**
     * Shown rows; filter and the move helpers reorder and rebuild it in place.
     */
    var locationItems: ArrayList<ServersListResponseModel>? = ArrayList()
    /**
     * Unfiltered copy used by filter; its order is pinned separately from the shown list.
     */
    var locationItemsFull: ArrayList<ServersListResponseModel> = ArrayList()
    private var connectedServerKey: String? = null
    private var hasActiveConnectedServer: Boolean = false

    init {
        if (settingData != null) {
            // The caller's own list becomes the shown list, so later filtering also changes the
            // caller's list.
            locationItems = settingData
            locationItemsFull = ArrayList()
            settingData.forEach { locationItemsFull.add(it.copy()) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationItemViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_location_item, parent, false)
        return LocationItemViewHolder(itemView, onSettingItemClickListener)
    }

    override fun onBindViewHolder(holder: LocationItemViewHolder, position: Int) {
        locationItems?.get(position)?.let {
            holder.setData(
                it,
                hasActiveConnectedServer && serverKey(it) == connectedServerKey
            )
        }
    }

    override fun getItemCount(): Int {
        return locationItems?.size ?: 0
    }

    fun filter(text: String) {
        locationItems!!.clear()
        if (text.isEmpty()) {
            locationItems!!.addAll(locationItemsFull)
        } else {
            for (item in locationItemsFull) {
                val queryText = text.lowercase(Locale.getDefault())
                // Case-insensitive substring match on name or country, with null fields counting
                // as no match; for example "ger" matches country "Germany".
                val nameMatch = item.name?.lowercase(Locale.getDefault())?.contains(queryText) ?: false
                val countryMatch = item.country?.lowercase(Locale.getDefault())?.contains(queryText) ?: false
                if (nameMatch || countryMatch) {
                    locationItems!!.add(item)
                }
            }
        }
        // Pinning after the rebuild keeps the connected server first among the matches.
        moveConnectedServerToTop(locationItems)
        notifyDataSetChanged()
    }

    fun refreshSelectedServer(context: Context) {
        val lastConnectedServer = SharedPreferencesManager.getInstance(context.applicationContext)
            .getLastConnectedServer()
        val connectedServer = if (lastConnectedServer != null) {
            // Malformed JSON gives null here, so no server counts as connected.
            runCatching {
                Gson().fromJson(lastConnectedServer, ServersListResponseModel::class.java)
            }.getOrNull()
        } else {
            null
        }

        connectedServerKey = connectedServer?.let(::serverKey)
        // Any exception from the helper is treated as not connected.
        hasActiveConnectedServer = runCatching {
            StellarOVPN_Helper.getInstance(context).getLastStatus() == ConnectionStatus.LEVEL_CONNECTED
        }.getOrDefault(false)
        moveConnectedServerToTop(locationItems)
        // The full list is pinned too, so clearing the search later brings back the list with the
        // connected server first.
        moveConnectedServerToTopFull()
        notifyDataSetChanged()
    }

    fun setItems(items: List<ServersListResponseModel>) {
        locationItems?.clear()
        locationItemsFull.clear()
        locationItems?.addAll(items)
        // The shown list holds the given objects, while the full list holds copies.
        locationItemsFull.addAll(items.map { it.copy() })
        moveConnectedServerToTop(locationItems)
        moveConnectedServerToTopFull()
        notifyDataSetChanged()
    }

    private fun moveConnectedServerToTop(list: ArrayList<ServersListResponseModel>?) {
        if (!hasActiveConnectedServer || connectedServerKey.isNullOrEmpty() || list.isNullOrEmpty()) return

        val connectedIndex = list.indexOfFirst { serverKey(it) == connectedServerKey }
        // Example: a match at index 3 is removed and put at index 0, and items 0 to 2 move down by
        // one; a match at 0 or no match (-1) leaves the list unchanged.
        if (connectedIndex > 0) {
            val server = list.removeAt(connectedIndex)
            list.add(0, server)
        }
    }

    private fun moveConnectedServerToTopFull() {
        if (!hasActiveConnectedServer || connectedServerKey.isNullOrEmpty() || locationItemsFull.isEmpty()) return

        val connectedIndex = locationItemsFull.indexOfFirst { serverKey(it) == connectedServerKey }
        if (connectedIndex > 0) {
            val server = locationItemsFull.removeAt(connectedIndex)
            locationItemsFull.add(0, server)
        }
    }

    // Identifies a server by the first available of id, config URL, hostname or name.
    private fun serverKey(server: ServersListResponseModel): String =
        server.id ?: server.configUrl ?: server.hostname ?: server.name.orEmpty()

    /**
     * onItemClicked gets the row's item, which may be null, and the adapter position at the time
     * of the tap.
     */
    interface OnSettingItemClickListener {
        fun onItemClicked(settingsItem: ServersListResponseModel?, selectedIndex: Int)
        fun updateUI()
    }

    companion object {
        var badgeClicked = false
    }
}
