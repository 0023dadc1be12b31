/*
 * Compound view for entering opening hours as a morning and an afternoon band, each with an
 * opening and a closing time, under a title. The setConfirmTime methods fill the four time fields
 * from an OrarioPrefestivo, OrarioFestivo or OrarioFeriale. The matching getters read the fields
 * back into a new object of that type, and getTime joins them into one display line. Values pass
 * through formatTime, which pads a one-digit minute. onFinishInflate must have run before any
 * setter or getTime, since it finds the fields.
 */
package com.callevex.android.ecomotori.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.model.OrarioFeriale;
import com.callevex.android.ecomotori.model.OrarioFestivo;
import com.callevex.android.ecomotori.model.OrarioPrefestivo;

public class ReportTimeItemView extends RelativeLayout {

    private TextView morningOpenView;
    private TextView morningCloseView;
    private TextView afternoonOpenView;
    private TextView afternoonCloseView;
    private TextView nameView;

    public ReportTimeItemView(Context context) {
        super(context);
        inflateLayout(context);
        // Created in code, no inflater calls onFinishInflate, which finds the fields.
        onFinishInflate();
    }

    /**
     * XML inflation calls onFinishInflate after this constructor, and the fields are bound at that
     * point.
     */
    public ReportTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ReportTimeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this makes editor_orari's views children of this layout, so findViewById
        // on this finds them.
        li.inflate(R.layout.editor_orari, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.label_titolo_orario);
        morningOpenView = (TextView) findViewById(R.id.form_orario_start_mee);
        morningCloseView = (TextView) findViewById(R.id.form_orario_end_mee);
        afternoonOpenView = (TextView) findViewById(R.id.form_orario_start_apo_one);
        afternoonCloseView = (TextView) findViewById(R.id.form_orario_end);

        RelativeLayout secondArea = (RelativeLayout) findViewById(R.id.fascia_oraria_2);

