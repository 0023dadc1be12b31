/*
 * Compound row for reporting one fuel price: it shows the fuel name and the current price, and a
 * tap on the report area swaps it for an edit area with a price input. The children come from
 * compilazione_prezzi inflated into this layout. onFinishInflate must run before the setters,
 * because it finds the child views and wires their listeners. getPrice reads the typed price back
 * as a number.
 */
package com.callevex.android.ecomotori.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.textwatcher.EuroTextWatcher;

import java.util.Locale;

public class ReportItemView extends RelativeLayout {

    private TextView fuelNameView;
    private TextView titleView;
    TextView priceView;
    EditText priceInput;

    public ReportItemView(Context context) {
        super(context);
        inflateLayout(context);
        // Created in code, no inflater calls onFinishInflate, which finds the children.
        onFinishInflate();
    }

    /**
     * When the view is inflated from XML, the inflater calls onFinishInflate after this
     * constructor has merged the layout, so the children are found at that point.
     */
    public ReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ReportItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's views as children of this RelativeLayout.
        li.inflate(R.layout.compilazione_prezzi, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fuelNameView = (TextView) findViewById(R.id.fuel_name);
        titleView =  (TextView) findViewById(R.id.conferma_price_item);
        priceView = (TextView) findViewById(R.id.current_price);
        priceInput = (EditText) findViewById(R.id.insert_price_input);


        final RelativeLayout reportLayout = (RelativeLayout) findViewById(R.id.report_price_area);
        final RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.edit_price_area);
        reportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input gets the displayed price text as a starting value; if the input then
                // gains focus, its focus listener empties it again.
                priceInput.setText("");
                priceInput.setText(priceView.getText());
                editLayout.setVisibility(VISIBLE);
                YoYo.with(Techniques.Bounce).duration(2000L).playOn(editLayout);
                reportLayout.setVisibility(GONE);
            }
        });

        priceInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus empties the input for a new price and keeps the edit area shown.
                // Losing focus only restores the hint.
                if (hasFocus) {
                    priceInput.setHint("");
                    priceInput.setText("");
                    editLayout.setVisibility(VISIBLE);
                    reportLayout.setVisibility(GONE);
                } else {
                    priceInput.setHint(view.getContext().getString(R.string.text_inserire_prezzo));
                }
            }
        });
    }

    public void setFuelName (String name) {
        fuelNameView.setText(name);
    }

    public void setPriceInfo(Double originalPrice, String name) {
        titleView.setText(name);
        // The euro_price_text resource is used as a format string for originalPrice in the default
        // locale, and the result is parsed as HTML before display.
        Spanned html = Html.fromHtml(String.format(Locale.getDefault(),
                getContext().getString(R.string.euro_price_text), originalPrice));
        priceView.setText(html);
    }

    public void addPriceWatcher() {
        // Each call adds another EuroTextWatcher, so calling it twice runs two watchers on every
        // edit.
        priceInput.addTextChangedListener(new EuroTextWatcher(priceInput));
    }

    public double getPrice() {
        double result = 0;

        String prezzo = priceInput.getText().toString();

        if (prezzo.length() == 0) {
            return result;
        } else {
            // Drops the first character and turns a decimal comma into a dot, so "€1,659" becomes
            // "1.659" and parses as 1.659. Text of a single character leaves an empty string,
            // which parseDouble rejects with a NumberFormatException.
            prezzo = prezzo.substring(1);
            prezzo = prezzo.replace(",", ".");
            return Double.parseDouble(prezzo);
        }
    }
}
