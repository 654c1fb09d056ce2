// Stand-in for the maker's core library class EfunToast, which can't be had.
package com.talnora.core.tools;

import android.content.Context;
import android.widget.Toast;

public class EfunToast {

    public static void showS(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showL(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
