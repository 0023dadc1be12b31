/*
 * Drives ReportTimesActivity's three ReportTimeItemView editors (weekdays, preHolidays, holidays)
 * and its note field, then sends the hours. It checks both the string the test server stores under
 * orari and how DetailsActivity shows it afterwards. Each editor joins up to four time fields into
 * one string such as "9:00 - 12:00;  15:00 - 19:00". DetailsActivity then shows the times
 * zero-padded, one range per line. Time fields are set either as text or through the
 * TimePickerFragment opened under the tag time.
 */
package com.callevex.android.ecomotori.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callevex.android.ecomotori.AppTest;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.ui.fragment.TimePickerFragment;
import com.callevex.android.ecomotori.widget.ReportTimeItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reporting opening hours, with the rules of the editors. */
public class ReportTimesTest extends AppTest {

    /**
     * Reads one time field of an editor by its view id.
     */
    private static TextView field(View editor, int id) {
        return (TextView) editor.findViewById(id);
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waiting until StationsManager holds the station's details, then running the queued work,
     * makes sure the text views are filled before they are read.
     */
    private DetailsActivity details(int stationID) {
        DetailsActivity activity = start(DetailsActivity.class, stationID);
        waitFor(() -> StationsManager.getInstance().hasStationDetails(stationID));
        idle();
        return activity;
    }

    @Test
    public void hoursEditedFromTheDetailsReachTheServerAndTheDetails() {
        loadStations(4);
        StationsManager.getInstance().putStationDetails(201, null);
        DetailsActivity detailsScreen = details(201);
        detailsScreen.findViewById(R.id.icon_edit_holder).performClick();
        ReportTimesActivity activity = start(ReportTimesActivity.class, shadowOf(detailsScreen).getNextStartedActivity());

        // The editors start from the station's stored hours, so weekdays open at 07:00 and close
        // at 19:00.
        assertEquals("07:00", field(activity.weekdays, R.id.form_orario_start_mee).getText().toString());
        assertEquals("19:00", field(activity.weekdays, R.id.form_orario_end).getText().toString());
        // Tapping a time field opens the picker under the tag time; calling onTimeSet with 12 and
        // 30 writes 12:30 into that field.
        field(activity.preHolidays, R.id.form_orario_end_mee).performClick();
        idle();
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("time")).onTimeSet(null, 12, 30);
        assertEquals("12:30", field(activity.preHolidays, R.id.form_orario_end_mee).getText().toString());
        // With its close field cleared, the pre-holiday day shows as 07:00 - 12:30 in the details.
        field(activity.preHolidays, R.id.form_orario_end).setText("");
        field(activity.holidays, R.id.form_orario_start_mee).setText("9:00");
        field(activity.holidays, R.id.form_orario_end_mee).setText("12:00");
        field(activity.holidays, R.id.form_orario_start_apo_one).setText("15:00");
        field(activity.holidays, R.id.form_orario_end).setText("19:00");
        activity.note.setText("Aperto anche a Ferragosto");
        activity.findViewById(R.id.send_button).performClick();

        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_times_success), ShadowToast.getTextOfLatestToast());
        // Holidays are stored as a morning and an afternoon range joined by a semicolon and two
        // spaces, and the details show them as two padded lines.
        assertEquals("9:00 - 12:00;  15:00 - 19:00", server.station(201).getAsJsonObject("orari").get("festivi").getAsString());
        DetailsActivity after = details(201);
        assertEquals("07:00 - 19:00", text(after, R.id.orari_feriale_text));
        assertEquals("07:00 - 12:30", text(after, R.id.orari_prefestivo_text));
        assertEquals("09:00 - 12:00\n15:00 - 19:00", text(after, R.id.orari_festivo_text));
        assertEquals("Aperto anche a Ferragosto", text(after, R.id.note_orari_text));
    }

    @Test
    public void emptyEditorsSendNoHoursAndAMorningOnlyDayKeepsItsClose() {
        loadStations(4);
        StationsManager.getInstance().putStationDetails(202, null);
        ReportTimesActivity activity = start(ReportTimesActivity.class, 202);
        // Station 202 has no stored hours, so the editors start empty.
        assertEquals("", field(activity.weekdays, R.id.form_orario_start_mee).getText().toString());

        field(activity.weekdays, R.id.form_orario_start_mee).setText("8:00");
        field(activity.weekdays, R.id.form_orario_end_mee).setText("12:5");
        // The minute 5 is padded to 05 while the hour 8 is kept as typed, and the empty afternoon
        // still leaves the separator, giving "8:00 - 12:05;  ". Days left empty show n_d_hours in
        // the details.
        assertEquals("8:00 - 12:05;  ", activity.weekdays.getTime());
        activity.findViewById(R.id.send_button).performClick();
        waitFor(activity::isFinishing);

        DetailsActivity after = details(202);
        assertEquals("08:00 - 12:05", text(after, R.id.orari_feriale_text));
        assertEquals(after.getString(R.string.n_d_hours), text(after, R.id.orari_prefestivo_text));
        assertEquals(after.getString(R.string.n_d_hours), text(after, R.id.orari_festivo_text));
    }

    @Test
    public void aDayWithOnlyAnOpeningTimeShowsItAlone() {
        loadStations(4);
        ReportTimesActivity activity = start(ReportTimesActivity.class, 105);
        for (ReportTimeItemView editor : new ReportTimeItemView[]{activity.weekdays, activity.preHolidays, activity.holidays}) {
            // Only the opening field is filled in each editor, and the details show that time
            // alone, padded to 07:00.
            field(editor, R.id.form_orario_start_mee).setText("7:00");
        }
        activity.findViewById(R.id.send_button).performClick();
        waitFor(activity::isFinishing);

        DetailsActivity after = details(105);
        assertEquals("07:00", text(after, R.id.orari_feriale_text));
        assertEquals("07:00", text(after, R.id.orari_prefestivo_text));
        assertEquals("07:00", text(after, R.id.orari_festivo_text));
    }

    @Test
    public void aRecreatedPickerClosesAndAnEditorMadeInCodeWorks() {
        ActivityController<ReportTimesActivity> controller = Robolectric.buildActivity(ReportTimesActivity.class, new Intent().putExtra("stationID", 201)).setup();
        started.add(controller);
        field(controller.get().weekdays, R.id.form_orario_start_mee).performClick();
        idle();

        // The picker opened before recreate must not be restored after it.
        controller.recreate();
        idle();
        ReportTimesActivity activity = controller.get();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("time"));
        field(activity.weekdays, R.id.form_orario_start_mee).performClick();
        idle();
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("time")).onTimeSet(null, 6, 5);
        assertEquals("6:05", field(activity.weekdays, R.id.form_orario_start_mee).getText().toString());

        ReportTimeItemView made = new ReportTimeItemView(activity);
        made.setTimeName("Feriali");
        // formatTime returns 0830 unchanged.
        assertEquals("0830", made.formatTime("0830"));
    }

    @Test
    public void aFailedReportKeepsTheForm() {
        // Station 996 is never loaded, and the send for it ends with the error toast, the send
        // button enabled again and the form kept open.
        ReportTimesActivity activity = start(ReportTimesActivity.class, 996);
        field(activity.weekdays, R.id.form_orario_start_mee).setText("8:00");

        activity.findViewById(R.id.send_button).performClick();

        waitFor(() -> activity.findViewById(R.id.send_button).isEnabled());
        assertEquals(activity.getString(R.string.toast_times_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
