/*
 * Loads nearby stations on a background thread from the station resource, registers each one with
 * StationsManager and normalises its flag. Back on the main thread it posts the response to
 * EcoBus. The constructor fixes every query parameter. doInBackground only calls fetchStations and
 * onPostExecute only calls deliverStations, so the real work lives in those two protected methods.
 */
package com.callevex.android.ecomotori.task;

import android.os.AsyncTask;

import com.callevex.android.ecomotori.EcoBus;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.helper.RetrofitManager;
import com.callevex.android.ecomotori.model.ResponseStations;
import com.callevex.android.ecomotori.model.Station;

public class RequestStationTask extends AsyncTask<Void, Integer, ResponseStations> {
    private int radius;
    private String longitude;
    private String latitude;
    private int limit;
    private int fuelId;

    public RequestStationTask(String lat, String longitude, int limit, int fuel_id, int radius) {
        this.latitude = lat;
        this.longitude = longitude;
        this.limit = limit;
        this.fuelId = fuel_id;
        this.radius = radius;
    }

    @Override
    protected ResponseStations doInBackground(Void... params) {
        return fetchStations(params);
    }


    @Override
    protected void onPostExecute(ResponseStations response) {
        deliverStations(response);
    }


    /**
     * Any exception from the request or from the loop is caught and turned into a null result.
     * Callers therefore see a failure only as the absence of a bus post.
     */
    protected ResponseStations fetchStations(Void... params) {

        ResponseStations responseStations;

        try {
            responseStations = RetrofitManager.getStationResource().fetchStations(
                    fuelId, latitude, longitude, 1, limit, radius);

            if (responseStations != null) {
                if (responseStations.getStation() != null && responseStations.getStation().size() > 0) {
                    for (Station station : responseStations.getStation()) {
                        // The station is registered before its flag is normalised. A flag that has
                        // no markers in StationsManager is replaced with the default, just as a
                        // null flag is.
                        StationsManager.getInstance().addStation(station);
                        // Stations without a known flag fall back to the default one
                        if (station.getFlag() == null) station.setFlag("Ecomotori");
                        if (StationsManager.getInstance().getMarkers(station.getFlag()) == null)
                            station.setFlag("Ecomotori");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            responseStations = null;
        }

        return responseStations;
    }

    protected void deliverStations(ResponseStations response) {
        super.onPostExecute(response);
        if (response != null) EcoBus.getInstance().post(response);
    }
}
