package com.callevex.android.ecomotori.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An enhanced {@link EditText} that shows a {@code "clear text"} button
 * when text is entered.
 */

public class ClearableEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {


    public ClearableEditText(final Context context) {
        super(context);

        init();
    }

    public ClearableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ClearableEditText(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);

        init();
    }


    /**
     * Allow the caller to be notified of "clear text" events.
     */
    public interface Listener {

        /**
         * Called when the "clear text" button is tapped and after the text has been
         * cleared.
         */
        void onClear();

    }

    /**
     * The Listener to get notified when the text is cleared.
     */
    private Listener listener;

    /**
     * Provide the caller the option to be notified when the text is cleared.
     *
     * @param listener
     *            The Listener to get notified when the text is cleared.
     */
    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    /**
     * The drawable to use as the "clear text" button.
     */
    private Drawable clearIcon;

    /**
     * An optional {@link OnTouchListener} delegate to receive touch events
     * outside the "clear text" button.
     */
    private OnTouchListener touchListener;

    /**
     * An optional {@link OnFocusChangeListener} delegate to receive focus changes
     * of this field.
     */
    private OnFocusChangeListener focusListener;


    /**
     * Keeps the caller's listener as a delegate, because init installed this view as the real
     * touch listener.
     */
    @Override
    public void setOnTouchListener(final OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener f) {
        focusListener = f;
    }


    /**
     * If the "clear text" button was tapped, clear the text. Otherwise, pass the
     * event to the touch listener delegate, if any.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean consumed = false;

        // Slot 2 is the right drawable, which is non-null only while the clear icon is shown. A
        // touch to the right of width minus right padding minus the icon width counts as a touch
        // on the icon.
        if ((getCompoundDrawables()[2] != null)
                && (event.getX() > (getWidth() - getPaddingRight() - clearIcon
                .getIntrinsicWidth()))) {
            // The text is cleared only on ACTION_UP. Every event over the icon is still consumed,
            // so the delegate never gets part of that gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");

                if (listener != null) {
                    listener.onClear();
                }
            }

            consumed = true;
        } else {
            if (touchListener != null) {
                consumed = touchListener.onTouch(v, event);
            }
        }

        return consumed;
    }

    /**
     * Show the "clear text" button only while focused and not empty, then pass
     * the change to the focus listener delegate, if any.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(hasText(getText()));
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }


    /**
     * While the field is focused, show the "clear text" button only when there
     * is text.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        // An unfocused field keeps the icon hidden, even when its text changes in code.
        if (this.isFocused()) {
            setClearIconVisible(hasText(s));
        }
    }


    /**
     * Set the default properties of this enhanced {@link EditText}.
     */
    private void init() {
        // Set the Clear button visible when text is entered.
        clearIcon = getCompoundDrawables()[2];

        // Falls back to a system drawable when the layout sets no right drawable.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    android.R.drawable.presence_offline);
        }

        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set once
        // here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);

        // Calls super directly, because the overrides above would only store this view as a
        // delegate.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    protected void setClearIconVisible(final boolean visible) {
        // The icon's state is read from the right slot itself. The left, top and bottom drawables
        // are passed back unchanged.
        final boolean wasVisible = (getCompoundDrawables()[2] != null);

        if (visible != wasVisible) {
            final Drawable x = visible ? clearIcon : null;

            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
        }
    }


    public static boolean hasText(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

}
