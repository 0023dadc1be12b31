/*
 * Base for Robolectric tests that drive real screens against a StationServer. startServer brings
 * the server up on first use and empties the station cache before each test. start builds an
 * activity, sets it up and records its controller, and leaveBus afterwards pauses those activities
 * and takes the application off EcoBus. Helpers run the main looper (idle), poll until a condition
 * holds (waitFor), tap dialog rows (pick) and fill StationsManager straight from the REST
 * interface (loadStations).
 */
package com.callevex.android.ecomotori;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.helper.RetrofitManager;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stationserver.StationServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the stations server stand-in behind it (one server for the
 * whole run, since the app keeps its REST adapter). Every activity started here is paused after the
 * test, so it leaves EcoBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field is static, so it outlives each test instance and the server starts only once per
     * JVM.
     */
    protected static StationServer server;
    /**
     * The list belongs to each test instance, since JUnit makes a new instance for every test.
     */
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        if (server == null) server = StationServer.start();
        // Only stations are cleared; details cached by an earlier test remain.
        StationsManager.getInstance().clear();
    }

    @After
    public void leaveBus() {
        for (ActivityController<?> controller : started) {
            // Finished activities are skipped. Pausing the others runs EcoActivity.onPause, which
            // takes them off the bus so a later test's events never reach them.
            if (!controller.get().isFinishing()) controller.pause();
        }
        // The application registered itself in onCreate. Without this, its subscriber would stay
        // on the static bus and keep answering requests in later tests.
        EcoBus.getInstance().unregister(RuntimeEnvironment.getApplication());
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is already on
        // the bus when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> activity, int stationID) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("stationID", stationID));
    }

    /** MainActivity from the launcher, its first-launch dialog answered with the row, stations in. */
    protected MainActivity startMain(int fuelRow) {
        // With a null intent, Robolectric builds the starting intent itself.
        MainActivity activity = start(MainActivity.class, (Intent) null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        pick(dialog.getListView(), fuelRow);
        // Waits up to 10 s until at least one station is in StationsManager.
        waitFor(() -> !StationsManager.getInstance().getStationList().isEmpty());
        return activity;
    }

    protected static void pick(ListView list, int row) {
        // The row view is built through the adapter so performItemClick has a view to pass; the
        // row number also serves as the id.
        View view = list.getAdapter().getView(row, null, list);
        list.performItemClick(view, row, row);
        idle();
    }

    /** What the server serves now within 200 km of Milan (Turin too) for the fuel, cached as the app caches it. */
    protected static void loadStations(int fuel) {
        // A blocking fetchStations call for the given fuel, with page 1, limit 100 and radius 200
        // km.
        for (Station station : RetrofitManager.getStationResource().fetchStations(fuel, "45.457105", "9.194071", 1, 100, 200).getStation()) {
            StationsManager.getInstance().addStation(station);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is 10000 ms. Each pass sleeps 20 ms and then runs the main looper, so work
        // posted back from background threads gets delivered.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idle();
            }
            // The condition is checked once more after the loop, so one that became true at the
            // deadline still passes.
            assertTrue("condition not met in time", condition.call());
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep become an AssertionError, so
            // callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
