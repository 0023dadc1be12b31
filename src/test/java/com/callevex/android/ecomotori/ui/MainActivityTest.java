/*
 * Runs MainActivity under Robolectric with a simulated LocationManager and the test server,
 * checking where the camera starts and which loaded stations become entries of the markers map. It
 * also checks when a camera move sends a new request and how the place search ends. Each test sets
 * the location state before start, because the start position is chosen at launch. Marker sets are
 * awaited with waitFor, since loading and drawing finish after the call that asks for them.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.model.BitmapCacheObject;
import com.callevex.android.ecomotori.model.StationFilter;
import com.callevex.android.ecomotori.utils.MarkersCache;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen: start, stations as markers, place search, and the rules under them. */
public class MainActivityTest extends AppTest {

    /**
     * This is the LocationManager the activity gets from the application, so the shadow's
     * simulated fixes and provider switches reach the activity.
     */
    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Builds a set of station ids to compare with markers.keySet(), where order does not count.
     */
    private static HashSet<Integer> ids(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    public void mapStartsOnTheLastKnownNetworkLocation() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.07);
        here.setLongitude(7.65);
        // The fix is injected before start, so it is already the last known network location when
        // the map picks its first target.
        shadowOf(locations()).simulateLocation(here);

        MainActivity activity = start(MainActivity.class, (Intent) null);

        assertEquals(new LatLng(45.07, 7.65), activity.map.getCameraPosition().target);
        // The first camera position also has zoom 12, compared with no tolerance.
        assertEquals(12, activity.map.getCameraPosition().zoom, 0);
    }

    @Test
    public void withNoLocationAndProvidersOffTheGpsDialogOpensLocationSettings() {
        // With both providers off and no fix, the camera falls back to 45.457105, 9.194071 and the
        // GPS dialog is shown; its positive button starts the system location settings screen.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        MainActivity activity = start(MainActivity.class, (Intent) null);

        assertEquals(new LatLng(45.457105, 9.194071), activity.map.getCameraPosition().target);
        MaterialDialog gps = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_gps_title), gps.getTitleView().getText().toString());
        gps.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void stationsOfTheChosenFuelInsideTheViewBecomeMarkers() {
        MainActivity activity = startMain(1);

        // GPL around Milan: 105 is loaded but north of the view, the Turin ones are too far.
        waitFor(() -> activity.markers.keySet().equals(ids(101, 102, 104, 107)));
        assertEquals("101", activity.markers.get(101).getTitle());
        // Marker bitmaps are cached per price and drawable, so the entry for 0.799 with
        // marker_ecomotori exists once the markers are drawn; the progress bar is hidden when
        // loading is done.
        assertNotNull(MarkersCache.getInstance().getCache().get(new BitmapCacheObject(0.799, R.drawable.marker_ecomotori)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void filtersLeaveOutOtherFuelsNonHighwayAndClosedStations() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);

        // Changing the stored fuel alone reloads the markers, with no drawer pick involved.
        SettingsPreference.setFuelId(activity, 5);
        waitFor(() -> activity.markers.keySet().equals(ids(101, 103, 106)));

        SettingsPreference.setFuelId(activity, 4);
        // A StationFilter of (0, 1) keeps only 104; a filter of (1, 0) keeps 102 and 104 but drops
        // 107.
        SettingsPreference.saveStationFilter(activity, new StationFilter(0, 1));
        waitFor(() -> activity.markers.keySet().equals(ids(104)));

        SettingsPreference.saveStationFilter(activity, new StationFilter(1, 0));
        waitFor(() -> activity.markers.containsKey(102) && activity.markers.containsKey(104));
        assertFalse(activity.markers.containsKey(107));
    }

    @Test
    public void onlyAPanOf25KmOrMoreRequestsAgain() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);
        // The point is kept by reference so that assertSame can prove the request point was not
        // replaced.
        LatLng requested = activity.lastSearchPosition;

        // About 8 km east: no request, and the stations left behind lose their markers.
        activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(45.457105, 9.30)));
        // At latitude 45.457, one degree of longitude is about 111.32 × cos 45.457 ≈ 78 km, so
        // moving from 9.194071 to 9.30 is about 8.3 km, under the 25 km step.
        idle();
        assertSame(requested, activity.lastSearchPosition);
        assertFalse(activity.markers.containsKey(101));

        // About 30 km from the last request point.
        activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(45.457105, 9.58)));
        // 9.58 is about 0.386 degrees, roughly 30 km from the request point, so a new request is
        // made from the new centre.
        idle();
        assertEquals(9.58, activity.lastSearchPosition.longitude, 0.01);
    }

    @Test
    public void aTypedPlaceIsSearchedAndTheMapRecentredOnIt() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);

        // The toolbar item shows the search bar; the IME search action on the field is what starts
        // the search.
        shadowOf(activity).clickMenuItem(R.id.toggleSearch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_bar).getVisibility());
        activity.searchField.setText("Torino");
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        waitFor(() -> activity.markers.keySet().equals(ids(201, 202, 203)));
        // The camera is recentred on the found place, and the stations there, 201 to 203, replace
        // the Milan markers.
        assertEquals(45.061, activity.map.getCameraPosition().target.latitude, 0.001);
        assertEquals(7.653, activity.map.getCameraPosition().target.longitude, 0.001);
        // 203's brand has no marker of its own: it gets the default image, not the blue of 202 drawn before it.
        Bitmap unknown = activity.markers.get(203).icon().bitmap(activity.getResources());
        Bitmap ecomotori = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker_ecomotori);
        // Only one pixel is compared, at x = 4 halfway down, which is enough to tell the default
        // marker from the blue one.
        assertEquals(ecomotori.getPixel(4, ecomotori.getHeight() / 2), unknown.getPixel(4, unknown.getHeight() / 2));
    }

    @Test
    public void aSearchOfTwoCharactersIsRefused() {
        MainActivity activity = startMain(1);
        // Two characters are refused before any request: a toast shows, searchRequested stays
        // false and the progress bar never appears.
        activity.searchField.setText("To");
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(activity.getString(R.string.error_search_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.searchRequested);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anUnknownPlaceAnswersWithAnErrorThatEndsTheWait() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);
        activity.searchField.setText("Atlantide");
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View progress = activity.findViewById(R.id.progressBar);
        // The progress bar is visible while the request runs and goes back to invisible when the
        // error arrives; the old markers are gone by then.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertTrue(activity.markers.isEmpty());
    }
}
