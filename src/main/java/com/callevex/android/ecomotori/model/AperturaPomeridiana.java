/*
 * Wraps a single time string and compares it with another instance, treating two null values as
 * equal, and renders itself as JSON through Gson.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

public class AperturaPomeridiana {
    private String ora;

    public AperturaPomeridiana(String ora) {
        this.ora = ora;
    }

    public String getOra() {
        return ora;
    }

    public void setOra(String ora) {
        this.ora = ora;
    }
    /**
     * Returns false for a null argument; otherwise two instances match when both ora values are
     * null or equal as strings, e.g. "15:30" against "15:30" gives true.
     */
    public boolean equals(AperturaPomeridiana apertura_pomeridiana){
        boolean equals=false;
        if(apertura_pomeridiana == null){
            return false;
        }
        if(this.ora !=null){
            equals = (this.ora.equals(apertura_pomeridiana.getOra()));
        }else{
            equals =(apertura_pomeridiana.getOra() == null);
        }
        return equals;
    }
    @Override
    public String toString() {
        // A new Gson is built on each call; by Gson's default a null ora is left out, giving {}.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
