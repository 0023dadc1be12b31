/*
 * Drives MainActivity's first-launch fuel dialog and its drawer list under Robolectric, then
 * checks what each choice leaves in SettingsPreference and in the activity's markers map, which is
 * keyed by station id. Each test starts the activity, picks list rows by position, then waits for
 * the markers to match. The wait is needed because the map reload after a setting change finishes
 * later than the pick. The last test reads and writes the shared preferences directly, with no
 * activity.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.config.SettingsPreference;
import com.callevex.android.ecomotori.ui.fragment.CopyrightDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-launch fuel choice and the drawer, with the settings rules under them. */
public class DrawerTest extends AppTest {

    @Test
    public void firstLaunchDialogStoresTheChosenFuelOnce() {
        // A null intent starts the screen as a plain launch; with no fuel stored yet, the latest
        // dialog is the fuel list, which offers four rows.
        MainActivity activity = start(MainActivity.class, (Intent) null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());

        pick(dialog.getListView(), 3);

        // Row index 3, the fourth fuel, stores fuel id 7, and the dialog closes itself after that
        // one pick.
        assertEquals(7, SettingsPreference.getFuelId(activity));
        assertFalse(dialog.isShowing());
        waitFor(() -> activity.markers.keySet().equals(new HashSet<>(Arrays.asList(104))));
        // Counting the shown dialogs before a second launch proves the fuel dialog is not offered
        // again once a fuel is stored.
        int shown = ShadowDialog.getShownDialogs().size();
        start(MainActivity.class, (Intent) null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerRowsStoreSettingsReloadTheMapAndOpenTheirScreens() {
        MainActivity activity = startMain(1);
        waitFor(() -> activity.markers.size() == 4);

        // Row positions are fixed: row 5 stores fuel id 1, and the markers reload to the three
        // stations that match it.
        pick(activity.drawerList, 5);
        assertEquals(1, SettingsPreference.getFuelId(activity));
        waitFor(() -> activity.markers.keySet().equals(new HashSet<>(Arrays.asList(101, 102, 103))));

        // Row 4 followed by row 10 leaves only station 104, and row 10's check mark is visible
        // when its view is rebuilt from the adapter.
        pick(activity.drawerList, 4);
        pick(activity.drawerList, 10);
        waitFor(() -> activity.markers.keySet().equals(new HashSet<>(Arrays.asList(104))));
        View highwayRow = activity.drawerList.getAdapter().getView(10, null, activity.drawerList);
        assertEquals(View.VISIBLE, highwayRow.findViewById(R.id.menu_item_check).getVisibility());

        pick(activity.drawerList, 12);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof CopyrightDialog);

        // Row 2 launches NewStationActivity; the main looper runs 200 ms of posted work before the
        // started intent is read.
        pick(activity.drawerList, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(NewStationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFilterRowStoresItsOwnFilter() {
        MainActivity activity = startMain(1);

        // Rows 9, 10 and 11 exclude each other: picking one turns the other two filters off, as
        // each step checks.
        pick(activity.drawerList, 9);
        assertEquals(1, SettingsPreference.getOpenNow(activity));
        assertFalse(SettingsPreference.isOnlyHighway(activity));
        assertFalse(SettingsPreference.isAll(activity));

        pick(activity.drawerList, 10);
        assertEquals(0, SettingsPreference.getOpenNow(activity));
        assertTrue(SettingsPreference.isOnlyHighway(activity));

        pick(activity.drawerList, 11);
        assertEquals(0, SettingsPreference.getOpenNow(activity));
        assertFalse(SettingsPreference.isOnlyHighway(activity));
        assertTrue(SettingsPreference.isAll(activity));
    }

    @Test
    public void settingsNeverStoredReadAsDefaultsAndTakeNoChoice() {
        Context context = RuntimeEnvironment.getApplication();
        // The app stores the defaults at start, so a choice takes.
        SettingsPreference.setFuelId(context, 4);
        assertEquals(4, SettingsPreference.getFuelId(context));

        // After every stored value is cleared, reads fall back to 0 for fuel and open-now, false
        // for highway and true for all, and a fuel set afterwards still reads 0.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        assertEquals(0, SettingsPreference.getFuelId(context));
        assertEquals(0, SettingsPreference.getOpenNow(context));
        assertFalse(SettingsPreference.isOnlyHighway(context));
        assertTrue(SettingsPreference.isAll(context));
        SettingsPreference.setFuelId(context, 4);
        assertEquals(0, SettingsPreference.getFuelId(context));
    }
}
