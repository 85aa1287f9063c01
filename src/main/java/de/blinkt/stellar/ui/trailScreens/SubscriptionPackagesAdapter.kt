/*
 * Renders a list of Packages as selectable plan rows, tracking one selected package and a trial
 * flag. Both setters redraw every row through notifyDataSetChanged. A row click only reports the
 * item to onItemClickListener; the owner must call setSelectedPackage for the highlight to move.
 * Selection is matched by id, not by object identity.
 */
package de.blinkt.stellar.ui.trailScreens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.blinkt.openvpn.R
import de.blinkt.openvpn.databinding.ItemSubscriptionPlanNewBinding
import de.blinkt.stellar.ui.stellarsubscription.subscribe.Packages

class SubscriptionPackagesAdapter(
    private val items: List<Packages>,
    private val onItemClickListener: (Packages) -> Unit
) : RecyclerView.Adapter<SubscriptionPackagesAdapter.ViewHolder>() {

    /**
     * Affects only the badge, and only on the selected row.
     */
    private var isTrialEnabled: Boolean = false

    fun setTrialEnabled(enabled: Boolean) {
        isTrialEnabled = enabled
        notifyDataSetChanged()
    }

    /**
     * Compared by id in bind, so another Packages with the same id also counts as selected.
     */
    private var selectedPackage: Packages? = null

    fun getSelectedPackage(): Packages? {
        return selectedPackage
    }

    fun setSelectedPackage(item: Packages?) {
        selectedPackage = item
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSubscriptionPlanNewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemSubscriptionPlanNewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Packages) {
            binding.tvPlanName.text = item.product.storeDetails?.name
            binding.tvPlanPrice.text = item.product.prettyPrice

            val isYearly = item.id.contains("yearly", ignoreCase = true)
            // Badge is visible only when trial is on and this row is selected; with trial off
            // every badge is gone.
            binding.tvBadge.visibility =
                if (isTrialEnabled && selectedPackage?.id == item.id) View.VISIBLE else View.GONE

            // Highlight if selected
            if (selectedPackage?.id == item.id) {
                binding.tvPlanName.setTypeface(null, android.graphics.Typeface.BOLD)
                binding.mainContent.setBackgroundResource(R.drawable.holo_indego_rounded)
                binding.tvPlanName.setTextColor(itemView.context.getColor(R.color.indigo_A400))
                binding.tvPlanPrice.setTextColor(itemView.context.getColor(R.color.indigo_A400))
            } else {
                // Each branch sets the background, typeface and both colors, so a recycled holder
                // never keeps the previous row's highlight.
                binding.mainContent.setBackgroundResource(R.drawable.holo_gray)
                binding.tvPlanName.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.tvPlanName.setTextColor(itemView.context.getColor(R.color.headingColor))
                binding.tvPlanPrice.setTextColor(itemView.context.getColor(R.color.headingColor))
            }

            // Reassigned on every bind so the click reports the item currently bound to this
            // holder.
            itemView.setOnClickListener {
                onItemClickListener(item)
            }
        }
    }
}
