/*
 * Builds a fixed set of four fuels on first use and answers lookups by id with a linear scan of
 * that set. Only the main constructor adds fuels, so the set never changes after getInstance first
 * creates it.
 */
package com.callevex.android.ecomotori.components;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.model.Fuel;

import java.util.Collection;
import java.util.TreeSet;

/**
 * The fuels the app knows, in ascending id order (Fuel compares by id).
 */
public class FuelManager {
    private static FuelManager instance;

    /**
     * A TreeSet, so iteration runs 1, 4, 5, 7 whatever order the fuels are added in.
     */
    private TreeSet<Fuel> fuels = new TreeSet<>();

    private FuelManager() {
        fuels.add(new Fuel(1, "Metano", R.drawable.ic_metano));
        fuels.add(new Fuel(4, "GPL", R.drawable.ic_gpl_35dp));
        fuels.add(new Fuel(5, "Elettrico", R.drawable.ic_electric_on));
        fuels.add(new Fuel(7, "Benzina", R.drawable.ic_benzina_35dp));
    }

    public static FuelManager getInstance() {
        if (instance == null) {
            instance = new FuelManager();
        }
        return instance;
    }

    public Collection<Fuel> getFuels() {
        // The set itself is returned, not a copy, so callers see and can change the shared set.
        return fuels;
    }

    /**
     * For example, hasFuel(7) is true and hasFuel(2) is false.
     */
    public boolean hasFuel(Integer fuelId) {
        return getFuel(fuelId) != null;
    }

    /**
     * An unknown fuel id gives an empty name.
     */
    public String getFuelName(int fuelId) {
        Fuel fuel = getFuel(fuelId);
        return fuel != null ? fuel.getFuelName() : "";
    }

    private Fuel getFuel(Integer fuelId) {
        for (Fuel fuel : fuels) {
            // A null id never matches, so hasFuel(null) is false. fuelId is unboxed for the ==
            // only after the null check.
            if (fuelId != null && fuel.getFuelID() == fuelId) return fuel;
        }
        return null;
    }
}
