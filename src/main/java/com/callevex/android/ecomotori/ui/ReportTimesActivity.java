/*
 * Sets up a toolbar with an up button, labels three hour editors and pre-fills them from
 * StationsManager's cached details. The send button sends all three times and the note in one
 * updateTimes call. The time fields open TimePickerFragment through showTimePicker. A successful
 * send drops the cached details and closes the screen, while a failure enables the button again so
 * the user can retry.
 */
package com.callevex.android.ecomotori.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.config.Config;
import com.callevex.android.ecomotori.helper.RetrofitManager;
import com.callevex.android.ecomotori.model.Orario;
import com.callevex.android.ecomotori.model.UpdateTimesBody;
import com.callevex.android.ecomotori.ui.fragment.TimePickerFragment;
import com.callevex.android.ecomotori.widget.ReportTimeItemView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reports a station's opening hours for weekdays, pre-holidays and holidays, with a note. The
 * intent must carry "stationID"; the editors start from the cached details, if any.
 */
public class ReportTimesActivity extends EcoActivity {
    ReportTimeItemView weekdays;
    ReportTimeItemView preHolidays;
    ReportTimeItemView holidays;
    EditText note;
    int stationID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_times);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The id is -1 when the extra is missing.
        stationID = getIntent().getIntExtra("stationID", -1);
        weekdays = (ReportTimeItemView) findViewById(R.id.times_weekdays);
        preHolidays = (ReportTimeItemView) findViewById(R.id.times_pre_holidays);
        holidays = (ReportTimeItemView) findViewById(R.id.times_holidays);
        note = (EditText) findViewById(R.id.times_note);
        weekdays.setTimeName(getString(R.string.times_weekdays));
        preHolidays.setTimeName(getString(R.string.times_pre_holidays));
        holidays.setTimeName(getString(R.string.times_holidays));

        // With no cached details, or details without hours, the editors stay as the layout made
        // them.
        if (StationsManager.getInstance().hasStationDetails(stationID)) {
            Orario orario = StationsManager.getInstance().getStationDetails(stationID).getHour();
            if (orario != null) {
                // Feriale fills weekdays, prefestivo fills pre-holidays and festivo fills
                // holidays.
                weekdays.setConfirmTimeFer(orario.getFeriale());
                preHolidays.setConfirmTimePre(orario.getPrefestivo());
                holidays.setConfirmTimeFes(orario.getFestivo());
            }
        }

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTimes(v);
            }
        });
    }

    /**
     * Set as the onClick of each time field in editor_orari: opens the picker for that field.
     */
    public void showTimePicker(View timeField) {
        TimePickerFragment picker = new TimePickerFragment();
        // A new picker is made for each tap and given the tapped view, then shown under the tag
        // "time".
        picker.setTimeText(timeField);
        picker.show(getSupportFragmentManager(), "time");
    }

    void sendTimes(final View button) {
        // The button is disabled first so that a second tap cannot send again while the call is in
        // flight.
        button.setEnabled(false);
        // The constructor takes pre-holidays, holidays and weekdays in that order, which is not
        // the order on the screen, then the note and Config's account name.
        UpdateTimesBody body = new UpdateTimesBody(preHolidays.getTime(), holidays.getTime(), weekdays.getTime(),
                note.getText().toString(), Config.accountName);
        RetrofitManager.getStationResource().updateTimes(stationID, body, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The cached details hold the old hours: the details screen asks again.
                StationsManager.getInstance().putStationDetails(stationID, null);
                Toast.makeText(ReportTimesActivity.this, R.string.toast_times_success, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The button is enabled again only on failure; on success the screen closes
                // instead.
                button.setEnabled(true);
                Toast.makeText(ReportTimesActivity.this, R.string.toast_times_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen. Any other item returns false and is left unhandled
        // here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
