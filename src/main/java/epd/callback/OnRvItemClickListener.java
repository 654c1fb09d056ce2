/*
 * Click callback for list items, given the clicked view and its position.
 */
package epd.callback;

import android.view.View;

public interface OnRvItemClickListener {
    void onClick(View v, int position);
}
