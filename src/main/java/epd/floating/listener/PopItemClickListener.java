/*
 * Callback interface with one method, called with the tapped item and the popup root.
 */
package epd.floating.listener;

import android.view.View;

import epd.floating.bean.FloatItemBean;

/** A tap on a popup item; v is the popup's window root. */
public interface PopItemClickListener {

    void itemClicked(FloatItemBean bean, View v);
}
