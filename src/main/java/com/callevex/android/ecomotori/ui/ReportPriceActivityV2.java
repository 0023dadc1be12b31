/*
 * Shows a report item for each of the station's fuels with ID 4 or 1, and sends the entered prices
 * when submit is pressed. Each nonzero price goes through sendReport, which logs an analytics
 * event, counts the request in pendingRequests and posts it. Both callbacks decrement the counter
 * and call finishWhenDone, which acts only once the counter reaches zero. reportFailed carries a
 * failure across the answers of one submit until that point.
 */
package com.callevex.android.ecomotori.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.components.StationsManager;
import com.callevex.android.ecomotori.config.Config;
import com.callevex.android.ecomotori.helper.RetrofitManager;
import com.callevex.android.ecomotori.model.FuelPrice;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.model.UpdatePriceBody;
import com.callevex.android.ecomotori.widget.ReportItemView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reports up to two fuel prices (IDs 4 and 1) in one submit, with one request each. The screen
 * closes after every request has returned, unless one of them failed.
 */
public class ReportPriceActivityV2 extends EcoActivity {
  private FirebaseAnalytics analytics;
  private ProgressBar progressBar;

  /**
   * Requests of the current submit that are still awaiting an answer. Example: sending two items
   * gives 2. The first answer drops it to 1 and finishWhenDone does nothing; the second drops it
   * to 0 and ends the wait.
   */
  int pendingRequests;

  /**
   * Set when a request of the current submit fails: the screen then stays open to send again.
   */
  boolean reportFailed;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_price_v2);
    setupToolbar();

    // Ensure we got an stationID
    final int stationID = getIntent().getIntExtra("stationID", -1);
    // Without a station ID nothing can be loaded or reported, so the screen closes and the rest of
    // setup is skipped.
    if (stationID == -1) {
      finish();
      return;
    }

    analytics = FirebaseAnalytics.getInstance(this);

    pendingRequests = 0;
    Station station = StationsManager.getInstance().getStation(stationID);
    progressBar = (ProgressBar) findViewById(R.id.progress);

    final ReportItemView firstItem =
        ButterKnife.findById(this, R.id.report_diesel_item);
    final ReportItemView secondItem =
        ButterKnife.findById(this, R.id.report_gasoline_item);
    // Fuel ID 4 fills the first item and ID 1 fills the second; other fuels are ignored, and a
    // repeated ID overwrites the item's earlier values. Only matched items are made visible here.
    for (int i = 0; i < station.getFuel().size(); i++) {
      FuelPrice fp = station.getFuel().get(i);
      if (fp.getFuelID() == 4) {
        firstItem.setFuelName(fp.getFuelName());
        firstItem.setPriceInfo(fp.getFuelPrice(), fp.getPriceValue());
        firstItem.setVisibility(View.VISIBLE);
      } else if (fp.getFuelID() == 1) {
        secondItem.setFuelName(fp.getFuelName());
        secondItem.setPriceInfo(fp.getFuelPrice(), fp.getPriceValue());
        secondItem.setVisibility(View.VISIBLE);
      }
    }

    firstItem.addPriceWatcher();
    secondItem.addPriceWatcher();

    Button button = ButterKnife.findById(this, R.id.submit_button);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Visibility marks which fuels the station offers, and a price of 0.0 means that item is
        // not reported. When both items are skipped, no request is sent and the progress bar stays
        // hidden.
        if (firstItem.getVisibility() == View.VISIBLE) {
          double price = firstItem.getPrice();
          if (price != 0.0) sendReport(firstItem, stationID, 4, price);
        }

        if (secondItem.getVisibility() == View.VISIBLE) {
          double price = secondItem.getPrice();
          if (price != 0.0) sendReport(secondItem, stationID, 1, price);
        }
      }
    });
  }

  /**
   * The view is the item being reported; finishWhenDone uses it to anchor the Snackbar and to post
   * the delayed finish.
   */
  final void sendReport(final View view, final int stationID, final int fuelID, double price) {
    // Firebase event
    Bundle bundle = new Bundle();
    bundle.putInt("station_id", stationID);
    bundle.putInt("fuel_id", fuelID);
    analytics.logEvent("report_price", bundle);

    progressBar.setVisibility(View.VISIBLE);
    // Incremented before the request is posted, so the counter already includes it when its answer
    // arrives.
    pendingRequests++;

    UpdatePriceBody body = new UpdatePriceBody(price, Config.accountName);
    RetrofitManager.getStationResource()
        .updatePrice(stationID, fuelID, body, new Callback<Object>() {
          @Override public void success(Object o, Response response) {
            // Failure decrements too, so the last answer, whichever it is, ends the wait.
            pendingRequests--;
            finishWhenDone(view);
          }

          @Override public void failure(RetrofitError error) {
            pendingRequests--;
            // Marks the whole submit as failed, so a success from the other request no longer
            // closes the screen.
            reportFailed = true;
            finishWhenDone(view);
          }
        });
  }

  final void finishWhenDone(View view) {
    // Runs after each answer, but only the last one shows the message and, when no request
    // failed, schedules finish. The 1500 ms delay leaves the Snackbar visible before the screen
    // closes.
    if (pendingRequests == 0) {
      progressBar.setVisibility(View.INVISIBLE);
      if (reportFailed) {
        // Cleared here so the next submit starts without the old failure.
        reportFailed = false;
        Snackbar.make(view, getString(R.string.mappa_error_cant_load_stations), Snackbar.LENGTH_SHORT).show();
        return;
      }
      Snackbar.make(view, getString(R.string.toast_report_success), Snackbar.LENGTH_SHORT).show();
      view.postDelayed(new Runnable() {
        @Override public void run() {
          finish();
        }
      }, 1500L);
    }
  }

  private void setupToolbar() {
    // Enables up navigation on the toolbar; onOptionsItemSelected handles its press by finishing.
    Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The up button closes the screen; any other item is left unhandled by returning false.
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return false;
  }
}
