/*
 * Builds a titled ListView for the country picker, with a white background and no dividers. The
 * view sets no adapter, so the owner must supply one through getListView before any rows appear.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.talnora.os.ui.view.base.BaseLinearLayout;

/** The login's country list: its title and the list of countries, which the fragment fills. */
public class CountryListView extends BaseLinearLayout {

    private ListView listView;

    public CountryListView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        addTitle("title_country_list");
        listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        // Height 0 with weight 1 lets the list take the vertical space left in container after the
        // title. The list then scrolls within that space instead of growing.
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        int margin = (int) (mTextSize * 0.5);
        listParams.setMargins(margin, margin, margin, margin);
        container.addView(listView, listParams);
    }

    public ListView getListView() {
        return listView;
    }
}
