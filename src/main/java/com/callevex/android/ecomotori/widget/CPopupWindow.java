/*
 * A PopupWindow whose content is the view a MarkerPopupWindow built, sized by the caller, keeping
 * that MarkerPopupWindow alongside.
 */
package com.callevex.android.ecomotori.widget;

import android.widget.PopupWindow;

public class CPopupWindow extends PopupWindow {

    private MarkerPopupWindow markerWindow;

    public  CPopupWindow(MarkerPopupWindow markerWin, int width, int height) {
        super(markerWin.getView(), width, height);
        this.markerWindow = markerWin;
    }

}
