/*
 * Feeds a list of subscription packages to a RecyclerView and remembers which one is selected.
 * Each bind passes that selection to the row's holder for highlighting. A row tap only reaches the
 * listener, so the listener's owner must call setSelectedPackage to move the highlight.
 */
package de.blinkt.stellar.ui.stellarsubscription.subscribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.R;

import java.util.ArrayList;

public class PackagesAdapter extends RecyclerView.Adapter<PackageItemViewHolder> {

    ArrayList<Packages> items = new ArrayList<>();

    private Packages selectedPackage = null;
    private final PackagesAdapter.OnPackageItemClickListener onItemClickListener;
    public static boolean badgeCLicked = false;

    public interface OnPackageItemClickListener {
        void updateUI();
        void onItemClicked(Packages packages);
    }

    public PackagesAdapter(ArrayList<Packages> settingData, PackagesAdapter.OnPackageItemClickListener onSettingItemClickListener) {
        // The list is stored by reference, not copied.
        items = settingData;
        this.onItemClickListener = onSettingItemClickListener;
    }

    public Packages getSelectedPackage() {
        return selectedPackage;
    }

    public void setSelectedPackage(Packages selectedPackage) {
        this.selectedPackage = selectedPackage;
        // Rebinds every row, because the previously highlighted row must revert and the new one
        // must highlight.
        notifyDataSetChanged();
    }

    @Override
    public PackageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_packages, parent, false);
        return new PackageItemViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PackageItemViewHolder holder, int position) {
        holder.setData(items.get(position), selectedPackage);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}
