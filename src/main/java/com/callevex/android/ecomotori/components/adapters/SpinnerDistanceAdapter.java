/*
 * Offers a fixed choice of five search radii, 2, 5, 10, 20 and 50 km, as Distance items for a
 * spinner. Both the closed spinner and its drop-down show only each item's key text. That text is
 * drawn in the subtitle_text view of the fuel_menu_item layout rather than the layout passed to
 * the constructor.
 */
package com.callevex.android.ecomotori.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.model.Distance;

public class SpinnerDistanceAdapter extends ArrayAdapter {

    private Context context;

    public SpinnerDistanceAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        // Insertion order sets the positions: getDistance(2) returns the 10 Km entry and getCount
        // is 5.
        add(new Distance("2 Km", 2));
        add(new Distance("5 Km", 5));
        add(new Distance("10 Km", 10));
        add(new Distance("20 Km", 20));
        add(new Distance("50 Km", 50));
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public Object getItem(int i) {
        return getDistance(i);
    }

    @Override
    public int getPosition(Object item){
        // Casts to Distance, so any other type throws ClassCastException; the lookup uses the
        // list's equality test and returns -1 when nothing matches.
        return indexOfDistance((Distance) item);
    }

    public Distance getDistance(int position)
    {
        return (Distance) super.getItem(position);
    }

    public int indexOfDistance(Distance distance)
    {
        return super.getPosition(distance);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter uses the position as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView label = (TextView) inflater.inflate( R.layout.fuel_menu_item, null).findViewById(R.id.subtitle_text);
        // A new view is inflated on every call; convertView is ignored.
        label.setText(getDistance(position).getKey());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView label = (TextView) inflater.inflate( R.layout.fuel_menu_item, null).findViewById(R.id.subtitle_text);
        label.setText(getDistance(position).getKey());
        return label;
    }

}
