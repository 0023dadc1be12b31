/*
 * Checks the two price report screens against the prices the test server holds per station:
 * ReportPriceActivity, with four digit pickers, and ReportPriceActivityV2, with a typed field per
 * fuel. Stations are loaded with loadStations before a screen starts, so StationsManager can give
 * the screen its fuels and current prices. After each submit the tests wait for the asynchronous
 * reply. They then read the server's price for that fuel with price(), which is how a report is
 * shown to have landed.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.widget.ReportItemView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two price report screens, with the rules under them. */
public class ReportPriceTest extends AppTest {

    /**
     * Scans the station's prezzi array for the fuel id and returns its costo; a fuel the station
     * lacks throws AssertionError, so a wrong id fails the test.
     */
    private static double price(int station, int fuel) {
        for (com.google.gson.JsonElement p : server.station(station).getAsJsonArray("prezzi")) {
            JsonObject price = p.getAsJsonObject();
            if (price.get("idcarburante").getAsInt() == fuel) return price.get("costo").getAsDouble();
        }
        throw new AssertionError("no fuel " + fuel);
    }

    /**
     * Joins the four picker values as text, so pickers set to 0, 7, 9, 9 read "0799", the picker
     * form of a 0.799 price.
     */
    private static String pickers(ReportPriceActivity activity) {
        return "" + activity.pickerWhole.getValue() + activity.pickerTenths.getValue()
                + activity.pickerHundredths.getValue() + activity.pickerThousandths.getValue();
    }

    /**
     * Sets the pickers from whole euros down to thousandths, so 1, 4, 9, 9 stands for 1.499; it
     * always reads four digits.
     */
    private static void pick(ReportPriceActivity activity, int... digits) {
        activity.pickerWhole.setValue(digits[0]);
        activity.pickerTenths.setValue(digits[1]);
        activity.pickerHundredths.setValue(digits[2]);
        activity.pickerThousandths.setValue(digits[3]);
    }

    @Test
    public void eachFuelIsReportedInTurnThenTheScreenCloses() {
        loadStations(4);
        SettingsPreference.setFuelId(RuntimeEnvironment.getApplication(), 4);
        // With fuel 4 stored as preferred, station 202 opens on it: the first radio is checked,
        // the pickers show its price 0.799, and a second radio is shown for the station's other
        // fuel.
        ReportPriceActivity activity = start(ReportPriceActivity.class, 202);
        assertEquals(R.id.radio_one, activity.fuelRadioGroup.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_two).getVisibility());
        assertEquals("0799", pickers(activity));

        pick(activity, 0, 8, 1, 9);
        // Submitting 0.819 shows the submitted toast at once. When the reply arrives, the server
        // holds 0.819, the success toast shows and the screen moves to the second fuel, fuel 1 at
        // 1.489.
        activity.submitButton.performClick();
        assertEquals(activity.getString(R.string.toast_report_submitted), ShadowToast.getTextOfLatestToast());
        waitFor(() -> activity.fuelRadioGroup.getCheckedRadioButtonId() == R.id.radio_two);
        assertEquals(0.819, price(202, 4), 0);
        assertEquals(activity.getString(R.string.toast_report_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1489", pickers(activity));

        pick(activity, 1, 4, 9, 9);
        // The report for the last fuel closes the screen.
        activity.submitButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(1.499, price(202, 1), 0);
    }

    @Test
    public void aPreferredFuelTheStationLacksPreselectsItsFirstFuel() {
        loadStations(4);
        SettingsPreference.setFuelId(RuntimeEnvironment.getApplication(), 1);
        // Station 105 has no fuel 1, so its first fuel is preselected with its price 0.779.
        ReportPriceActivity activity = start(ReportPriceActivity.class, 105);

        assertEquals(R.id.radio_one, activity.fuelRadioGroup.getCheckedRadioButtonId());
        assertEquals("0779", pickers(activity));
    }

    @Test
    public void aStationWithOnlyFuel5ShowsItsPriceReadOnly() {
        loadStations(5);
        // Station 106 has only fuel 5; its price shows in the pickers, but the submit button is
        // disabled and the not-updated notice is visible.
        ReportPriceActivity activity = start(ReportPriceActivity.class, 106);

        assertEquals("0390", pickers(activity));
        assertFalse(activity.submitButton.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_not_updated).getVisibility());
    }

