/*
 * Robolectric checks of the screens for one station: the popup shown when a map marker is tapped,
 * and DetailsActivity. The popup's buttons start the details or report screens. DetailsActivity
 * fills first from the loaded station and then from the details the server returns, which
 * StationsManager caches. Tests seed the manager through loadStations, putStationDetails or
 * addStation, then start DetailsActivity with a station id. They wait on the manager or on a toast
 * for the asynchronous part, and call idle before reading views.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.model.ResponseStationDetails;
import com.callevex.android.ecomotori.model.Station;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marker popup and the station details, with the rules under them. */
public class StationScreensTest extends AppTest {

    /**
     * Sends a down and an up at the same point and instant, then idles. The stub map acts only on
     * the up, so this counts as one tap on a marker or on the map.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next intent the activity started and consumes it, so checks must follow
     * their clicks in order. If no activity was started, this fails with a NullPointerException.
     */
    private static String startedClass(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tappingAMarkerShowsItsPopup() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);
        // markers is looked up by station id 102 here, not by position.
        Marker marker = activity.markers.get(102);
        Point point = activity.map.getProjection().toScreenLocation(marker.getPosition());

        // Taps 5 pixels above the marker's point. The stub draws a marker image upward from that
        // point, so the tap lands inside its hit box.
        tap(activity.mapFragment.getView(), point.x, point.y - 5);

        assertEquals(marker.getPosition(), activity.map.getCameraPosition().target);
        assertTrue(activity.popupWindow.isShowing());
        ViewGroup rows = (ViewGroup) activity.popupWindow.getContentView().findViewById(R.id.main_container);
        assertEquals("GPL", text(rows.getChildAt(0), R.id.fuel_name));
        // The popup joins price and euro sign in one text, unlike the list card, which uses
        // separate views.
        assertEquals("0.789€", text(rows.getChildAt(0), R.id.fuel_price));
        assertEquals("01 Dec, 2026", text(rows.getChildAt(0), R.id.update_label));
        assertEquals("N/D", text(rows.getChildAt(1), R.id.fuel_price));

        View popup = activity.popupWindow.getContentView();
        popup.findViewById(R.id.details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The station id travels as the stationID extra; the default of -1 shows up only if the
        // extra is missing.
        assertEquals(102, details.getIntExtra("stationID", -1));
        popup.findViewById(R.id.report).performClick();
        assertEquals(ReportPriceActivity.class.getName(), startedClass(activity));
        popup.findViewById(R.id.navigate_location).performClick();
        // The navigate button ends in the app's not-available toast under the test.
        assertEquals("Applicazione non dispobile per l'utente in uso", ShadowToast.getTextOfLatestToast());

        // A tap at the top-left corner hits no marker, so the stub passes it to the map listener,
        // which leaves popupWindow null.
        tap(activity.mapFragment.getView(), 5, 5);
        assertEquals(null, activity.popupWindow);
    }

