/*
 * Fills NewStationActivity's form through its exposed views and checks the proposals the test
 * server records, one JSON object per send, with the keys carburanti, indirizzo, telefono and
 * posgps. A send is either refused on the device with a toast, recording nothing, or it reaches
 * the server. A success finishes the screen, while a server refusal keeps the form. The location
 * lookup from the pin icon is driven with simulated LocationManager fixes, and its listeners are
 * checked to be removed both on cancel and on destroy.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Proposing a new station, with the form's rules. */
public class NewStationTest extends AppTest {

    /**
     * Returns the most recent proposal; callers read it only after a size check has shown that a
     * new one arrived, because on an empty list it would throw.
     */
    private JsonObject lastProposal() {
        return server.proposals.get(server.proposals.size() - 1);
    }

    @Test
    public void aStationProposedFromTheDrawerReachesTheServer() {
        MainActivity main = startMain(1);
        pick(main.drawerList, 2);
        // The drawer launch is read only after 200 ms of main-looper time, and the recorded intent
        // then starts the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        NewStationActivity activity = start(NewStationActivity.class, shadowOf(main).getNextStartedActivity());

        MaterialDialog firstUse = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.new_station_first_use_title), firstUse.getTitleView().getText().toString());
        // The negative button of the first-use dialog turns the flag off, so the dialog is not
        // shown on later starts.
        firstUse.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(SettingsPreference.shouldShowNewStationDialog(activity));

        activity.mGPLlayout.performClick();
        // Tapping the GPL row selects it and swaps its image to ic_gpl_on; GPL goes out as fuel id
        // 4.
        assertEquals(R.drawable.ic_gpl_on, shadowOf(activity.mGplImage.getDrawable()).getCreatedFromResId());
        activity.mAddress.setText("Via Inventata 7, Milano");
        activity.mPhone.setText("02 5550999");
        // Counting before the send lets the wait detect exactly one new proposal.
        int before = server.proposals.size();
        activity.mButtonSend.performClick();

        waitFor(() -> server.proposals.size() == before + 1);
        waitFor(activity::isFinishing);
        // carburanti is compared as raw JSON, so it must be an array of numbers.
        assertEquals("[4]", lastProposal().get("carburanti").toString());
        assertEquals("Via Inventata 7, Milano", lastProposal().get("indirizzo").getAsString());
        assertEquals("02 5550999", lastProposal().get("telefono").getAsString());
        assertEquals(activity.getString(R.string.nuovastazione_save_message_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAddressOrNoFuelIsRefusedBeforeSending() {
        NewStationActivity activity = start(NewStationActivity.class, new android.content.Intent());
        int before = server.proposals.size();

        // The first tap selects metano, so the only error left is the empty address. The second
        // tap deselects it, leaving a filled address with no fuel. Neither send records anything.
        activity.mMetanoLayout.performClick();
        activity.mButtonSend.performClick();
        assertEquals(activity.getString(R.string.errformdati_address), ShadowToast.getTextOfLatestToast());

        activity.mMetanoLayout.performClick();
        activity.mAddress.setText("Via Inventata 7");
        activity.mButtonSend.performClick();
        assertEquals(activity.getString(R.string.errformdati_tipocarb), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.proposals.size());
    }

    @Test
    public void fuelsGoInTheirFixedOrderWithTheFixItselfWhenThereIsNoAddress() {
        NewStationActivity activity = start(NewStationActivity.class, new android.content.Intent());
        activity.mMetanoLayout.performClick();
        activity.mElectricLayout.performClick();
        activity.mGPLlayout.performClick();

        // The pin icon starts a location search, and the fix simulated after it is written into
        // the address field as latitude;longitude.
        activity.mLocationImage.performClick();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.1);
        fix.setLongitude(9.2);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals("45.1;9.2", activity.mAddress.getText().toString());

        activity.mButtonSend.performClick();
        waitFor(activity::isFinishing);
        // Whatever the tap order, fuels are sent as 5, 4, 1, and the fix text also goes out as
        // posgps.
        assertEquals("[5,4,1]", lastProposal().get("carburanti").toString());
        assertEquals("45.1;9.2", lastProposal().get("posgps").getAsString());
    }

    @Test
    public void cancellingTheSearchOrClosingTheScreenStopsTheLocationUpdates() {
        ActivityController<NewStationActivity> controller = Robolectric.buildActivity(NewStationActivity.class).setup();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

        controller.get().mLocationImage.performClick();
        // Cancelling the search dialog must unregister the location listener; destroying the
        // screen in the middle of a search must do the same.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        controller.get().mLocationImage.performClick();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRefusedProposalKeepsTheForm() {
        NewStationActivity activity = start(NewStationActivity.class, new android.content.Intent());
        activity.mGPLlayout.performClick();
        // Three spaces pass the on-device address check, so the send reaches the server, which
        // refuses it.
        activity.mAddress.setText("   ");

        activity.mButtonSend.performClick();

        // The send button comes back enabled when the reply arrives; the error toast shows, and
        // both the address text and the GPL choice are kept.
        waitFor(activity.mButtonSend::isEnabled);
        assertEquals(activity.getString(R.string.mappa_error_cant_load_stations), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("   ", activity.mAddress.getText().toString());
        assertTrue(activity.gplSelected);
    }
}
