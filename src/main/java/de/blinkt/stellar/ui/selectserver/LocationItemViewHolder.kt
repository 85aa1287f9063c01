/*
 * Binds one server entry of the location list to its row views and sends taps on the row to the
 * adapter's listener. The adapter builds each holder with that listener and calls setData on every
 * bind. setData saves the bound item, so the click handler set up once in init always reports the
 * item and position of the latest bind.
 */
package de.blinkt.stellar.ui.selectserver

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blongho.country_data.World
import de.blinkt.openvpn.R
import de.blinkt.stellar.network.models.ServersListResponseModel

class LocationItemViewHolder(
    itemView: View,
    onSettingItemClickListener: LocationsAdapter.OnSettingItemClickListener?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read by the click handler registered in init; it stays null until the first setData call.
     */
    private var locationItem: ServersListResponseModel? = null
    var tvTittle: TextView = itemView.findViewById(R.id.tvAutoConnect)
    var tvDesc: TextView = itemView.findViewById(R.id.tvServerDesc)
    var tvCurrentBadge: TextView = itemView.findViewById(R.id.tvCurrentBadge)
    var ivCountry: ImageView? = itemView.findViewById(R.id.ivConnectFlag)
    var ivArrow: ImageView = itemView.findViewById(R.id.btnCheckmark)
    var rvAvailableServers: RecyclerView = itemView.findViewById(R.id.rvAvailableServers)

    fun setData(locationItem: ServersListResponseModel, isCurrentServer: Boolean) {
        this.locationItem = locationItem
        tvTittle.text = locationItem.name
        tvDesc.text = locationItem.country
        var flag = World.getFlagOf(locationItem.country)
        // When World has no flag for the country it returns its generic world flag, and that case
        // shows ic_active instead.
        if(flag == World.getWorldFlag()) {
            flag = R.drawable.ic_active
        }
        ivCountry?.setImageResource(flag)
        // Every visual property is set on both branches, because a recycled row may still carry
        // the connected styling from an earlier bind.
        itemView.background = ContextCompat.getDrawable(
            itemView.context,
            if (isCurrentServer) R.drawable.bg_location_item_connected else R.drawable.bg_location_item_default
        )
        tvCurrentBadge.visibility = if (isCurrentServer) View.VISIBLE else View.GONE
        tvTittle.alpha = if (isCurrentServer) 1f else 0.96f
        tvDesc.alpha = if (isCurrentServer) 0.92f else 0.72f
        // The nested list and arrow are hidden on every bind, so this row never shows them.
        rvAvailableServers.visibility = View.GONE
        ivArrow.visibility = View.GONE
    }

    init {
        rvAvailableServers.layoutManager = LinearLayoutManager(itemView.context)
        itemView.setOnClickListener {
            // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) if the row has been removed
            // from the adapter by the time of the tap.
            onSettingItemClickListener?.onItemClicked(locationItem, absoluteAdapterPosition)
        }
    }
}
