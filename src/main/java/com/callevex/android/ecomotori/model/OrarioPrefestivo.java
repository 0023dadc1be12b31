/*
 * Models one schedule as up to four time slots, each wrapped in its own class, plus an update date
 * string. The constructor turns empty strings into missing slots, and isEmpty reports when all
 * four slots are missing. equals compares the slots pairwise through their own equals methods and
 * ignores the update date. toString renders the nested structure as JSON via Gson.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

public class OrarioPrefestivo {
    private AperturaMattutina apertura_mattutina;
    private ChiusuraMattutina chiusura_mattutina;
    private AperturaPomeridiana apertura_pomeridiana;
    private ChiusuraPomeridiana chiusura_pomeridiana;
    /**
     * Not set by the constructor and not read by equals or isEmpty; only its setter changes it.
     */
    private String timeUpdateDate;

    public OrarioPrefestivo(String apertura_mattutina, String chiusura_mattutina, String apertura_pomeridiana, String chiusura_pomeridiana) {
        // An empty string gives a null slot, but a null argument is not caught: "".equals(null) is
        // false, so a wrapper holding a null ora is created. For example, ("08:00", "13:00", "",
        // "") gives two present morning slots and two null afternoon slots.
        this.apertura_mattutina = "".equals(apertura_mattutina) ? null : new AperturaMattutina(apertura_mattutina);
        this.apertura_pomeridiana = "".equals(apertura_pomeridiana) ? null : new AperturaPomeridiana(apertura_pomeridiana);
        this.chiusura_mattutina = "".equals(chiusura_mattutina) ? null : new ChiusuraMattutina(chiusura_mattutina);
        this.chiusura_pomeridiana = "".equals(chiusura_pomeridiana) ? null : new ChiusuraPomeridiana(chiusura_pomeridiana);
    }

    public AperturaMattutina getApertura_mattutina() {
        return apertura_mattutina;
    }

    public void setApertura_mattutina(AperturaMattutina apertura_mattutina) {
        this.apertura_mattutina = apertura_mattutina;
    }

    public ChiusuraMattutina getChiusura_mattutina() {
        return chiusura_mattutina;
    }

    public void setChiusura_mattutina(ChiusuraMattutina chiusura_mattutina) {
        this.chiusura_mattutina = chiusura_mattutina;
    }

    public AperturaPomeridiana getApertura_pomeridiana() {
        return apertura_pomeridiana;
    }

    public void setApertura_pomeridiana(AperturaPomeridiana apertura_pomeridiana) {
        this.apertura_pomeridiana = apertura_pomeridiana;
    }

    public ChiusuraPomeridiana getChiusura_pomeridiana() {
        return chiusura_pomeridiana;
    }

    public void setChiusura_pomeridiana(ChiusuraPomeridiana chiusura_pomeridiana) {
        this.chiusura_pomeridiana = chiusura_pomeridiana;
    }

    public String getTimeUpdateDate() {
        return timeUpdateDate;
    }

    public void setTimeUpdateDate(String timeUpdateDate) {
        this.timeUpdateDate = timeUpdateDate;
    }

    /**
     * A slot built from a null string is a non-null wrapper, so it counts as present here and
     * makes the result false.
     */
    public boolean isEmpty(){
        return (apertura_mattutina == null && apertura_pomeridiana == null && chiusura_mattutina ==null && chiusura_pomeridiana == null);
    }
    /**
     * A null argument returns false. A non-null local slot is compared with its own equals, and a
     * null local slot matches only a null slot on the other side. For example, "08:00" on this
     * side against a null slot on the other side gives false.
     */
    public boolean equals(OrarioPrefestivo orario){
        boolean aperturaMattutinaEquals=false;
        boolean chiusuraMattutinaEquals=false;
        boolean aperturaPomeridianaEquals=false;
        boolean chiusuraPomeridianaEquals=false;
        if(orario == null){
            return false;
        }else{
            if(this.apertura_mattutina != null){
                aperturaMattutinaEquals =(this.apertura_mattutina.equals(orario.getApertura_mattutina()));
            }else{
                aperturaMattutinaEquals =(orario.getApertura_mattutina()== null);
            }
            if(this.chiusura_mattutina != null){
                chiusuraMattutinaEquals =(this.chiusura_mattutina.equals(orario.getChiusura_mattutina()));
            }else{
                chiusuraMattutinaEquals =(orario.getChiusura_mattutina() == null);
            }
            if(this.apertura_pomeridiana != null){
                aperturaPomeridianaEquals =(this.apertura_pomeridiana.equals(orario.getApertura_pomeridiana()));
            }else{
                aperturaPomeridianaEquals =(orario.getApertura_pomeridiana()== null);
            }
            if(this.chiusura_pomeridiana != null){
                chiusuraPomeridianaEquals =(this.chiusura_pomeridiana.equals(orario.getChiusura_pomeridiana()));
            }else{
                chiusuraPomeridianaEquals =(orario.getChiusura_pomeridiana() == null);
            }
        }
        return aperturaMattutinaEquals && chiusuraMattutinaEquals && aperturaPomeridianaEquals && chiusuraPomeridianaEquals;
    }
    @Override
    public String toString() {
        // The JSON keys are the Java field names, e.g. "apertura_mattutina":{"ora":"08:00"}, and
        // null slots and a null update date are omitted.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
