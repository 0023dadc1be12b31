/*
 * Keeps process-wide station state in a singleton created lazily. It holds a map of stations by
 * id, a details map filled as detail screens fetch them, and a fixed table from brand to markers.
 * Adding a station whose id is already present replaces it but keeps its first position. clear
 * drops only the stations, so cached details survive it.
 */
package com.callevex.android.ecomotori.components;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.model.Markers;
import com.callevex.android.ecomotori.model.ResponseStationDetails;
import com.callevex.android.ecomotori.model.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stations loaded so far by id, their details once fetched, and the marker pair of each brand
 * flag. RequestStationTask adds stations from a background thread, so every access is
 * synchronized and getStationList returns a copy.
 */
public class StationsManager {
    private static StationsManager instance;

    /**
     * A LinkedHashMap, so getStationList returns stations in the order they were first added.
     */
    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<Integer, ResponseStationDetails> details = new HashMap<>();
    /**
     * This map is filled once in the constructor and only read after that, so getMarkers reads it
     * without the lock.
     */
    private final Map<String, Markers> markers = new HashMap<>();

    private StationsManager() {
        markers.put("Ecomotori", new Markers(R.drawable.marker_ecomotori, R.drawable.marker_ecomotori_highway));
        markers.put("Blu", new Markers(R.drawable.marker_blu, R.drawable.marker_blu_highway));
        markers.put("Verde", new Markers(R.drawable.marker_verde, R.drawable.marker_verde_highway));
    }

    public static synchronized StationsManager getInstance() {
        if (instance == null) {
            instance = new StationsManager();
        }
        return instance;
    }

    public synchronized void addStation(Station station) {
        // The map is keyed by getStationID, so a station fetched again replaces its old entry.
        stations.put(station.getStationID(), station);
    }

    public synchronized boolean hasStation(Integer stationId) {
        return stations.containsKey(stationId);
    }

    public synchronized Station getStation(int stationId) {
        return stations.get(stationId);
    }

    public synchronized Collection<Station> getStationList() {
        // The copy is taken under the lock, so callers can iterate over it while another thread
        // keeps adding stations.
        return new ArrayList<>(stations.values());
    }

    /**
     * Details and markers are left as they are.
     */
    public synchronized void clear() {
        stations.clear();
    }

    /**
     * Null forgets the details, so the next details screen asks the server again.
     */
    public synchronized void putStationDetails(int stationId, ResponseStationDetails stationDetails) {
        details.put(stationId, stationDetails);
    }

    public synchronized boolean hasStationDetails(int stationId) {
        // This checks the value, not the key, so an id stored with null counts as absent.
        return details.get(stationId) != null;
    }

    public synchronized ResponseStationDetails getStationDetails(int stationId) {
        return details.get(stationId);
    }

    /**
     * Null for a flag without its own markers.
     */
    public Markers getMarkers(String flag) {
        // Flags match case-sensitively: "Blu" has markers, while "blu" gives null.
        return markers.get(flag);
    }
}
