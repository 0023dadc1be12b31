/*
 * Attaches the fifteen widgets of the new-station screen to the matching fields of a
 * NewStationActivity, and detaches them again. ButterKnife.bind(this) in the activity's onCreate
 * reaches bind after setContentView, so every id must already exist in the inflated layout. unbind
 * clears the same fields so the activity stops holding the views. Both methods cover the same
 * field set, so a widget added to one must also be added to the other.
 */
package com.callevex.android.ecomotori.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.callevex.android.ecomotori.R;

/**
 * The bound on T lets the binder write the activity's package-private fields directly, which works
 * because both classes sit in the same package.
 */
public class NewStationActivity$$ViewBinder<T extends com.callevex.android.ecomotori.ui.NewStationActivity> implements ViewBinder<T> {
  /**
   * Each widget takes two steps: findRequiredView looks the id up in source, and castView converts
   * the found view to the field's declared type. The quoted text names the field in the error
   * ButterKnife raises when a view is missing or has the wrong type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.gpl_tick, "field 'mGplImage'");
    target.mGplImage = finder.castView(view, R.id.gpl_tick, "field 'mGplImage'");
    view = finder.findRequiredView(source, R.id.metano_tick, "field 'mMetanoImage'");
    target.mMetanoImage = finder.castView(view, R.id.metano_tick, "field 'mMetanoImage'");
    view = finder.findRequiredView(source, R.id.electric_tick, "field 'mElectricImage'");
    target.mElectricImage = finder.castView(view, R.id.electric_tick, "field 'mElectricImage'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.hour_week_normal, "field 'mWorkday'");
    target.mWorkday = finder.castView(view, R.id.hour_week_normal, "field 'mWorkday'");
    view = finder.findRequiredView(source, R.id.beforeHoli, "field 'mBeforeHoli'");
    target.mBeforeHoli = finder.castView(view, R.id.beforeHoli, "field 'mBeforeHoli'");
    view = finder.findRequiredView(source, R.id.holi, "field 'mHoliday'");
    target.mHoliday = finder.castView(view, R.id.holi, "field 'mHoliday'");
    view = finder.findRequiredView(source, R.id.note, "field 'mNote'");
    target.mNote = finder.castView(view, R.id.note, "field 'mNote'");
    view = finder.findRequiredView(source, R.id.button_location, "field 'mLocationImage'");
    target.mLocationImage = finder.castView(view, R.id.button_location, "field 'mLocationImage'");
    view = finder.findRequiredView(source, R.id.gpl_layout, "field 'mGPLlayout'");
    target.mGPLlayout = finder.castView(view, R.id.gpl_layout, "field 'mGPLlayout'");
    view = finder.findRequiredView(source, R.id.metano_layout, "field 'mMetanoLayout'");
    target.mMetanoLayout = finder.castView(view, R.id.metano_layout, "field 'mMetanoLayout'");
    view = finder.findRequiredView(source, R.id.electric_layout, "field 'mElectricLayout'");
    target.mElectricLayout = finder.castView(view, R.id.electric_layout, "field 'mElectricLayout'");
    view = finder.findRequiredView(source, R.id.bt_send, "field 'mButtonSend'");
    target.mButtonSend = finder.castView(view, R.id.bt_send, "field 'mButtonSend'");
  }

  /**
   * Nulls every field that bind set, in the same order, and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mGplImage = null;
    target.mMetanoImage = null;
    target.mElectricImage = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mWorkday = null;
    target.mBeforeHoli = null;
    target.mHoliday = null;
    target.mNote = null;
    target.mLocationImage = null;
    target.mGPLlayout = null;
    target.mMetanoLayout = null;
    target.mElectricLayout = null;
    target.mButtonSend = null;
  }
}
