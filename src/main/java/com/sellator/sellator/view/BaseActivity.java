/*
 * Gives every screen subclass keyboard helpers that look up the input method service on each call
 * rather than caching it.
 */
package com.sellator.sellator.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The base of every screen: shows and hides the soft keyboard.
 */
public abstract class BaseActivity extends Activity
{
    public void showSoftKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard from the given view's window; with null, from this screen's window.
     */
    public void hideSoftKeyboard(View view)
    {
        // Every view in a window carries that window's token, so the decor view serves when no
        // view is given.
        View target = view != null ? view : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
