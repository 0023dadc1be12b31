/*
 * Runs the app once under Robolectric with native graphics and prints what a user would see. That
 * covers the rows of the fuel dialog, the visible texts of the screen, each drawer row, the
 * markers placed for loaded stations, and a PNG of the whole window. It polls for stations as
 * AppTest.waitFor does but never fails, so an empty result is still printed and saved. The markers
 * are read from MainActivity's private markers field by reflection, so renaming that field makes
 * getDeclaredField throw.
 */
package com.callevex.android.ecomotori;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.ui.MainActivity;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;

import stationserver.StationServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stations server stand-in, then MainActivity launched as Android launches it. The
 * first-launch dialog is answered with row -Dfuel.row (default 1, GPL); once the stations are in,
 * what the screen shows is printed and target/start.png is written. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // This server is started here, separately from AppTest's, and stopped at the end.
        StationServer server = StationServer.start();
        System.out.println("Stations server stand-in at " + server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog step is skipped when the latest dialog is not a MaterialDialog or is no
        // longer showing.
        if (dialog instanceof MaterialDialog && dialog.isShowing()) {
            MaterialDialog fuels = (MaterialDialog) dialog;
            System.out.println("Dialog: " + fuels.getTitleView().getText() + " - " + fuels.getContentView().getText());
            for (int i = 0; i < fuels.getListView().getAdapter().getCount(); i++) {
                // Each adapter item is cast to Fuel, so the dialog's adapter must hold Fuel items.
                System.out.println("  row " + i + ": " + ((com.callevex.android.ecomotori.model.Fuel) fuels.getListView().getAdapter().getItem(i)).getFuelName());
            }
            // Integer.getInteger reads the system property fuel.row; a missing or non-numeric
            // value gives 1.
            int row = Integer.getInteger("fuel.row", 1);
            System.out.println("Tapping row " + row);
            View rowView = fuels.getListView().getAdapter().getView(row, null, fuels.getListView());
            fuels.getListView().performItemClick(rowView, row, row);
        }
        // The same 10 s polling as waitFor, but in 50 ms steps and with no failure when the
        // deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (StationsManager.getInstance().getStationList().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        // An extra 300 ms and one more idle give work started after the first station arrived a
        // chance to finish.
        Thread.sleep(300);
        idle();

        System.out.println("Screen:");
        // print is told whether the map fragment is visible, so it can skip the result container
        // under the map.
        print(activity.getWindow().getDecorView(), "  ", activity.getSupportFragmentManager().findFragmentById(R.id.map).isVisible());
        System.out.println("Drawer:");
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("  " + i + ": " + texts(row));
        }
        System.out.println("Markers on the map:");
        for (Map.Entry<Integer, Marker> entry : markers(activity).entrySet()) {
            // Marker keys are station ids, looked up again in StationsManager for the flag,
            // address and price.
            Station station = StationsManager.getInstance().getStation(entry.getKey());
            System.out.println("  station " + entry.getKey() + " " + station.getFlag() + ", " + station.getAddres()
                    + " " + station.getPrice() + station.getCurrency() + " at " + entry.getValue().getPosition());
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view; NATIVE graphics mode is what makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so a target directory must exist under the working directory.
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Marker> markers(MainActivity activity) throws Exception {
        // getDeclaredField looks only at fields declared on MainActivity itself, and setAccessible
        // lifts the private modifier.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("markers");
        field.setAccessible(true);
        return (Map<Integer, Marker>) field.get(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        // A TextView gives its text directly. A group joins the texts of its visible children with
        // spaces and trims the result.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // GONE and INVISIBLE children are skipped, so hidden fuel rows print nothing.
                if (child.getVisibility() == View.VISIBLE) sb.append(texts(child)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    /** The visible texts; the results list is left out while the map covers it. */
    private static void print(View view, String indent, boolean mapShown) {
        // Every ListView is skipped, which covers the drawer whose rows are printed separately.
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView || (mapShown && view.getId() == R.id.result_container)) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children get the same indent at every depth, so the output stays a flat list.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent, mapShown);
        }
    }
}
