/*
 * Feeds a spinner or list with the fuels held by the FuelManager singleton, each row showing the
 * fuel's name and menu icon; the item id is the fuel's own id rather than its position.
 */
package com.callevex.android.ecomotori.components.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.FuelManager;
import com.callevex.android.ecomotori.model.Fuel;

import java.util.Collection;

public class FuelAdapter extends BaseAdapter {

    /**
     * Read once when the adapter is constructed; positions follow this collection's iteration
     * order.
     */
    private Collection<Fuel> fuels = FuelManager.getInstance().getFuels();

    @Override
    public int getCount() {
        return fuels.size();
    }

    @Override
    public Object getItem(int position) {
        return getFuel(position);
    }

    @Override
    public long getItemId(int position) {
        return getFuel(position).getFuelID();
    }

    public Fuel getFuel(int position){
        // Copies the collection to an array on every call and indexes it, so a position outside 0
        // to size minus 1 throws ArrayIndexOutOfBoundsException.
        return (Fuel) fuels.toArray()[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        // A fresh row is inflated on each call; convertView is not reused.
        View view = View.inflate(context, R.layout.fuel_spinner_item, null);
        TextView fuelName = (TextView) view.findViewById(R.id.fuel_name);
        fuelName.setText(getFuel(position).getFuelName());
        ImageView menuImage = (ImageView) view.findViewById(R.id.menu_image);
        menuImage.setImageResource(getFuel(position).getMenuIconResource());

        return view;
    }
}
