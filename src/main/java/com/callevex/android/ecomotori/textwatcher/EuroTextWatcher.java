/*
 * Reformats an EditText as a euro amount while the user types. beforeTextChanged decides whether
 * the coming change should be formatted. onTextChanged then rewrites the text as the euro sign,
 * the first digit, a comma and the remaining digits.
 */
package com.callevex.android.ecomotori.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EuroTextWatcher implements TextWatcher {
    private EditText editText;
    private boolean skipFormat;

    public EuroTextWatcher(EditText editText) {
        this.editText = editText;
        this.skipFormat = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Existing characters are being replaced: leave the text as it is
        if (count > 0 && count != 6) {
            skipFormat = true;
        } else {
            skipFormat = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Detached while rewriting the text so the change does not trigger this watcher again
        editText.removeTextChangedListener(this);
        if (!skipFormat) {
            // Keep only the digits and show them as a euro amount
            String text = s.toString().replaceAll("[^\\d]", "");
            StringBuilder sb = new StringBuilder(text);
            if (sb.length() > 0) {
                // For typed digits 1234 this gives 1,234 and then €1,234; with a single digit the
                // comma lands at the end, giving €1,.
                sb.insert(1, ',');
                sb.insert(0, '€');
            }

            editText.setText(sb.toString());
            editText.setSelection(sb.length());
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
