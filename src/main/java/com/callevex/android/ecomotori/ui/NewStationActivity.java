/*
 * Collects the details of a fuel station the user wants to add and posts them to the station
 * service. Three tappable rows toggle the gpl, metano and electric flags, the location button
 * takes one network fix and fills the address field from it, and the send button validates the
 * form and submits it. The boolean flags and the stored Location are shared between those
 * listeners and sendNewStationInfo, so the request reflects whatever the user toggled or located
 * before pressing send. A help dialog is shown on entry when SettingsPreference allows it.
 */
package com.callevex.android.ecomotori.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.api.IStationResource;
import com.callevex.android.ecomotori.config.Config;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.model.NewStationRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewStationActivity extends EcoActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.gpl_tick)
    ImageView mGplImage;
    @Bind(R.id.metano_tick)
    ImageView mMetanoImage;
    @Bind(R.id.electric_tick)
    ImageView mElectricImage;
    @Bind(R.id.address)
    EditText mAddress;
    @Bind(R.id.phone)
    EditText mPhone;
    @Bind(R.id.hour_week_normal)
    EditText mWorkday;
    @Bind(R.id.beforeHoli)
    EditText mBeforeHoli;
    @Bind(R.id.holi)
    EditText mHoliday;
    @Bind(R.id.note)
    EditText mNote;
    @Bind(R.id.button_location)
    ImageButton mLocationImage;

    @Bind(R.id.gpl_layout)
    LinearLayout mGPLlayout;
    @Bind(R.id.metano_layout)
    LinearLayout mMetanoLayout;
    @Bind(R.id.electric_layout)
    LinearLayout mElectricLayout;
    @Bind(R.id.bt_send)
    Button mButtonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_station);
        // Must follow setContentView, because binding looks up every required id in the inflated
        // layout, and the toolbar and listeners below need those fields set.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // All three fuels start unselected, so at least one row must be tapped before the send
        // validation passes.
        gplSelected = false;
        metanoSelected = false;
        electricSelected = false;
        // Each row tap flips its flag and swaps the tick image to match, so two taps return the
        // row to its starting state.
        mGPLlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gplSelected) {
                    gplSelected = false;
                    mGplImage.setImageResource(R.drawable.ic_gpl_off);
                } else {
                    gplSelected = true;
                    mGplImage.setImageResource(R.drawable.ic_gpl_on);
                }
            }
        });

        mMetanoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (metanoSelected) {
                    metanoSelected = false;
                    mMetanoImage.setImageResource(R.drawable.ic_metano_off);
                } else {
                    metanoSelected = true;
                    mMetanoImage.setImageResource(R.drawable.ic_metano_on);
                }
            }
        });

        mElectricLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (electricSelected) {
                    electricSelected = false;
                    mElectricImage.setImageResource(R.drawable.ic_electric_off);
                } else {
                    electricSelected = true;
                    mElectricImage.setImageResource(R.drawable.ic_electric_on);
                }
            }
        });

        mLocationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true for cancelable lets the user abandon the search with back; the
                // dismiss listener set below then stops the updates.
                final ProgressDialog progressDialog = android.app.ProgressDialog.show(NewStationActivity.this, getString(R.string.alert_attendere), getString(R.string.location_finding), true, true);
                final LocationManager mlocManager;
                mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                // Stored in a field rather than a local so that the dismiss listener and onDestroy
                // can unregister it.
                mlocListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location loc) {
                        // Unregisters on the first fix, so one tap yields at most one address
                        // lookup.
                        mlocManager.removeUpdates(this);
                        location = loc;
                        try {

                            Geocoder geocoder = new Geocoder(NewStationActivity.this);
                            // Asks for at most one result; the blocking lookup runs on the main
                            // thread, where the listener was registered.
                            List<Address> addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                            // Builds street, number and town, e.g. "Via Roma 12, Milano"; any null
                            // part prints as the text null.
                            mAddress.setText(addresses.get(0).getThoroughfare()+" "+addresses.get(0).getSubThoroughfare()+", "+addresses.get(0).getLocality());
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // Any failure, including an empty result list that makes get(0) throw,
                            // falls back to raw coordinates, e.g. 45.46;9.19.
                            mAddress.setText(loc.getLatitude()+";"+loc.getLongitude());
                        }

                        // The spinner closes on a fix, on a cancel or when the provider is disabled.
                        if (progressDialog!=null)progressDialog.dismiss();

                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        if (progressDialog!=null)progressDialog.dismiss();

                    }

                    @Override
                    public void onStatusChanged(String provider, int status,
                                                Bundle extras) {
                    }
                };
                // However the spinner closes (a fix, a cancel or the provider turned off), the
                // updates stop with it.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mlocManager.removeUpdates(mlocListener);
                    }
                });

                // A minimum time and distance of zero ask for an update as soon as the network
                // provider has one, and only the first is used.
                mlocManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
            }
        });
        mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNewStationInfo(v);
            }
        });

        // The dialog cannot be cancelled, so one of its two buttons must be pressed, and only the
        // negative one records the opt-out through SettingsPreference.
        if (SettingsPreference.shouldShowNewStationDialog(this)){
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .title(R.string.new_station_first_use_title)
                    .content(R.string.new_station_first_use)
                    .positiveText(R.string.button_ok)
                    .negativeText(R.string.hide_again)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            SettingsPreference.dismissNewStationDialog(NewStationActivity.this);
                        }
                    }).show();
        }
    }


    /**
     * Handles only the toolbar's up arrow, which closes the screen as back would; any other item
     * returns false so the framework keeps looking.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home){
            finish();
            ret = true;
        }else {
            // otherwise report action not handled
            ret = false;
        }
        return ret;
    }
    /**
     * Toggle state of the three fuel rows, read only when the form is sent.
     */
    boolean gplSelected;
    boolean metanoSelected;
    boolean electricSelected;
    /**
     * The last fix from the location button. It stays null if the user never used the button, and
     * then the request carries no coordinates.
     */
    Location location;
    LocationListener mlocListener;
    /**
     * Validates in order: an empty address is reported first and only then a missing fuel, so each
     * press shows one toast. When both checks pass, the button stays disabled until the service
     * answers, which guards against duplicate submissions.
     */
    public void sendNewStationInfo(final View view) {

        if (mAddress.getText()==null|| "".equals(mAddress.getText().toString())){
            Toast.makeText(this,R.string.errformdati_address,Toast.LENGTH_LONG).show();
        }else if (!(electricSelected||gplSelected||metanoSelected)){
            Toast.makeText(this,R.string.errformdati_tipocarb,Toast.LENGTH_LONG).show();
        }else {
            view.setEnabled(false);

            NewStationRequest request = new NewStationRequest();
            // Codes are added in a fixed order, electric, gpl, then metano, so choosing all three
            // gives [5, 4, 1].
            List<Integer> fuels = new ArrayList<>();
            if (electricSelected)fuels.add(5);
            if (gplSelected)fuels.add(4);
            if (metanoSelected)fuels.add(1);
            request.setFuel(fuels);
            // The null checks apply to the Editable, so an empty optional field is still passed to
            // the request as an empty string.
            if (mAddress.getText()!=null)request.setAddres(mAddress.getText().toString());
            if (mPhone.getText()!=null)request.setPhone(mPhone.getText().toString());
            if (mWorkday.getText()!=null)request.setWorkDay(mWorkday.getText().toString());
            if (mBeforeHoli.getText()!=null)request.setBeforeHoliday(mBeforeHoli.getText().toString());
            if (mHoliday.getText()!=null)request.setHoliday(mHoliday.getText().toString());
            if (mNote.getText()!=null)request.setNote(mNote.getText().toString());

            // Uses the same lat;lon form as the address fallback, but taken from the stored fix
            // rather than from the address text.
            if (location!=null)request.setLocation(location.getLatitude()+";"+location.getLongitude());
            request.setSender(Config.accountName);


            // Not cancelable, so the spinner stays until one of the two callbacks dismisses it.
            final ProgressDialog pd = android.app.ProgressDialog.show(this, getString(R.string.alert_attendere), getString(R.string.nuovastazione_sendingmessage), true, false);


            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Config.endpoint("http://app.fuelmap.example/restfull/index.php"))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
            IStationResource api = restAdapter.create(IStationResource.class);
            // The callbacks arrive after this method returns; both re-enable the button and close
            // the spinner, and only success closes the screen.
            api.createStation(request, new Callback<Object>() {
                @Override
                public void success(Object stationDetail, Response response) {
                    view.setEnabled(true);
                    Toast.makeText(NewStationActivity.this, R.string.nuovastazione_save_message_ok, Toast.LENGTH_LONG).show();
                    if (pd!=null)pd.dismiss();
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    view.setEnabled(true);
                    Toast.makeText(NewStationActivity.this,R.string.mappa_error_cant_load_stations, Toast.LENGTH_LONG).show();
                    if (pd != null)pd.dismiss();
                }
            });


        }
    }


    @Override
    protected void onDestroy() {
        // A fix still awaited must not reach a closed screen.
        if (mlocListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
        super.onDestroy();
    }

    /**
     * Behaves exactly like the default back handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        //quit
    }
}
