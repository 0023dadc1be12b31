/*
 * Lets the user report new prices for a station's fuels by dialing them on four digit pickers.
 * onCreate loads the station named by the "stationID" extra and removes fuel ID 5 from the
 * reportable list. It maps up to two radio buttons to fuel IDs and fills the pickers with the
 * selected fuel's current price. Changing the radio selection reloads the pickers through
 * setPickerValues, and the submit button turns the digits into a price that submitPrice sends for
 * the checked fuel. Each success moves on to the other fuel until reportedCount reaches the number
 * of reportable fuels, and then the screen closes.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callevex.android.ecomotori.Analytics;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.api.IStationResource;
import com.callevex.android.ecomotori.components.FuelManager;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.config.Config;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.model.UpdatePriceBody;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportPriceActivity extends EcoActivity {
    /**
     * Station looked up in onCreate; its ID is sent with every report.
     */
    private Station station;

    /**
     * Platform pickers, assigned only on Honeycomb and later. Each holds one digit of the price:
     * the whole part is limited to 0..3 and the others to 0..9, so the highest price that can be
     * entered is 3.999.
     */
    NumberPicker pickerWhole;
    NumberPicker pickerTenths;
    NumberPicker pickerHundredths;
    NumberPicker pickerThousandths;
    /**
     * Library pickers used on older versions instead. Exactly one of the two picker sets is
     * assigned, chosen by the same SDK check in onCreate, the submit listener and setPickerValues.
     */
    com.michaelnovakjr.numberpicker.NumberPicker legacyPickerWhole;
    com.michaelnovakjr.numberpicker.NumberPicker legacyPickerTenths;
    com.michaelnovakjr.numberpicker.NumberPicker legacyPickerHundredths;
    com.michaelnovakjr.numberpicker.NumberPicker legacyPickerThousandths;
    RadioGroup fuelRadioGroup;
    /**
     * Maps a radio button's view ID to the fuel ID it stands for; it is read when the selection
     * changes and when a report is sent.
     */
    SparseIntArray radioFuelIds;
    Button submitButton;
    ProgressBar progressBar;

    /**
     * Successful reports made in this screen, compared with fuelPrices.size() to decide whether to
     * move to the next fuel or to finish.
     */
    int reportedCount;
    /**
     * Starts as the station's full fuel list; after onCreate it holds only fuels other than ID 5,
     * the set that the listener and the success callback work with.
     */
    List<FuelPrice> fuelPrices;
    /**
     * Assigned by ButterKnife.bind through ReportPriceActivity$$ViewBinder; the other views are
     * looked up by hand.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_price);
        ButterKnife.bind(this);

        // ButterKnife.bind must run before this line, or mToolbar would still be null here.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        reportedCount = 0;
        progressBar = (ProgressBar) findViewById(R.id.progress);
        Intent intent = getIntent();
        // Gives -1 when the extra is missing; the value is passed straight to StationsManager.
        int stationID = intent.getIntExtra("stationID", -1);
        station = StationsManager.getInstance().getStation(stationID);
        fuelPrices = station.getFuel();

        // The SDK check picks which picker set to assign. The same check elsewhere reads and
        // writes that set, so these branches must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pickerWhole =  (NumberPicker) findViewById(R.id.spinner_whole);
            pickerWhole.setMinValue(0);
            pickerWhole.setMaxValue(3);

            pickerTenths = (NumberPicker) findViewById(R.id.spinner_tenths);
            pickerTenths.setMinValue(0);
            pickerTenths.setMaxValue(9);

            pickerHundredths = (NumberPicker) findViewById(R.id.spinner_hundredths);
            pickerHundredths.setMinValue(0);
            pickerHundredths.setMaxValue(9);

            pickerThousandths = (NumberPicker) findViewById(R.id.spinner_thousandths);
            pickerThousandths.setMinValue(0);
            pickerThousandths.setMaxValue(9);
        }
        else {
            legacyPickerWhole = (com.michaelnovakjr.numberpicker.NumberPicker)findViewById(R.id.spinner_whole);
            legacyPickerWhole.setRange(0, 3);

            legacyPickerTenths = (com.michaelnovakjr.numberpicker.NumberPicker) findViewById(R.id.spinner_tenths);
            legacyPickerTenths.setRange(0, 9);

            legacyPickerHundredths = (com.michaelnovakjr.numberpicker.NumberPicker) findViewById(R.id.spinner_hundredths);
            legacyPickerHundredths.setRange(0, 9);

            legacyPickerThousandths = (com.michaelnovakjr.numberpicker.NumberPicker) findViewById(R.id.spinner_thousandths);
            legacyPickerThousandths.setRange(0, 9);
        }

        submitButton = (Button) findViewById(R.id.submit_button);

        fuelRadioGroup = (RadioGroup) findViewById(R.id.radio_group_report_price);
        radioFuelIds = new SparseIntArray(2);
        // A station whose only fuel is ID 5 still shows that fuel and its price on the first
        // button, but submitting is disabled and the not-updated notice appears. The filter below
        // then leaves fuelPrices empty, so neither size branch runs.
        if(fuelPrices.size() == 1 && fuelPrices.get(0).getFuelID() == 5) {
            radioFuelIds.put(R.id.radio_one, fuelPrices.get(0).getFuelID());
            ((RadioButton)findViewById(R.id.radio_one)).setText(FuelManager.getInstance().getFuelName(fuelPrices.get(0).getFuelID()));
            setPickerValues(String.valueOf(fuelPrices.get(0).getFuelPrice()));
            submitButton.setEnabled(false);
            findViewById(R.id.report_not_updated).setVisibility(View.VISIBLE);
        }
        // Fuel ID 5 is never reportable, and removing it also shrinks the count that reportedCount
        // is compared with. Example: fuels 1, 4 and 5 leave two reportable fuels, so the screen
        // closes after two successful reports.
        List<FuelPrice> reportableFuels = new ArrayList<>();
        for (FuelPrice fuelPrice : fuelPrices) {
            if(fuelPrice.getFuelID()!=5) reportableFuels.add(fuelPrice);
        }
        fuelPrices = reportableFuels;
        // A single fuel only fills the first button, and this code checks no button. With zero or
        // more than two reportable fuels, neither branch assigns any button.
        if(fuelPrices.size() == 1) {
            radioFuelIds.put(R.id.radio_one, fuelPrices.get(0).getFuelID());
            ((RadioButton)findViewById(R.id.radio_one)).setText(FuelManager.getInstance().getFuelName(fuelPrices.get(0).getFuelID()));
            setPickerValues(String.valueOf(fuelPrices.get(0).getFuelPrice()));
        }
        else if(fuelPrices.size()==2) {
            int fuelOne = fuelPrices.get(0).getFuelID();
            radioFuelIds.put(R.id.radio_one, fuelOne);
            ((RadioButton)findViewById(R.id.radio_one)).setText(FuelManager.getInstance().getFuelName(fuelOne));
            if(fuelOne == SettingsPreference.getFuelId(this)) {
                fuelRadioGroup.check(R.id.radio_one);
                setPickerValues(String.valueOf(fuelPrices.get(0).getFuelPrice()));
            }
            int fuelTwo = fuelPrices.get(1).getFuelID();
            radioFuelIds.put(R.id.radio_two, fuelTwo);
            RadioButton radioTwo = (RadioButton)findViewById(R.id.radio_two);
            radioTwo.setText(FuelManager.getInstance().getFuelName(fuelTwo));
            radioTwo.setVisibility(View.VISIBLE);
            if(fuelTwo == SettingsPreference.getFuelId(this)) {
                fuelRadioGroup.check(R.id.radio_two);
                setPickerValues(String.valueOf(fuelPrices.get(1).getFuelPrice()));
            }
            // When the preferred fuel is neither of the two (none, 5 or another fuel), the first
            // fuel is preselected.
            if(fuelOne != SettingsPreference.getFuelId(this) && fuelTwo != SettingsPreference.getFuelId(this)) {
                fuelRadioGroup.check(R.id.radio_one);
                setPickerValues(String.valueOf(fuelPrices.get(0).getFuelPrice()));
            }
            // Only two fuels can be offered, so the third button is hidden while still keeping its
            // space in the layout.
            findViewById(R.id.radio_three).setVisibility(View.INVISIBLE);
        }

        fuelRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the fuel mapped to the newly checked button, then its FuelPrice in the
                // filtered list, and changes the pickers only when a match is found. This also
                // runs when the success callback switches buttons, which loads the next fuel's
                // price.
                int fuelID = radioFuelIds.get(checkedId);
                FuelPrice fuelPrice = null;
                for(FuelPrice fp : fuelPrices) {
                    if(fp.getFuelID()==fuelID) {
                        fuelPrice = fp;
                        break;
                    }
                }
                if(fuelPrice!=null) {
                    setPickerValues(String.valueOf(fuelPrice.getFuelPrice()));
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Joins the four digits into a decimal string and parses it: for example, 1, 5, 4
                // and 9 become "1.549". The legacy branch does the same with the library pickers.
                // A parse failure shows a toast and sends nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    String rawPrice = String.valueOf(pickerWhole.getValue()) + "." + String.valueOf(pickerTenths.getValue()) + String.valueOf(pickerHundredths.getValue()) + String.valueOf(pickerThousandths.getValue());
                    try {
                        double price = Double.parseDouble(rawPrice);
                        submitPrice(price);
                    } catch (NumberFormatException e) {
                        Toast.makeText(ReportPriceActivity.this, R.string.toast_impossible_price_inserted, Toast.LENGTH_LONG).show();
                    }

                }
                else {
                    String rawPrice = String.valueOf(legacyPickerWhole.getCurrent()) + "." + String.valueOf(legacyPickerTenths.getCurrent()) + String.valueOf(legacyPickerHundredths.getCurrent()) + String.valueOf(legacyPickerThousandths.getCurrent());
                    try {
                        double price = Double.parseDouble(rawPrice);
                        submitPrice(price);
                    } catch (NumberFormatException e) {
                        Toast.makeText(ReportPriceActivity.this, R.string.toast_impossible_price_inserted, Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // The help button only closes the screen.
        findViewById(R.id.help_button).setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Locks the submit button and shows progress until the request answers, so only one report is
     * in flight at a time. The fuel sent is the one mapped to the currently checked button,
     * together with the station ID, the price and Config.accountName.
     */
    private void submitPrice(double price) {
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.toast_report_submitted, Toast.LENGTH_SHORT).show();
        // A new RestAdapter and service are built for each submit, with logging turned off; the
        // endpoint comes from Config.endpoint.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Config.endpoint("https://api.fuelprices.example/restfull/index.php"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        IStationResource service = restAdapter.create(IStationResource.class);

        service.updatePrice(station.getStationID(), radioFuelIds.get(fuelRadioGroup.getCheckedRadioButtonId()), new UpdatePriceBody(price, Config.accountName), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Toast.makeText(ReportPriceActivity.this, R.string.toast_report_success, Toast.LENGTH_SHORT).show();
                // Example with two fuels: the first success gives 1 < 2, so the other button is
                // checked and the listener loads that fuel's price. The second success gives 2,
                // which is not less than 2, so the screen finishes. With one fuel, the first
                // success finishes at once.
                reportedCount++;
                // Move on to the other fuel until every fuel has been reported
                if(reportedCount < fuelPrices.size()) {
                    if(fuelRadioGroup.getCheckedRadioButtonId() == R.id.radio_one) {
                        fuelRadioGroup.check(R.id.radio_two);
                    }
                    else {
                        fuelRadioGroup.check(R.id.radio_one);
                    }
                }
                else {
                    finish();
                }
                // Reset on both paths, even after finish(), so the button and progress bar leave
                // the busy state whenever a request ends.
                submitButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only unlocks the form; reportedCount and the selection stay as they
                // were, so the same fuel can be sent again.
                submitButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Splits the text of a double into picker digits by position: character 0 is the whole part,
     * and characters 2, 3 and 4 are the decimals. Example: "1.549" sets 1, 5, 4 and 9. A shorter
     * text such as "1.5" has no index 3 or 4, so those pickers fall back to 0. Only the first
     * three decimals are used.
     */
    private void setPickerValues(String s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pickerWhole.setValue(Integer.parseInt(s.substring(0, 1)));
            pickerTenths.setValue(Integer.parseInt(s.substring(2, 3)));

            try {
                pickerHundredths.setValue(Integer.parseInt(s.substring(3, 4)));
            } catch (IndexOutOfBoundsException e) {
                pickerHundredths.setValue(0);
            }

            try {
                pickerThousandths.setValue(Integer.parseInt(s.substring(4, 5)));
            } catch (IndexOutOfBoundsException e) {
                pickerThousandths.setValue(0);
            }
        }
        else {
            // Same character positions as above, applied to the library pickers.
            legacyPickerWhole.setCurrent(Integer.parseInt(s.substring(0, 1)));
            legacyPickerTenths.setCurrent(Integer.parseInt(s.substring(2, 3)));

            try {
                legacyPickerHundredths.setCurrent(Integer.parseInt(s.substring(3, 4)));
            } catch (IndexOutOfBoundsException e) {
                legacyPickerHundredths.setCurrent(0);
            }

            try {
                legacyPickerThousandths.setCurrent(Integer.parseInt(s.substring(4, 5)));
            } catch (IndexOutOfBoundsException e) {
                legacyPickerThousandths.setCurrent(0);
            }
        }
    }

    /**
     * The toolbar's up button closes the screen; any other item is reported as not handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records the screen view with Analytics each time the activity starts.
        Analytics.trackScreen(this, "SCREEN-UPDATE-PRICE");
    }


}
