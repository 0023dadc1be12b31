/*
 * Carries a Double and a String given to the constructor, each with a getter and setter; the
 * constructor appears above the field declarations, which Java allows.
 */
package com.callevex.android.ecomotori.model;

public class UpdatePriceBody {

    public UpdatePriceBody(Double prezzo,String segnalatore){
        this.prezzo = prezzo;
        this.segnalatore = segnalatore;
    }

    private Double prezzo;
    private String segnalatore;

    public Double getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(Double prezzo) {
        this.prezzo = prezzo;
    }

    public String getSegnalatore() {
        return segnalatore;
    }

    public void setSegnalatore(String segnalatore) {
        this.segnalatore = segnalatore;
    }
}
