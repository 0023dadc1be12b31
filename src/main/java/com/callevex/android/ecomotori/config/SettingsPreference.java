/*
 * Reads and writes app settings in the default SharedPreferences. Fuel id and station filters live
 * together as one EcoSettings object stored as JSON under eco_settings. Each getter parses it
 * afresh, and each setter reads it, changes it and writes it back. First launch and the
 * new-station dialog use plain boolean keys. Failures are swallowed, so getters return fixed
 * defaults and setters change nothing.
 */
package com.callevex.android.ecomotori.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.callevex.android.ecomotori.model.EcoSettings;
import com.callevex.android.ecomotori.model.StationFilter;

public class SettingsPreference {

    public static int getFuelId(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int fuelId = 0;
        try {
            // With no stored value, Gson parses the empty string to null, so getFuelID throws
            // NullPointerException and the catch keeps 0; the same fallback gives openNow 0,
            // onlyHighway false and all true in the getters below.
            EcoSettings ecoSettings = new Gson().fromJson(sp.getString("eco_settings", ""), EcoSettings.class);
            fuelId = ecoSettings.getFuelID();
        }
        catch (Exception e)
        {
            // missing or unreadable settings keep the default
        }

        return fuelId;

    }

    public static boolean isFirstLaunch(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true until setFirstLaunch stores a value.
        return sp.getBoolean("pref_first_launch_key", true);
    }

    public static void setFirstLaunch(Context context, boolean value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("pref_first_launch_key", value).apply();
    }

    public static void setFuelId(Context context, int newValue){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // Read-modify-write: an update happens only if eco_settings already holds a parsable
            // object, since a null result throws before the write; no method in this class creates
            // the first copy.
            EcoSettings ecoSettings = new Gson().fromJson(sp.getString("eco_settings", ""), EcoSettings.class);
            ecoSettings.setFuelID(newValue);
            // apply commits to memory at once and writes to disk in the background.
            sp.edit().putString("eco_settings", new Gson().toJson(ecoSettings)).apply();
        }
        catch (Exception e)
        {
            // missing or unreadable settings are left unchanged
        }
    }

    public static void saveStationFilter(Context context, StationFilter stationFilter){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            EcoSettings ecoSettings = new Gson().fromJson(sp.getString("eco_settings", ""), EcoSettings.class);
            ecoSettings.setOnlyHighway(stationFilter.isHighway());
            // Open and all are stored as opposites: an open filter saves openNow 1 and all false,
            // a closed one openNow 0 and all true; the highway flag is copied independently.
            ecoSettings.setOpenNow(stationFilter.isOpen()? 1 : 0);
            if(stationFilter.isOpen()){
                ecoSettings.setAll(false);
            }else{
                ecoSettings.setAll(true);
            }
            sp.edit().putString("eco_settings", new Gson().toJson(ecoSettings)).apply();
        }
        catch (Exception e)
        {
            // missing or unreadable settings are left unchanged
        }
    }

    public static int getOpenNow(Context context){


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int openNow = 0;
        try {
            EcoSettings ecoSettings = new Gson().fromJson(sp.getString("eco_settings", ""), EcoSettings.class);
            openNow = ecoSettings.getOpenNow();
        }
        catch (Exception e)
        {
            // missing or unreadable settings keep the default
        }

        return openNow;
    }

    public static boolean isOnlyHighway(Context context){


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean onlyHighway = false;
        try {
            EcoSettings ecoSettings = new Gson().fromJson(sp.getString("eco_settings", ""), EcoSettings.class);
            onlyHighway = ecoSettings.isOnlyHighway();
        }
        catch (Exception e)
        {
            // missing or unreadable settings keep the default
        }

        return onlyHighway;
    }


    public static boolean isAll(Context context){


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, unlike the other filter flags.
        boolean all = true;
        try {
            EcoSettings ecoSettings = new Gson().fromJson(sp.getString("eco_settings", ""), EcoSettings.class);
            all = ecoSettings.isAll();
        }
        catch (Exception e)
        {
            // missing or unreadable settings keep the default
        }

        return all;
    }

    public static boolean shouldShowNewStationDialog(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Shown until dismissNewStationDialog stores false; no method here turns it back on.
        return sp.getBoolean("eco_show_new_station_dialog", true);

    }

    public static void dismissNewStationDialog(Context context){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("eco_show_new_station_dialog", false).apply();

    }

}
