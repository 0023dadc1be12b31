/*
 * On start, stores the default settings once, joins EcoBus and then serves station requests. A
 * request with a map position goes to a background RequestStationTask, and one with an address
 * goes to an asynchronous search through RetrofitManager. The search's Retrofit callback posts its
 * ResponseStations back on EcoBus, and a failure posts an empty response flagged as an error so
 * that subscribers hear of it.
 */
package com.callevex.android.ecomotori;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.callevex.android.ecomotori.helper.RetrofitManager;
import com.callevex.android.ecomotori.model.EcoSettings;
import com.callevex.android.ecomotori.model.RequestWrapper;
import com.callevex.android.ecomotori.model.ResponseStations;
import com.callevex.android.ecomotori.task.RequestStationTask;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores the default settings on a new install and answers every RequestWrapper posted on EcoBus
 * with a ResponseStations on EcoBus.
 */
public class EcoApplication extends Application {

    /** Most stations asked for in one request. */
    static final int STATION_LIMIT = 100;

    @Override
    public void onCreate() {
        super.onCreate();

        // SettingsPreference only updates a stored value, so the defaults it reads for a missing
        // one (fuel 0, open-now 0, highway false, all true) are stored here.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The contains check keeps a user's saved choices from being overwritten on later starts;
        // only a missing key gets the defaults.
        if (!sp.contains("eco_settings")) {
            EcoSettings ecoSettings = new EcoSettings();
            ecoSettings.setAll(true);
            // The settings are saved as Gson JSON under eco_settings. apply writes to disk in the
            // background, while the in-memory preferences see the value at once.
            sp.edit().putString("eco_settings", new Gson().toJson(ecoSettings)).apply();
        }

        // The application object is registered for the whole process and never unregistered here,
        // so requests are served whichever screen is showing.
        EcoBus.getInstance().register(this);
    }

    /**
     * A "lat;lng" position asks for the stations around it; otherwise the typed address is
     * searched. A failed search answers with an error response.
     */
    @Subscribe
    public void onStationsRequested(RequestWrapper request) {
        // A request with neither a position nor an address matches no branch and gets no answer.
        if (request.getPosition() != null && !request.getPosition().isEmpty()) {
            // A position such as "45.4;9.1" splits into latitude "45.4" and longitude "9.1", which
            // stay strings; the position must hold both halves around the ';'.
            String[] latLng = request.getPosition().split(";");
            new RequestStationTask(latLng[0], latLng[1], STATION_LIMIT, request.getFuel(), request.getRadius()).execute();
        } else if (request.getAddress() != null && !request.getAddress().isEmpty()) {
            RetrofitManager.getStationResource().searchStations(request.getAddress(), request.getFuel(), request.getRadius(),
                    new Callback<ResponseStations>() {
                        @Override
                        public void success(ResponseStations responseStations, Response response) {
                            EcoBus.getInstance().post(responseStations);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A fresh response with only its error flag set, so subscribers can
                            // tell a failed search from an empty result.
                            ResponseStations responseStations = new ResponseStations();
                            responseStations.setError(true);
                            EcoBus.getInstance().post(responseStations);
                        }
                    });
        }
    }
}
