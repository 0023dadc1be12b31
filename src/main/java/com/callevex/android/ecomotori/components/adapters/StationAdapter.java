/*
 * Binds the list handed to setStations to station_card views. Each bind loads the brand logo with
 * Picasso through CircleTransform, writes the brand, the address with the city and a one-decimal
 * distance, and fills four fixed fuel rows from the station's prices. The Context given to
 * setStations is kept for Picasso and string lookups, so setStations must run before the first
 * bind. The list is used as given, not copied.
 */
package com.callevex.android.ecomotori.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.FuelManager;
import com.callevex.android.ecomotori.model.Fuel;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One card (StationViewHolder) per station: logo, brand, address, distance and up to four fuel
 * rows; the rows beyond the station's fuels are hidden.
 */
public class StationAdapter extends RecyclerView.Adapter<StationViewHolder> {
    private List<Station> stations = new ArrayList<>();
    private Context context;

    public void setStations(Context context, List<Station> stations) {
        this.context = context;
        this.stations = stations;
        // Every card is rebound; nothing here works out which items changed.
        notifyDataSetChanged();
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.station_card, parent, false));
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        Station station = stations.get(position);
        Picasso.with(context).load(station.getFlagPath()).transform(new CircleTransform(context)).into(holder.logoImage);
        holder.titleText.setText(station.getFlag());
        holder.subtitleText.setText(station.getAddres() + ", " + station.getCity());
        // Italian format with one decimal, so 2.36 shows as "2,4 km".
        holder.distanceText.setText(String.format(Locale.ITALY, "%.1f km", station.getDistance()));

        // Parallel arrays: index i in each array holds the views of row slot i.
        LinearLayout[] rows = {holder.fuelRow1, holder.fuelRow2, holder.fuelRow3, holder.fuelRow4};
        ImageView[] icons = {holder.rowIcon1, holder.rowIcon2, holder.rowIcon3, holder.rowIcon4};
        TextView[] names = {holder.rowNameText1, holder.rowNameText2, holder.rowNameText3, holder.rowNameText4};
        TextView[] prices = {holder.rowPriceText1, holder.rowPriceText2, holder.rowPriceText3, holder.rowPriceText4};
        TextView[] values = {holder.rowValueText1, holder.rowValueText2, holder.rowValueText3, holder.rowValueText4};
        // A null fuel list counts as empty, so all four rows are hidden.
        List<FuelPrice> fuels = station.getFuel() != null ? station.getFuel() : new ArrayList<FuelPrice>();
        for (int i = 0; i < rows.length; i++) {
            // Only the first four prices are shown, so a station with six fuels shows rows for its
            // first four.
            if (i < fuels.size()) {
                FuelPrice fuel = fuels.get(i);
                rows[i].setVisibility(View.VISIBLE);
                // The price's fuel id is matched against the known fuels to choose the row's menu
                // icon.
                for (Fuel known : FuelManager.getInstance().getFuels()) {
                    if (known.getFuelID() == fuel.getFuelID()) icons[i].setImageResource(known.getMenuIconResource());
                }
                // An id that FuelManager does not know gives an empty name.
                names[i].setText(FuelManager.getInstance().getFuelName(fuel.getFuelID()));
                // 0 means no price and shows n_d. Other prices print unformatted through
                // String.valueOf, for example 1.799.
                prices[i].setText(fuel.getFuelPrice() == 0 ? context.getString(R.string.n_d) : String.valueOf(fuel.getFuelPrice()));
                values[i].setText(fuel.getPriceValue());
            } else {
                // GONE rather than INVISIBLE, so hidden rows take no space and the card shrinks.
                rows[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }
}