        // The fascia_oraria_2 area is hidden once the children are found, and nothing in this
        // class shows it again.
        secondArea.setVisibility(GONE);
    }

    /**
     * Sets the title above the fields; it does not affect the getters or getTime.
     */
    public void setTimeName(String name) {
        nameView.setText(name);
    }

    /**
     * A null schedule leaves all four fields as they are. A missing part becomes an empty field,
     * and a present part shows its getOra text after formatTime.
     */
    public void setConfirmTimePre(OrarioPrefestivo orario) {
        if (orario != null) {
            String openMorning = "";
            String closeMorning = "";
            String openAfternoon = "";
            String closeAfternoon = "";
            // Each of the four parts is checked separately, so a schedule with only a morning band
            // fills the afternoon fields with empty text.
            if (orario.getApertura_mattutina() != null) {
                openMorning = orario.getApertura_mattutina().getOra();
            }
            if (orario.getChiusura_mattutina() != null) {
                closeMorning = orario.getChiusura_mattutina().getOra();
            }
            if (orario.getApertura_pomeridiana() != null) {
                openAfternoon = orario.getApertura_pomeridiana().getOra();
            }
            if (orario.getChiusura_pomeridiana() != null) {
                closeAfternoon = orario.getChiusura_pomeridiana().getOra();
            }

            // formatTime runs on the way in as well as in getTime, so "10:5" already shows as
            // "10:05" in the field.
            morningOpenView.setText(formatTime(openMorning));
            morningCloseView.setText(formatTime(closeMorning));
            afternoonOpenView.setText(formatTime(openAfternoon));
            afternoonCloseView.setText(formatTime(closeAfternoon));
        }
    }

    /**
     * Same steps as setConfirmTimePre, for an OrarioFestivo.
     */
    public void setConfirmTimeFes(OrarioFestivo orario) {
        if (orario != null) {
            String openMorning = "";
            String closeMorning = "";
            String openAfternoon = "";
            String closeAfternoon = "";
            if (orario.getApertura_mattutina() != null) {
                openMorning = orario.getApertura_mattutina().getOra();
            }
            if (orario.getChiusura_mattutina() != null) {
                closeMorning = orario.getChiusura_mattutina().getOra();
            }
            if (orario.getApertura_pomeridiana() != null) {
                openAfternoon = orario.getApertura_pomeridiana().getOra();
            }
            if (orario.getChiusura_pomeridiana() != null) {
                closeAfternoon = orario.getChiusura_pomeridiana().getOra();
            }

            morningOpenView.setText(formatTime(openMorning));
            morningCloseView.setText(formatTime(closeMorning));
            afternoonOpenView.setText(formatTime(openAfternoon));
            afternoonCloseView.setText(formatTime(closeAfternoon));
        }
    }

    /**
     * Same steps as setConfirmTimePre, for an OrarioFeriale.
     */
    public void setConfirmTimeFer(OrarioFeriale orario) {
        if (orario != null) {
            String openMorning = "";
            String closeMorning = "";
            String openAfternoon = "";
            String closeAfternoon = "";
            if (orario.getApertura_mattutina() != null) {
                openMorning = orario.getApertura_mattutina().getOra();
            }
            if (orario.getChiusura_mattutina() != null) {
                closeMorning = orario.getChiusura_mattutina().getOra();
            }
            if (orario.getApertura_pomeridiana() != null) {
                openAfternoon = orario.getApertura_pomeridiana().getOra();
            }
            if (orario.getChiusura_pomeridiana() != null) {
                closeAfternoon = orario.getChiusura_pomeridiana().getOra();
            }

            morningOpenView.setText(formatTime(openMorning));
            morningCloseView.setText(formatTime(closeMorning));
            afternoonOpenView.setText(formatTime(openAfternoon));
            afternoonCloseView.setText(formatTime(closeAfternoon));
        }
    }

    /**
     * Builds the object from the four fields as shown, passing null for any field not yet bound.
     * It returns null instead when that object's isEmpty reports true.
     */
    public OrarioPrefestivo getConfirmTimePre() {
        OrarioPrefestivo orario = new OrarioPrefestivo(
                morningOpenView != null ? morningOpenView.getText().toString() : null,
                morningCloseView != null ? morningCloseView.getText().toString() : null,
                afternoonOpenView != null ? afternoonOpenView.getText().toString() : null,
                afternoonCloseView != null ? afternoonCloseView.getText().toString() : null);

        return !orario.isEmpty() ? orario : null;
    }

    /**
     * Same as getConfirmTimePre, building an OrarioFestivo.
     */
    public OrarioFestivo getConfirmTimeFes() {
        OrarioFestivo orario = new OrarioFestivo(
                morningOpenView != null ? morningOpenView.getText().toString() : null,
                morningCloseView != null ? morningCloseView.getText().toString() : null,
                afternoonOpenView != null ? afternoonOpenView.getText().toString() : null,
                afternoonCloseView != null ? afternoonCloseView.getText().toString() : null);

        return !orario.isEmpty() ? orario : null;
    }

    /**
     * Same as getConfirmTimePre, building an OrarioFeriale.
     */
    public OrarioFeriale getConfirmTimeFer() {
        OrarioFeriale orario = new OrarioFeriale(
                morningOpenView != null ? morningOpenView.getText().toString() : null,
                morningCloseView != null ? morningCloseView.getText().toString() : null,
                afternoonOpenView != null ? afternoonOpenView.getText().toString() : null,
                afternoonCloseView != null ? afternoonCloseView.getText().toString() : null);

        return !orario.isEmpty() ? orario : null;
    }

    public String formatTime(String orario) {
        // Only values of exactly four characters are touched. "10:5" becomes "10:05", "9:05"
        // already has two minute digits, and the three-character "9:5" and "0830", with no
        // colon, are returned unchanged. orario must not be null.
        if (orario.length()>3 && orario.length()<5) {
            String[] arr = orario.split(":");
            // pad a single-digit minute, e.g. "10:5" -> "10:05"
            if (arr.length > 1 && arr[1].length() == 1){
                orario = arr[0] + ":0" + arr[1];
            }
        }
        // Values that are not padded come back unchanged, so an empty field stays empty.
        return orario;
    }

    public String getTime() {
        String result;

        // The fields are read fresh and padded here, whatever filled them.
        String apertura1 = morningOpenView.getText().toString();
        apertura1 = formatTime(apertura1);
        String chiusura1 = morningCloseView.getText().toString();
        chiusura1 = formatTime(chiusura1);
        String apertura2 = afternoonOpenView.getText().toString();
        apertura2 = formatTime(apertura2);
        String chiusura2 = afternoonCloseView.getText().toString();
        chiusura2 = formatTime(chiusura2);

        // Each part brings its own separator and is skipped when empty. Fields 7:30, 12:0, 15:30
        // and 19:5 give "7:30 - 12:00;  15:30 - 19:05", while a morning band alone gives "7:30 -
        // 12:00;  " with the separator left at the end.
        result = !apertura1.isEmpty() ? apertura1 + " - " : "";
        result += !chiusura1.isEmpty() ? chiusura1 + ";  " : "";
        result += !apertura2.isEmpty() ? apertura2 + " - " : "";
        result += !chiusura2.isEmpty() ? chiusura2 : "";
        return result;
    }
}
