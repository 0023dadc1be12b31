/*
 * Holds five Strings set only by the constructor; nothing in the class reads them back.
 */
package com.callevex.android.ecomotori.model;

public class UpdateTimesBody {

    /**
     * The fourth argument goes to note and the fifth to segnalatore.
     */
    public UpdateTimesBody(String prefestivi, String festivi, String feriali, String note, String segnalatore ){
        this.prefestivi = prefestivi;
        this.festivi = festivi;
        this.feriali = feriali;
        this.segnalatore = segnalatore;
        this.note = note;
    }

    private String prefestivi;
    private String festivi;
    private String feriali;
    private String segnalatore;
    private String note;
}
