/*
 * Hands out view ids for views built in code, through View.generateViewId.
 */
package com.talnora.os.utils;

import android.view.View;

public class EfunUIHelper {

    /** A view id that no other view of the app uses. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
