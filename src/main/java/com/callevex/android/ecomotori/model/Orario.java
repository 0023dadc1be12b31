/*
 * Groups the three schedule kinds (feriale, prefestivo, festivo), any of which may be null, and
 * compares two groups part by part through each part's own typed equals. toString renders the
 * whole nested structure as JSON.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

public class Orario {
    private OrarioFeriale feriale;
    private OrarioPrefestivo prefestivo;
    private OrarioFestivo festivo;

    public OrarioFeriale getFeriale() {
        return feriale;
    }

    public Orario(OrarioFeriale feriale, OrarioPrefestivo prefestivo, OrarioFestivo festivo) {
        this.feriale = feriale;
        this.prefestivo = prefestivo;
        this.festivo = festivo;
    }

    public void setFeriale(OrarioFeriale feriale) {
        this.feriale = feriale;
    }

    public OrarioPrefestivo getPrefestivo() {
        return prefestivo;
    }

    public void setPrefestivo(OrarioPrefestivo prefestivo) {
        this.prefestivo = prefestivo;
    }

    public OrarioFestivo getFestivo() {
        return festivo;
    }

    public void setFestivo(OrarioFestivo festivo) {
        this.festivo = festivo;
    }

    /**
     * Each pair is compared with that type's typed equals when this side is non-null, and
     * otherwise matches only if both sides are null. All three checks must pass. For example, a
     * null this.festivo against a non-null other festivo gives false even when the other two parts
     * match.
     */
    public boolean equals(Orario orario){
        boolean ferialiEquals=false;
        boolean festiviEquals=false;
        boolean prefestiviEquals=false;
        if(orario == null){
            return false;
        }else{
            if(this.feriale != null){
                ferialiEquals =(this.feriale.equals(orario.getFeriale()));
            }else{
                ferialiEquals =(orario.getFeriale()== null);
            }
            if(this.festivo != null){
                festiviEquals =(this.festivo.equals(orario.getFestivo()));
            }else{
                festiviEquals =(orario.getFestivo() == null);
            }
            if(this.prefestivo != null){
                prefestiviEquals =(this.prefestivo.equals(orario.getPrefestivo()));
            }else{
                prefestiviEquals =(orario.getPrefestivo()== null);
            }
        }
        return ferialiEquals && festiviEquals && prefestiviEquals;
    }
    @Override
    public String toString() {
        // Gson nests each schedule object together with its time wrappers, and a null schedule is
        // left out.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
