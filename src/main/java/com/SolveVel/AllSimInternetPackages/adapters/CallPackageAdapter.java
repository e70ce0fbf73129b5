/*
 * Adapts a list of OfferItem objects into list rows that show a title, a volume and a formatted
 * price. When getView is handed no recycled row, it inflates the configured layout and looks up
 * its text views once, keeping them in a CallViewHolder attached as the row's tag. It then writes
 * the fields of the item at that position into them.
 */
package com.SolveVel.AllSimInternetPackages.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.SolveVel.AllSimInternetPackages.R;
import com.SolveVel.AllSimInternetPackages.models.OfferItem;

import java.util.ArrayList;

public class CallPackageAdapter extends ArrayAdapter<OfferItem> {

    private ArrayList<OfferItem> items = new ArrayList<OfferItem>();
    private int layoutResource;
    /**
     * getView casts this to Activity for its LayoutInflater, so the adapter must be built with an
     * Activity.
     */
    private Context context;

    public CallPackageAdapter(Context context, int layoutResource,ArrayList<OfferItem> items ) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        // The same list the superclass holds, which keeps getCount and getView working from one
        // set of items.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        CallViewHolder holder = null;

        // Only a fresh row is inflated and searched. A reused row returns its CallViewHolder from
        // the tag, so each row does its findViewById work once. The layout needs the pkg_title,
        // price and volume ids.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new CallViewHolder();
            holder.pkgTitle = (TextView) row.findViewById(R.id.pkg_title);
            holder.price = (TextView) row.findViewById(R.id.price);
            holder.volume = (TextView) row.findViewById(R.id.volume);
            holder.activate = (TextView) row.findViewById(R.id.activate);
            row.setTag(holder);

        } else {
            holder = (CallViewHolder) row.getTag();
        }

        OfferItem item = items.get(position);
        holder.pkgTitle.setText(item.getTitle());
        holder.price.setText(item.getCharges());
        holder.volume.setText(item.getVolume());
        // This call replaces the value written to price two lines above, so "30" ends up displayed
        // as "Rs. 30/-".
        holder.price.setText("Rs. " + item.getCharges()+"/-");

        return row;
    }

    static class CallViewHolder {
        TextView activate;
        TextView price;
        TextView pkgTitle;
        TextView volume;
    }

}
