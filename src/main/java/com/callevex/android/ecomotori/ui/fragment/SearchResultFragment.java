/*
 * Hosts a RecyclerView backed by one StationAdapter that lives as long as the fragment.
 * updateStations can therefore run before or after the view exists, and the list shows the data
 * once the adapter is attached. Each update filters the given stations by distance and sorts them
 * in Station's natural order.
 */
package com.callevex.android.ecomotori.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.adapters.StationAdapter;
import com.callevex.android.ecomotori.model.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The loaded stations as a list of cards, nearest first.
 */
public class SearchResultFragment extends Fragment {
    /**
     * The adapter is created with the fragment, not with the view, so the stations survive when
     * the view is recreated.
     */
    private StationAdapter adapter = new StationAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_search_result, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Keeps the stations within zoomLevel km (the radius ZoomManager gives), sorted by distance.
     */
    public void updateStations(Context context, List<Station> stations, int zoomLevel) {
        List<Station> shown = new ArrayList<>();
        for (Station station : stations) {
            // Stations with no distance are dropped. With zoomLevel 5, a station 4.9 km away stays
            // and one 5.1 km away goes.
            if (station.getDistance() != null && station.getDistance() <= zoomLevel) shown.add(station);
        }
        // Only the filtered copy is sorted, so the caller's list keeps its order.
        Collections.sort(shown);
        adapter.setStations(context, shown);
    }
}
