/*
 * Wires the toolbar, collapsing toolbar layout, progress bar and ad view of a DetailsActivity to
 * their layout views by id, and clears those fields again on unbind.
 */
package com.callevex.android.ecomotori.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.callevex.android.ecomotori.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails on a missing view and names the quoted field in that error.
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");


        view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");


        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");

        view = finder.findRequiredView(source, R.id.publisherAdView, "field 'mAdView'");
        target.mAdView = finder.castView(view, R.id.publisherAdView, "field 'mAdView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views once they are unbound.
        target.mToolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.mProgressBar = null;
        target.mAdView = null;
    }
}
