/*
 * Connects the activity's toolbar field to its view: bind looks up the required R.id.toolbar view
 * in the source and assigns it to mToolbar, failing when it is absent, and unbind clears the
 * field.
 */
package com.callevex.android.ecomotori.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.callevex.android.ecomotori.R;

public class ReportPriceActivity$$ViewBinder<T extends ReportPriceActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
