/*
 * Holds one Otto Bus in a static field, created when the class loads, so every getInstance caller
 * shares it.
 */
package com.callevex.android.ecomotori;

import com.squareup.otto.Bus;

/**
 * The app's one event bus: requests and responses of stations travel on it, on the main thread.
 */
public class EcoBus {
    private static final Bus bus = new Bus();

    public static Bus getInstance() {
        return bus;
    }
}
