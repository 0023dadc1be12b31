// Stand-in for the legacy number picker library (not served): hands on to android.widget.NumberPicker.
package com.michaelnovakjr.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int start, int end) {
        setMinValue(start);
        setMaxValue(end);
    }

    public int getCurrent() {
        return getValue();
    }

    public void setCurrent(int current) {
        setValue(current);
    }
}