    @Test
    public void detailsShowTheStationThenWhatTheServerAdds() {
        loadStations(4);
        // After null is put, the test waits below until hasStationDetails(101) is true, so the
        // details are fetched during the test rather than found ready.
        StationsManager.getInstance().putStationDetails(101, null);

        DetailsActivity activity = start(DetailsActivity.class, 101);

        // Before the reply arrives, phone, description and the three price rows already come from
        // the loaded station.
        assertEquals("02 5550101", text(activity.getWindow().getDecorView(), R.id.telefono_text));
        assertEquals("Autolavaggio e gonfiaggio gomme", text(activity.getWindow().getDecorView(), R.id.descr_text));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.linear_prices)).getChildCount());
        waitFor(() -> StationsManager.getInstance().hasStationDetails(101));
        idle();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Via Tortona 12, Milano", text(screen, R.id.address_text));
        // Weekday hours with a midday break show as two ranges on two lines, the day before a
        // holiday as one range, and missing holiday hours as the n_d_hours text.
        assertEquals("07:00 - 12:30\n15:00 - 19:30", text(screen, R.id.orari_feriale_text));
        assertEquals("07:00 - 12:30", text(screen, R.id.orari_prefestivo_text));
        assertEquals(activity.getString(R.string.n_d_hours), text(screen, R.id.orari_festivo_text));
        assertEquals("Self service sempre attivo", text(screen, R.id.note_orari_text));
        assertEquals("Distributore n. MI-101", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar_layout)).getTitle());
        String streetView = ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.streetview_holder).getView()).getText().toString();
        // The stub panorama writes its place and bearing as text, so the coordinates and the
        // 120.0° heading are read from that TextView.
        assertTrue(streetView, streetView.contains("45.4531, 9.1702") && streetView.contains("120.0°"));

        activity.findViewById(R.id.icon_edit_holder).performClick();
        assertEquals(ReportTimesActivity.class.getName(), startedClass(activity));
        ((ViewGroup) activity.findViewById(R.id.linear_prices)).getChildAt(0).findViewById(R.id.segnala_icon).performClick();
        assertEquals(ReportPriceActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.icon_telefono).performClick();
        assertEquals("Applicazione non dispobile per l'utente in uso", ShadowToast.getTextOfLatestToast());

        // Once cached, the details come without a request.
        DetailsActivity again = start(DetailsActivity.class, 101);
        assertEquals("Via Tortona 12, Milano", text(again.getWindow().getDecorView(), R.id.address_text));
    }

    @Test
    public void aPriceOf0AndHoursWithNoMorningCloseShowAsSuch() {
        loadStations(1);
        StationsManager.getInstance().putStationDetails(102, null);
        StationsManager.getInstance().putStationDetails(103, null);

        DetailsActivity blu = start(DetailsActivity.class, 102);
        // The second row of station 102 shows N/D both for its price and for its date.
        View metano = ((ViewGroup) blu.findViewById(R.id.linear_prices)).getChildAt(1);
        assertEquals("N/D", text(metano, R.id.price));
        assertEquals("N/D", text(metano, R.id.date));

        DetailsActivity verde = start(DetailsActivity.class, 103);
        waitFor(() -> StationsManager.getInstance().hasStationDetails(103));
        idle();
        // Hours with no break show as a single range from opening to closing.
        assertEquals("06:30 - 21:00", text(verde.getWindow().getDecorView(), R.id.orari_feriale_text));
    }

    @Test
    public void aStreetViewWithNoHeadingOrPitchLooksStraightAhead() {
        loadStations(4);
        ResponseStationDetails details = new ResponseStationDetails();
        details.setGoogleStreetLatitude("45.4701");
        details.setGoogleStreetLongitude("9.2151");
        // Details put before the start, with only street coordinates, let the screen use them at
        // once, without a request.
        StationsManager.getInstance().putStationDetails(105, details);

        DetailsActivity activity = start(DetailsActivity.class, 105);

        String streetView = ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.streetview_holder).getView()).getText().toString();
        assertTrue(streetView, streetView.contains("45.4701, 9.2151") && streetView.contains("0.0° / 0.0°"));
    }

    @Test
    public void aStationTheAppDoesNotKnowClosesTheScreen() {
        DetailsActivity activity = start(DetailsActivity.class, 999);

        // Station 999 was never loaded, so the screen shows station_error and finishes.
        assertEquals(activity.getString(R.string.station_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDetailsRequestSaysSo() {
        Station unknown = new Station();
        unknown.setStationID(998);
        unknown.setFuelID(4);
        unknown.setFuel(new ArrayList<FuelPrice>());
        StationsManager.getInstance().addStation(unknown);

        // Unlike 999, station 998 is known, so the screen stays open. Its details request ends in
        // the error toast, and the progress bar becomes INVISIBLE rather than GONE.
        DetailsActivity activity = start(DetailsActivity.class, 998);

        waitFor(() -> "Uhmm..qualcosa è andato storto, riprova.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
