/*
 * Wraps a single time string and compares it with another instance, treating two null values as
 * equal, and renders itself as JSON through Gson.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

public class ChiusuraPomeridiana {
    private String ora;

    public ChiusuraPomeridiana(String ora) {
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
     * null or equal as strings, e.g. "19:00" against "19:00" gives true.
     */
    public boolean equals(ChiusuraPomeridiana chiusura_pomeridiana){
        boolean equals=false;
        if(chiusura_pomeridiana == null){
            return false;
        }
        if(this.ora !=null){
            equals = (this.ora.equals(chiusura_pomeridiana.getOra()));
        }else{
            equals =(chiusura_pomeridiana.getOra() == null);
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
