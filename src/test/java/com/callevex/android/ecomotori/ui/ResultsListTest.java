/*
 * Robolectric checks of the station list behind the toggle menu item. Each test starts the main
 * activity and waits until the map shows four markers. It then switches to the
 * SearchResultFragment in result_container and reads the cards of its RecyclerView. The first test
 * goes to the list with the toggle and comes back with the back key. The second first passes
 * updateStations a radius, then checks which stations remain and in what order.
 */
package com.callevex.android.ecomotori.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.ui.fragment.SearchResultFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of the loaded stations, with the rules of the list. */
public class ResultsListTest extends AppTest {

    /**
     * Casts the view found by id to TextView; if the id is missing from the card the lookup gives
     * null, so the test fails with a NullPointerException rather than an assertion.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }


    @Test
    public void theToggleShowsTheLoadedStationsAsCardsAndBack() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.result_container);

        RoboMenuItem toggle = new RoboMenuItem(R.id.toggleView);
        activity.onOptionsItemSelected(toggle);
        idle();

        assertFalse(activity.mapFragment.isVisible());
        assertTrue(results.isVisible());
        assertEquals(R.drawable.ic_map, shadowOf(toggle.getIcon()).getCreatedFromResId());
        RecyclerView list = (RecyclerView) results.getView();
        // There are five items although the test waited for four markers, so the adapter count
        // does not follow the marker count one to one.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Blu", text(first, R.id.title_text));
        assertEquals("Viale Bligny 30, Milano", text(first, R.id.subtitle_text));
        // Each fuel row splits price and currency into row_price and row_value. A fuel with no
        // price shows N/D, and an unused third row is GONE, not just left empty.
        assertEquals("GPL", text(first.findViewById(R.id.fuel_row1), R.id.fuel_name));
        assertEquals("0.789", text(first.findViewById(R.id.fuel_row1), R.id.row_price));
        assertEquals("€", text(first.findViewById(R.id.fuel_row1), R.id.row_value));
        assertEquals("N/D", text(first.findViewById(R.id.fuel_row2), R.id.row_price));
        assertEquals(View.GONE, first.findViewById(R.id.fuel_row3).getVisibility());
        // The logo is polled rather than asserted at once, since its drawable may be set after the
        // card is first drawn.
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.logo_image)).getDrawable() != null);

        activity.onBackPressed();
        idle();
        assertTrue(activity.mapFragment.isVisible());
    }

    @Test
    public void theListKeepsTheStationsWithinTheRadiusNearestFirst() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.result_container);
        // A copy is passed, so the fragment never receives the manager's own list object.
        List<Station> stations = new ArrayList<>(StationsManager.getInstance().getStationList());

        // A radius of 2 keeps two of the stations, nearest first; the second is 1,9 km away
        // (printed with a decimal comma), just under the limit.
        results.updateStations(activity, stations, 2);
        shadowOf(activity).clickMenuItem(R.id.toggleView);
        idle();

        RecyclerView list = (RecyclerView) results.getView();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Viale Bligny 30, Milano", text(list.getChildAt(0), R.id.subtitle_text));
        assertEquals("Via Tortona 12, Milano", text(list.getChildAt(1), R.id.subtitle_text));
        assertEquals("1,9 km", text(list.getChildAt(1), R.id.distance_text));
    }
}
