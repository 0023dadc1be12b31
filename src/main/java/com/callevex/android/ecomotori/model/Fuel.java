package com.callevex.android.ecomotori.model;

/**
 * Model class used to handle type of fuel
 */
public class Fuel implements Comparable<Fuel> {
    /**
     * This is boxed from the int constructor argument, so it is never null once constructed.
     */
    private Integer fuelID;
    
    private String fuelName;

    /**
     * Icon displayed on fuel selection menu
     */
    private int menuIconResource;

    /**
     * Constructor of Fuel model
     *
     * @param fuelID ID of Fuel
     * @param fuelName Name of fuel
     * @param menuIconResource Resource of the menu icon
     */
    public Fuel(int fuelID, String fuelName, int menuIconResource) {
        this.fuelID = fuelID;
        this.fuelName = fuelName;
        this.menuIconResource = menuIconResource;
    }

    /**
     * Get the resource of menu icon
     *
     * @return Resource of menu icon
     */
    public int getMenuIconResource() {
        return menuIconResource;
    }

    /**
     * Get ID of fuel
     *
     * @return ID of fuel
     */
    public int getFuelID() {
        return fuelID;
    }

    /**
     * Get name of fuel
     *
     * @return Name of fuel
     */
    public String getFuelName() {
        return fuelName;
    }

    /**
     * Orders fuels by ascending ID, and a null argument throws. Two fuels with the same ID compare
     * as 0 whatever their names or icons.
     */
    @Override public int compareTo(Fuel o) {
        return fuelID.compareTo(o.getFuelID());
    }
}
