/*
 * Holds the views of one station card for a RecyclerView so they are looked up once, when the
 * holder is created, instead of on each bind. A card has a logo, title, subtitle and distance,
 * plus four fuel rows that each give an icon, name, price and value. The fields are
 * package-private so an adapter in this package can fill them directly.
 */
package com.callevex.android.ecomotori.components.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;

public class StationViewHolder extends RecyclerView.ViewHolder {

    ImageView logoImage;
    TextView titleText;
    TextView subtitleText;
    TextView distanceText;
    LinearLayout fuelRow1;
    LinearLayout fuelRow2;
    LinearLayout fuelRow3;
    LinearLayout fuelRow4;
    ImageView rowIcon1;
    ImageView rowIcon2;
    ImageView rowIcon3;
    ImageView rowIcon4;
    TextView rowNameText1;
    TextView rowNameText2;
    TextView rowNameText3;
    TextView rowNameText4;
    TextView rowPriceText1;
    TextView rowPriceText2;
    TextView rowPriceText3;
    TextView rowPriceText4;
    TextView rowValueText1;
    TextView rowValueText2;
    TextView rowValueText3;
    TextView rowValueText4;

    /**
     * The item layout must contain every id used here; a missing fuel row container leaves its
     * field null, and the child lookups after it throw NullPointerException.
     */
    public StationViewHolder(View itemView) {
        super(itemView);

        logoImage = (ImageView) itemView.findViewById(R.id.logo_image);
        titleText = (TextView) itemView.findViewById(R.id.title_text);
        subtitleText = (TextView) itemView.findViewById(R.id.subtitle_text);
        distanceText = (TextView) itemView.findViewById(R.id.distance_text);
        fuelRow1 = (LinearLayout) itemView.findViewById(R.id.fuel_row1);
        fuelRow2 = (LinearLayout) itemView.findViewById(R.id.fuel_row2);
        fuelRow3 = (LinearLayout) itemView.findViewById(R.id.fuel_row3);
        fuelRow4 = (LinearLayout) itemView.findViewById(R.id.fuel_row4);

        // All four rows reuse the same child ids, so each child is searched for inside its own row
        // container; searching itemView instead would return the first row's view for all four.
        rowIcon1 = (ImageView) fuelRow1.findViewById(R.id.row_icon);
        rowIcon2 = (ImageView) fuelRow2.findViewById(R.id.row_icon);
        rowIcon3 = (ImageView) fuelRow3.findViewById(R.id.row_icon);
        rowIcon4 = (ImageView) fuelRow4.findViewById(R.id.row_icon);


        rowNameText1 = (TextView) fuelRow1.findViewById(R.id.fuel_name);
        rowNameText2 = (TextView) fuelRow2.findViewById(R.id.fuel_name);
        rowNameText3 = (TextView) fuelRow3.findViewById(R.id.fuel_name);
        rowNameText4 = (TextView) fuelRow4.findViewById(R.id.fuel_name);

        rowPriceText1 = (TextView) fuelRow1.findViewById(R.id.row_price);
        rowPriceText2 = (TextView) fuelRow2.findViewById(R.id.row_price);
        rowPriceText3 = (TextView) fuelRow3.findViewById(R.id.row_price);
        rowPriceText4 = (TextView) fuelRow4.findViewById(R.id.row_price);

        rowValueText1 = (TextView) fuelRow1.findViewById(R.id.row_value);
        rowValueText2 = (TextView) fuelRow2.findViewById(R.id.row_value);
        rowValueText3 = (TextView) fuelRow3.findViewById(R.id.row_value);
        rowValueText4 = (TextView) fuelRow4.findViewById(R.id.row_value);

    }
}
