/*
 * Wraps a single time string and compares it with another instance, treating two null values as
 * equal, and renders itself as JSON through Gson.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

public class AperturaMattutina {
    private String ora;

    public AperturaMattutina(String ora) {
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
     * null or equal as strings, e.g. "08:00" against "08:00" gives true.
     */
    public boolean equals(AperturaMattutina apertura_mattutina){
        boolean equals=false;
        if(apertura_mattutina == null){
            return false;
        }
        if(this.ora !=null){
            equals = (this.ora.equals(apertura_mattutina.getOra()));
        }else{
            equals =(apertura_mattutina.getOra() == null);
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
