package com.callevex.android.ecomotori.ui;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.callevex.android.ecomotori.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");


        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");


        view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");

        view = (View) finder.findRequiredView(source, R.id.publisherAdView, "field 'mAdView'");
        target.mAdView = (PublisherAdView) finder.castView(view, R.id.publisherAdView, "field 'mAdView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.mProgressBar = null;
        target.mAdView = null;
    }
}
