/*
 * Shows one fuel station, chosen by the stationID intent extra and looked up in StationsManager:
 * address, phone, description, one row per fuel price, opening hours, notes and a Street View
 * panorama. onCreate fills the static data from the cached Station. The extra details come from
 * the StationsManager cache or, if absent, from a Retrofit call whose result is cached before
 * showDetails renders it. showDetails depends on the text views found in onCreate and appends to
 * the address already written there, so onCreate must finish that setup first.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.callevex.android.ecomotori.Analytics;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.api.IStationResource;
import com.callevex.android.ecomotori.components.FuelManager;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.config.Config;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.model.Orario;
import com.callevex.android.ecomotori.model.ResponseStationDetails;
import com.callevex.android.ecomotori.model.Station;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailsActivity extends EcoActivity {

    /**
     * Fields annotated with Bind are filled by the generated view binder during ButterKnife.bind
     * in onCreate; the remaining views are found by hand.
     */
    @Bind({R.id.toolbar})
    Toolbar mToolbar;
    @Bind({R.id.collapsing_toolbar_layout})
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Set once in onCreate from StationsManager; every click listener reads it, and onCreate
     * finishes early whenever it would be null.
     */
    Station station;
    @Bind({R.id.publisherAdView})
    PublisherAdView mAdView;
    @Bind({R.id.progress_bar})
    ProgressBar mProgressBar;
    /**
     * Found in onCreate and written later by showDetails and showHours, possibly only after the
     * network call returns.
     */
    private TextView note_orari;
    private TextView orari_feriale, orari_festivo, orari_prefestivo, descr, address, telefono;
    /**
     * Null until the Street View fragment delivers its panorama; showStreetView uses this to
     * choose between requesting the panorama and updating it.
     */
    StreetViewPanorama streetViewPanorama;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must run before setSupportActionBar, which needs mToolbar already bound.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Re-applies a requested portrait or landscape orientation and leaves any other value as
        // it is; showStreetView later releases it to unspecified.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // -1 marks a missing extra, and the screen closes because there is nothing to show.
        int stationID = getIntent().getIntExtra("stationID", -1);

        if (stationID == -1) {
            finish();
            return;
        }

        // A lookup that throws is treated like a missing station, but the screen closes without
        // the toast.
        try {
            station = StationsManager.getInstance().getStation(stationID);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
            return;
        }

        if (station == null) {
            Toast.makeText(this, getString(R.string.station_error), Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        orari_feriale = (TextView) findViewById(R.id.orari_feriale_text);
        orari_festivo = (TextView) findViewById(R.id.orari_festivo_text);
        orari_prefestivo = (TextView) findViewById(R.id.orari_prefestivo_text);
        note_orari = (TextView) findViewById(R.id.note_orari_text);

        telefono = (TextView) findViewById(R.id.telefono_text);
        // A null or empty phone shows the n_d text and hides the call icon; INVISIBLE keeps the
        // icon's space in the layout.
        if (station.getPhone() != null && !station.getPhone().equals("")) {
            telefono.setText(station.getPhone());
        } else {
            telefono.setText(getString(R.string.n_d));
            findViewById(R.id.icon_telefono).setVisibility(View.INVISIBLE);
        }

        descr = (TextView) findViewById(R.id.descr_text);
        // The description's label, container and icon are shown or hidden together; GONE also
        // removes their space.
        if (station.getDescription() != null && !station.getDescription().equals("")) {
            findViewById(R.id.descr_label).setVisibility(View.VISIBLE);
            findViewById(R.id.descr_view).setVisibility(View.VISIBLE);
            findViewById(R.id.icon_descr).setVisibility(View.VISIBLE);
            descr.setText(station.getDescription());
        } else {
            findViewById(R.id.descr_label).setVisibility(View.GONE);
            findViewById(R.id.descr_view).setVisibility(View.GONE);
            findViewById(R.id.icon_descr).setVisibility(View.GONE);
        }

        address = (TextView) findViewById(R.id.address_text);
        // showDetails appends the city to this text, so the address must be set before details are
        // shown.
        address.setText(station.getAddres());

        LinearLayout prices = (LinearLayout) findViewById(R.id.linear_prices);

        // One inflated row per fuel price of the station, added to linear_prices in list order.
        for (FuelPrice fuels : StationsManager.getInstance().getStation(stationID).getFuel()) {

            View child = View.inflate(this, R.layout.prices_item_layout, null);

            TextView date = (TextView) child.findViewById(R.id.date);
            TextView fuel = (TextView) child.findViewById(R.id.fuel);
            TextView prezzo = (TextView) child.findViewById(R.id.price);
            TextView service_message = (TextView) child.findViewById(R.id.descr_text);
            ImageView fuel_icon = (ImageView) child.findViewById(R.id.fuel_icon);
            ImageView segnala_icon = (ImageView) child.findViewById(R.id.segnala_icon);
            // Every row's report icon opens the report for the whole station, not for that row's
            // fuel. The remote config flag new_report_price_activity_enabled picks
            // ReportPriceActivityV2 over ReportPriceActivity.
            segnala_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(DetailsActivity.this, "UI-Interaction", "Button Pressed", "Segnala", 1L, String.valueOf(station.getStationID()));
                    Intent launchActivity;
                    if (FirebaseRemoteConfig.getInstance().getBoolean("new_report_price_activity_enabled")) {
                        launchActivity = new Intent(DetailsActivity.this, ReportPriceActivityV2.class);
                    } else {
                        launchActivity = new Intent(DetailsActivity.this, ReportPriceActivity.class);
                    }
                    launchActivity.putExtra("stationID", station.getStationID());
                    startActivity(launchActivity);
                }
            });
            fuel.setText(FuelManager.getInstance().getFuelName(fuels.getFuelID().intValue()));

            // A price of 0 means no price is known, so both the price and the date show n_d.
            if (fuels.getFuelPrice() == 0) {
                prezzo.setText(getString(R.string.n_d));
                date.setText(getString(R.string.n_d));
            } else {
                prezzo.setText(fuels.getFuelPrice() + fuels.getPriceValue());
                if (fuels.getPriceUpdateDate() != null) {
                    // The update date arrives as year, month and day run together, a literal T,
                    // then hours:minutes:seconds. It is shown as day, abbreviated month and year
                    // in the device locale. If it is null or fails to parse, the date view keeps
                    // its layout text.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
                    try {
                        Date d = sdf.parse(fuels.getPriceUpdateDate());
                        sdf = new SimpleDateFormat("dd MMM, yyyy");
                        date.setText(sdf.format(d));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Fuel ids 4, 1 and 5 each get their own drawable; any other id keeps the row layout's
            // icon.
            if (fuels.getFuelID() == 4)
                fuel_icon.setImageResource(R.drawable.ic_gpl_35dp);
            else if (fuels.getFuelID() == 1)
                fuel_icon.setImageResource(R.drawable.ic_benzina_35dp);
            else if (fuels.getFuelID() == 5)
                fuel_icon.setImageResource(R.drawable.ic_metano);


            prices.addView(child);
        }

        // Cached details are shown at once. Otherwise the progress bar stays visible until the
        // request succeeds or fails.
        if (StationsManager.getInstance().hasStationDetails(stationID))
            showDetails(StationsManager.getInstance().getStationDetails(station.getStationID()));
        else {
            mProgressBar.setVisibility(View.VISIBLE);
            // A fresh adapter with logging off is built for this single request, with the base URL
            // passed through Config.endpoint.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(Config.endpoint("http://app.stations.example/restfull/index.php"))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();

            IStationResource api = adapter.create(IStationResource.class);
            // The call is asynchronous; Retrofit 1 runs these callbacks on the Android main
            // thread, which is why they touch views directly.
            api.fetchStationDetails(station.getStationID(), station.getFuelID(), new Callback<ResponseStationDetails>() {
                @Override
                public void success(ResponseStationDetails responseStationDetails, Response response) {

                    onDetailsLoaded(responseStationDetails, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // Network failures get the connection message; every other failure kind gets
                    // the generic retry message.
                    if (error.getKind() == RetrofitError.Kind.NETWORK)
                        Toast.makeText(DetailsActivity.this, "Errore di connessione. Controlla di essere collegato ad internet", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(DetailsActivity.this, "Uhmm..qualcosa è andato storto, riprova.", Toast.LENGTH_LONG).show();
                }

                // Caching before showing means a later visit to the same station skips the
                // request.
                public void onDetailsLoaded(ResponseStationDetails details, Response response) {

                    StationsManager.getInstance().putStationDetails(station.getStationID(), details);
                    showDetails(details);
                    mProgressBar.setVisibility(View.INVISIBLE);

                }
            });
        }

        ImageView navigaButton = (ImageView) findViewById(R.id.naviga_icon);
        navigaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(DetailsActivity.this, "UI-Interaction", "Button Pressed", "Naviga", 1L, String.valueOf(station.getStationID()));
                // The geo URI, with a 0,0 centre and the coordinates as the query, asks a map app
                // to search for that point.
                LatLng latLng = station.getPosition();
                Uri geoUri = Uri.parse("geo:0,0?q=" + latLng.latitude + "," + latLng.longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(geoUri);
                // resolveActivity returns null when no installed app handles the intent;
                // startActivity would then throw, so a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(DetailsActivity.this, "Applicazione non dispobile per l'utente in uso", Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageView callButton = (ImageView) findViewById(R.id.icon_telefono);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(DetailsActivity.this, "UI-Interaction", "Button Pressed", "Chiama", 1L, String.valueOf(station.getStationID()));
                // The number is read from station at click time; when the phone is empty the icon
                // was made invisible and does not receive clicks.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + station.getPhone()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(DetailsActivity.this, "Applicazione non dispobile per l'utente in uso", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView editButton = (ImageView) findViewById(R.id.icon_edit_holder);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(DetailsActivity.this, "UI-Interaction", "Button Pressed", "Segnala", 1L, String.valueOf(station.getStationID()));
                // Hours corrections go to ReportTimesActivity with the same stationID extra this
                // screen reads.
                Intent intent = new Intent(DetailsActivity.this, ReportTimesActivity.class);
                intent.putExtra("stationID", station.getStationID());
                startActivity(intent);
            }
        });
    }

    /**
     * A null details object leaves the screen as onCreate built it. Otherwise the toolbar title
     * becomes the station_id_label text followed by the station code.
     */
    private void showDetails(ResponseStationDetails details) {
        if (details != null) {
            if (details.getCity() != null)
                address.append(", " + details.getCity());
            showHours(details.getHour());

            if (details.getNote() != null && !details.getNote().equals(""))
                note_orari.setText(details.getNote());
            else
                note_orari.setText(getString(R.string.note_empty));

            // Street View is attempted only when both Street View coordinates are present.
            if (details.getGoogleStreetLatitude() != null && details.getGoogleStreetLongitude() != null)
                showStreetView(details);
            mCollapsingToolbarLayout.setTitle(getString(R.string.station_id_label) + details.getStationCode());
        }

    }

    /**
     * For each day type it writes the morning opening, then the morning closing or, if that is
     * absent, the afternoon closing. On a new line it writes the afternoon opening and closing.
     * Example: openings 07:00 and 15:00 with closings 12:30 and 19:00 give 07:00 - 12:30, then
     * 15:00 - 19:00. Text is appended to what the view already holds. A missing day type replaces
     * it with n_d_hours, and a day type without a morning opening writes nothing.
     */
    private void showHours(Orario o) {
        if (o != null) {
            if (o.getFeriale() != null) {

                if (o.getFeriale().getApertura_mattutina() != null) {
                    orari_feriale.append(o.getFeriale().getApertura_mattutina().getOra());

                    if (o.getFeriale().getChiusura_mattutina() != null)
                        orari_feriale.append(" - " + o.getFeriale().getChiusura_mattutina().getOra());
                    else if (o.getFeriale().getChiusura_pomeridiana() != null)
                        orari_feriale.append(" - " + o.getFeriale().getChiusura_pomeridiana().getOra());

                    if (o.getFeriale().getApertura_pomeridiana() != null) {
                        orari_feriale.append("\n" + o.getFeriale().getApertura_pomeridiana().getOra());

                        if (o.getFeriale().getChiusura_pomeridiana() != null)
                            orari_feriale.append(" - " + o.getFeriale().getChiusura_pomeridiana().getOra());
                    }

                }

            } else {
                orari_feriale.setText(getString(R.string.n_d_hours));
            }

            // Same rules as the block above, applied to the prefestivo hours.
            if (o.getPrefestivo() != null) {

                if (o.getPrefestivo().getApertura_mattutina() != null) {
                    orari_prefestivo.append(o.getPrefestivo().getApertura_mattutina().getOra());

                    if (o.getPrefestivo().getChiusura_mattutina() != null)
                        orari_prefestivo.append(" - " + o.getPrefestivo().getChiusura_mattutina().getOra());
                    else if (o.getPrefestivo().getChiusura_pomeridiana() != null)
                        orari_prefestivo.append(" - " + o.getPrefestivo().getChiusura_pomeridiana().getOra());

                    if (o.getPrefestivo().getApertura_pomeridiana() != null) {
                        orari_prefestivo.append("\n" + o.getPrefestivo().getApertura_pomeridiana().getOra());

                        if (o.getPrefestivo().getChiusura_pomeridiana() != null)
                            orari_prefestivo.append(" - " + o.getPrefestivo().getChiusura_pomeridiana().getOra());
                    }

                }
            } else {
                orari_prefestivo.setText(getString(R.string.n_d_hours));

            }

            // Same rules again, applied to the festivo hours.
            if (o.getFestivo() != null) {

                if (o.getFestivo().getApertura_mattutina() != null) {
                    orari_festivo.append(o.getFestivo().getApertura_mattutina().getOra());

                    if (o.getFestivo().getChiusura_mattutina() != null)
                        orari_festivo.append(" - " + o.getFestivo().getChiusura_mattutina().getOra());
                    else if (o.getFestivo().getChiusura_pomeridiana() != null)
                        orari_festivo.append(" - " + o.getFestivo().getChiusura_pomeridiana().getOra());

                    if (o.getFestivo().getApertura_pomeridiana() != null) {
                        orari_festivo.append("\n" + o.getFestivo().getApertura_pomeridiana().getOra());

                        if (o.getFestivo().getChiusura_pomeridiana() != null)
                            orari_festivo.append(" - " + o.getFestivo().getChiusura_pomeridiana().getOra());
                    }

                }
            } else {
                orari_festivo.setText(getString(R.string.n_d_hours));

            }

        }
    }

    /**
     * The first call asks the fragment for its panorama asynchronously and updates it in the
     * callback; once the panorama is stored, later calls update it directly. If the fragment
     * lookup or cast throws, the method returns early and the orientation stays as set in
     * onCreate.
     */
    private void showStreetView(final ResponseStationDetails details) {
        if (streetViewPanorama == null) {
            try {
                ((SupportStreetViewPanoramaFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.streetview_holder))
                        .getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {

                            @Override
                            public void onStreetViewPanoramaReady(
                                    StreetViewPanorama panorama) {
                                streetViewPanorama = panorama;
                                updateStreetView(details);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            updateStreetView(details);

        // The orientation is released only after Street View has been updated or its panorama
        // requested.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


    }

    /**
     * Needs streetViewPanorama to be set, so it is reached only from the ready callback or after
     * that callback has run.
     */
    final void updateStreetView(final ResponseStationDetails details) {

        // Street names, user navigation and zoom gestures are turned off so the view stays on the
        // chosen spot.
        streetViewPanorama.setStreetNamesEnabled(false);
        streetViewPanorama.setUserNavigationEnabled(false);
        streetViewPanorama.setZoomGesturesEnabled(false);
        // Street View coordinates that fail to parse fall back to the station's own latitude and
        // longitude.
        try {
            streetViewPanorama.setPosition(new LatLng(Double.valueOf(details.getGoogleStreetLatitude()),
                    Double.valueOf(details.getGoogleStreetLongitude())));

        } catch (Exception e) {
            streetViewPanorama.setPosition(new LatLng(Double.valueOf(details.getLatitude()),
                    Double.valueOf(details.getLongitude())));

        }
        // The camera is aimed inside the change listener, so this runs when the panorama reports a
        // location change.
        streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {

            @Override
            public void onStreetViewPanoramaChange(
                    StreetViewPanoramaLocation location) {
                // Heading and pitch each default to 0 when their value is null or not a number.
                float heading = 0.0f;
                float pitch = 0.0f;
                // Move camera if possible
                try {
                    heading = Float.valueOf(details.getGoogleStreetHeading());
                } catch (NumberFormatException | NullPointerException nfe) {
                    nfe.printStackTrace();
                }
                try {
                    pitch = Float.valueOf(details.getGoogleStreetPitch());
                    // Pitch is clamped to -90..90, so 120 becomes 90 and -135 becomes -90.
                    if (pitch >= 90)
                        pitch = 90;
                    if (pitch <= -90)
                        pitch = -90;
                } catch (NumberFormatException | NullPointerException nfe) {
                    nfe.printStackTrace();
                }

                // The current zoom is kept; only bearing and tilt change, animated over 3000 ms.
                StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                        .zoom(streetViewPanorama.getPanoramaCamera().zoom).bearing(heading).tilt(pitch).build();

                streetViewPanorama
                        .animateTo(camera, 3000);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, by closing the screen; every other item reports false.
        boolean opSuccess = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                opSuccess = true;
                break;
        }
        return opSuccess;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The screen is tracked with the station id when the extra is present, and without it
        // otherwise; a failure reading the extra counts as absent.
        int stationID = -1;
        try {
            stationID = getIntent().getIntExtra("stationID", -1);
        } catch (Exception ex) {
            stationID = -1;
        }


        if (stationID != -1) {
            Analytics.trackScreen(this, "SCREEN-STATION-DETAILS", String.valueOf(stationID));
        } else {
            Analytics.trackScreen(this, "SCREEN-STATION-DETAILS");
        }
    }

    @Override
    protected void onDestroy() {

        // The ad view is destroyed before super.onDestroy, and only when it is non-null.
        if (mAdView != null)
            mAdView.destroy();

        super.onDestroy();
    }
}
