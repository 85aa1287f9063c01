/*
 * Shows one row of the package list: the package's store name and price, styled as selected (bold,
 * indigo) or unselected (gray, heading color). The adapter creates it with a click listener and
 * calls setData on every bind.
 */
package de.blinkt.stellar.ui.stellarsubscription.subscribe;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.R;

public class PackageItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView description;
    private final TextView title;
    private final ConstraintLayout main;
    /**
     * Replaced on each setData call and null until the first bind.
     */
    private Packages packages;

    public PackageItemViewHolder(View v, final PackagesAdapter.OnPackageItemClickListener onItemClickListener) {
        super(v);
        main = v.findViewById(R.id.main);
        title = v.findViewById(R.id.tvTitle);
        this.description = v.findViewById(R.id.tvDesc);
        // Reads the field when the tap happens, so a recycled row reports the package it shows
        // now.
        itemView.setOnClickListener(v1 -> {
            onItemClickListener.onItemClicked(packages);
        });
    }

    public void setData(Packages packages, Packages selectedPackage) {
        this.packages = packages;
        // Concatenating with an empty string makes a null name appear as the text null.
        title.setText("" + packages.getProduct().getStoreDetails().getName());
        description.setText(packages.getProduct().getPrettyPrice());
        // Rows are matched by id rather than by object, and a null selection leaves every row
        // unselected.
        if(selectedPackage != null && packages.getId() == selectedPackage.getId()){
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            main.setBackgroundResource(R.drawable.holo_indego_rounded);
            title.setTextColor(itemView.getContext().getColor(R.color.indigo_A400));
            description.setTextColor(itemView.getContext().getColor(R.color.indigo_A400));
        } else {
            // Both branches set every style property because recycled views keep the previous
            // row's look.
            main.setBackgroundResource(R.drawable.holo_gray);
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);
            title.setTextColor(itemView.getContext().getColor(R.color.headingColor));
            description.setTextColor(itemView.getContext().getColor(R.color.headingColor));
        }
    }
}
