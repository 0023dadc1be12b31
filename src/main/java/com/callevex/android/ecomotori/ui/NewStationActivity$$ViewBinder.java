package com.callevex.android.ecomotori.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds each annotated field by resource id. Every view is required, so a layout lacking one of
 * these ids fails at bind time.
 */
public class NewStationActivity$$ViewBinder<T extends com.callevex.android.ecomotori.ui.NewStationActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised when the view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, 2131689608, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, 2131689608, "field 'mToolbar'");
    view = finder.findRequiredView(source, 2131689712, "field 'mGplImage'");
    target.mGplImage = finder.castView(view, 2131689712, "field 'mGplImage'");
    view = finder.findRequiredView(source, 2131689714, "field 'mMetanoImage'");
    target.mMetanoImage = finder.castView(view, 2131689714, "field 'mMetanoImage'");
    view = finder.findRequiredView(source, 2131689716, "field 'mElectricImage'");
    target.mElectricImage = finder.castView(view, 2131689716, "field 'mElectricImage'");
    view = finder.findRequiredView(source, 2131689634, "field 'mAddress'");
    target.mAddress = finder.castView(view, 2131689634, "field 'mAddress'");
    view = finder.findRequiredView(source, 2131689638, "field 'mPhone'");
    target.mPhone = finder.castView(view, 2131689638, "field 'mPhone'");
    view = finder.findRequiredView(source, 2131689649, "field 'mWorkday'");
    target.mWorkday = finder.castView(view, 2131689649, "field 'mWorkday'");
    view = finder.findRequiredView(source, 2131689652, "field 'mBeforeHoli'");
    target.mBeforeHoli = finder.castView(view, 2131689652, "field 'mBeforeHoli'");
    view = finder.findRequiredView(source, 2131689655, "field 'mHoliday'");
    target.mHoliday = finder.castView(view, 2131689655, "field 'mHoliday'");
    view = finder.findRequiredView(source, 2131689658, "field 'mNote'");
    target.mNote = finder.castView(view, 2131689658, "field 'mNote'");
    view = finder.findRequiredView(source, 2131689717, "field 'mLocationImage'");
    target.mLocationImage = finder.castView(view, 2131689717, "field 'mLocationImage'");
    view = finder.findRequiredView(source, 2131689711, "field 'mGPLlayout'");
    target.mGPLlayout = finder.castView(view, 2131689711, "field 'mGPLlayout'");
    view = finder.findRequiredView(source, 2131689713, "field 'mMetanoLayout'");
    target.mMetanoLayout = finder.castView(view, 2131689713, "field 'mMetanoLayout'");
    view = finder.findRequiredView(source, 2131689715, "field 'mElectricLayout'");
    target.mElectricLayout = finder.castView(view, 2131689715, "field 'mElectricLayout'");
    view = finder.findRequiredView(source, 2131689612, "field 'mButtonSend'");
    target.mButtonSend = finder.castView(view, 2131689612, "field 'mButtonSend'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views. Listeners that read these
   * fields afterwards would see null.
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
