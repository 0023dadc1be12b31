package com.callevex.android.ecomotori.ui.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
    private TextView timeText;

    /**
     * Opens at the time already shown in timeText, or at the current time when that text is empty.
     * setTimeText must be called before the dialog is created.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system (after a rotation), the picker has no field to fill: it closes,
        // and a tap on the field opens it again.
        if (timeText == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        String timeValue = timeText.getText().toString();
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // A non-empty value must have the "H:mm" form that onTimeSet writes. Text without a colon
        // or with non-digits throws.
        if (timeValue != null && !timeValue.isEmpty()) {
            String[] time = timeValue.split(":");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);

        }
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String min = Integer.toString(minute);
        // Only the minute is padded, so 9 h 5 min reads "9:05". The split in onCreateDialog reads
        // that form back.
        if (minute <= 9) {
            min =  "0" + min;
        }

        timeText.setText(hourOfDay + ":" + min);
    }

    public void setTimeText(View timeText) {
        this.timeText = (TextView) timeText;
    }
}