    @Test
    public void aFailedReportLetsTheUserSendAgain() {
        // Station 997 exists only in StationsManager, built here with one fuel 4 price, so both
        // screens start with it but their reports fail.
        FuelPrice gpl = new FuelPrice();
        gpl.setFuelID(4);
        gpl.setFuelPrice(0.8);
        Station unknown = new Station();
        unknown.setStationID(997);
        unknown.setFuel(new ArrayList<>(Collections.singletonList(gpl)));
        StationsManager.getInstance().addStation(unknown);
        ReportPriceActivity activity = start(ReportPriceActivity.class, 997);

        // The button is disabled while the request runs and enabled again after the failure, and
        // the screen stays open.
        activity.submitButton.performClick();
        assertFalse(activity.submitButton.isEnabled());
        waitFor(activity.submitButton::isEnabled);
        assertFalse(activity.isFinishing());

        ReportPriceActivityV2 form = start(ReportPriceActivityV2.class, 997);
        ((EditText) form.findViewById(R.id.report_diesel_item).findViewById(R.id.insert_price_input)).setText("0819");
        form.findViewById(R.id.submit_button).performClick();
        waitFor(() -> form.pendingRequests == 0);
        assertEquals(form.getString(R.string.mappa_error_cant_load_stations),
                ((TextView) form.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(form.isFinishing());
    }

    @Test
    public void theNewFormSendsEachTypedPriceThenCloses() {
        loadStations(4);
        // The system property turns on the new report screen for the tap in DetailsActivity; it is
        // cleared in finally so that later tests get the old screen.
        System.setProperty("remoteconfig.new_report_price_activity_enabled", "true");
        Intent report;
        try {
            DetailsActivity details = start(DetailsActivity.class, 201);
            ((ViewGroup) details.findViewById(R.id.linear_prices)).getChildAt(0).findViewById(R.id.segnala_icon).performClick();
            report = shadowOf(details).getNextStartedActivity();
        } finally {
            System.clearProperty("remoteconfig.new_report_price_activity_enabled");
        }
        assertEquals(ReportPriceActivityV2.class.getName(), report.getComponent().getClassName());
        ReportPriceActivityV2 activity = start(ReportPriceActivityV2.class, report);
        // Here report_diesel_item carries fuel 4, as the server check after the submit shows.
        ReportItemView gpl = (ReportItemView) activity.findViewById(R.id.report_diesel_item);
        assertEquals(View.VISIBLE, gpl.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_gasoline_item).getVisibility());

        // Tapping the price area shows the input prefilled with the current price 0.809, written
        // as €0,809, and lets it take focus.
        gpl.findViewById(R.id.report_price_area).performClick();
        EditText input = (EditText) gpl.findViewById(R.id.insert_price_input);
        assertEquals("€0,809", input.getText().toString());
        assertTrue(input.requestFocus());
        assertTrue(input.isShown());
        // Only this price is typed. After the send, fuel 4 holds 0.829 and fuel 1 keeps 1.479, so
        // untouched items send nothing.
        input.setText("0829");
        activity.findViewById(R.id.submit_button).performClick();

        waitFor(() -> activity.pendingRequests == 0);
        assertEquals(0.829, price(201, 4), 0);
        assertEquals(1.479, price(201, 1), 0);
        // The last logged analytics event is report_price.
        assertEquals("report_price", FirebaseAnalytics.getInstance(activity).events.get(FirebaseAnalytics.getInstance(activity).events.size() - 1));
        // The screen closes only after a delay, and 1.5 s of looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedDigitsReadAsAEuroPriceAndNoPriceSendsNothing() {
        loadStations(4);
        ReportPriceActivityV2 activity = start(ReportPriceActivityV2.class, 201);
        ReportItemView metano = (ReportItemView) activity.findViewById(R.id.report_gasoline_item);
        EditText input = (EditText) metano.findViewById(R.id.insert_price_input);

        // Typed digits are read as a price with one euro digit: 1659 is shown as €1,659, and
        // getPrice gives 1.659.
        input.setText("1659");
        assertEquals("€1,659", input.getText().toString());
        assertEquals(1.659, metano.getPrice(), 0);

        // With no price typed, submit starts no request and leaves the screen open.
        input.setText("");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(0, activity.pendingRequests);
        assertFalse(activity.isFinishing());

        // A ReportItemView built in code from a context alone still shows the name given by
        // setFuelName.
        ReportItemView made = new ReportItemView(activity);
        made.setFuelName("GPL");
        assertEquals("GPL", ((TextView) made.findViewById(R.id.fuel_name)).getText().toString());
    }
}
