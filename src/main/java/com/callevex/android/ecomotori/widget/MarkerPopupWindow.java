/*
 * Builds the content view of a map marker's info popup for one fuel station at construction time.
 * The marker title gives the station id, and each of the station's fuel prices from
 * StationsManager becomes one row. Three buttons open the station details, a navigation app or a
 * price report screen, each logging an Analytics event with the station id first. Callers read the
 * finished view through getView, for example to show it in a CPopupWindow.
 */
package com.callevex.android.ecomotori.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.callevex.android.ecomotori.Analytics;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.FuelManager;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.ui.DetailsActivity;
import com.callevex.android.ecomotori.ui.EcoActivity;
import com.callevex.android.ecomotori.ui.ReportPriceActivity;
import com.callevex.android.ecomotori.ui.ReportPriceActivityV2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MarkerPopupWindow {

    Marker marker;

    private View view;

    EcoActivity activity;

    /**
     * populate runs here, so getView returns the filled view as soon as the object exists.
     */
    public MarkerPopupWindow(EcoActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;

        populate();
    }

    /**
     * The string from marker.getTitle() must parse as an int station id, or valueOf throws. The station
     * must be known to StationsManager.
     */
    private void populate() {
        // inflate
        view = View.inflate(activity, R.layout.custom_window_marker, null);

        // get station id
        final int stationId = Integer.valueOf(marker.getTitle());

        // add fuel prices
        List<FuelPrice> fuel = StationsManager.getInstance().getStation(stationId).getFuel();
        // Rows are appended in the order the station's fuel list returns them.
        LinearLayout root = view.findViewById(R.id.main_container);
        for (FuelPrice f : fuel) {
            // inflate
            View v = View.inflate(activity, R.layout.fuel_component, null);
            TextView price = v.findViewById(R.id.fuel_price);
            TextView updateDate = v.findViewById(R.id.update_label);
            TextView fuelName = v.findViewById(R.id.fuel_name);
            // set
            fuelName.setText(FuelManager.getInstance().getFuelName(f.getFuelID()));
            // A price of zero shows N/D in both labels, and the update date is not read.
            if (f.getFuelPrice() == 0) {
                price.setText("N/D");
                updateDate.setText("N/D");
            }
            else {
                price.setText(f.getFuelPrice() + f.getPriceValue());
                // When the date is null, or fails to parse below, the update label keeps whatever
                // text the fuel_component layout gives it.
                if (f.getPriceUpdateDate() != null) {
                    // Format date
                    SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
                    try {
                        Date date = parser.parse(f.getPriceUpdateDate());
                        // The parser reads values shaped like yyyyMMdd'T'HH:mm:ss, and the label
                        // shows day, short month name and year in the device's default locale.
                        updateDate.setText(new SimpleDateFormat("dd MMM, yyyy").format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // add
            root.addView(v);
        }

        // detail button
        ImageButton details = view.findViewById(R.id.details);
        // stationId is final so these click listeners can capture it.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(activity, "UI-Interaction", "Button Pressed",
                        "Dettagli Distributore Grande", 1L, String.valueOf(stationId));
                Intent i = new Intent(activity, DetailsActivity.class);
                // DetailsActivity and both report activities receive the id under the same
                // stationID extra key.
                i.putExtra("stationID", stationId);
                activity.startActivity(i);
            }
        });

        // navigate button
        ImageButton navigation = view.findViewById(R.id.navigate_location);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(activity, "UI-Interaction", "Button Pressed",
                        "Naviga", 1L, String.valueOf(stationId));
                LatLng loc = marker.getPosition();
                Intent i = new Intent(Intent.ACTION_VIEW);
                // A geo URI centred at 0,0 whose q parameter holds the marker's latitude and
                // longitude, so the map app searches those coordinates.
                i.setData(Uri.parse("geo:0,0?q=" + loc.latitude + "," + loc.longitude));
                // Try to resolve intent
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(i);
                } else {
                    Toast.makeText(activity, "Applicazione non dispobile per l'utente in uso", Toast.LENGTH_LONG).show();
                }
            }
        });

        // report button
        ImageButton report = view.findViewById(R.id.report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(activity, "UI-Interaction", "Button Pressed",
                        "Segnala", 1L, String.valueOf(stationId));
                Intent i;
                // The remote config flag picks the activity; with no value fetched or set as a
                // default, getBoolean returns false and ReportPriceActivity opens.
                if (FirebaseRemoteConfig.getInstance().getBoolean("new_report_price_activity_enabled")){
                    i = new Intent(activity, ReportPriceActivityV2.class);
                } else {
                    i = new Intent(activity, ReportPriceActivity.class);
                }

                i.putExtra("stationID", stationId);
                activity.startActivity(i);
            }
        });
    }

    public View getView() {
        return view;
    }
}
