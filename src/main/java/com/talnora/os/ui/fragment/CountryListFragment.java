/*
 * Builds one flat list of rows from the string arrays of the SDK language, hot countries first and
 * then every country under letter headers, and shows it through an inline adapter. Codes and names
 * are matched by index, so all_country_list and the language's name array must share order and
 * length. A tap pops this screen, then calls onActivityResult on the target fragment that
 * startFragmentForResult set, passing the row's code.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login's country list, opened with startFragmentForResult: the hot countries of the SDK
 * language, then all countries by letter, from the arrays all_country_list (the codes),
 * &lt;language&gt;_countryCode (their names, in the same order) and &lt;language&gt;_hot_country
 * (names out of it), in rows of layout_country_list_item. A tap closes the list and hands the code
 * to the screen that opened it: onActivityResult(100, 101, data with "data").
 */
public class CountryListFragment extends BaseFragment {

    private CountryListView countryListView;
    /** Per row: the group label over it (or null), the code, the name. */
    private final List<String[]> rows = new ArrayList<>();

    @Override
    protected View getContentView() {
        return new CountryListView(mContext);
    }

    @Override
    protected void initViews() {
        countryListView = (CountryListView) mView;
    }

    @Override
    protected void initDatas() {
        // Lower-cased, the language becomes the prefix of the name and hot-country array names.
        String language = EfunResConfiguration.getSDKLanguageLower(mContext);
        String[] codes = array("all_country_list");
        List<String> names = Arrays.asList(array(language + "_countryCode"));
        // Cleared first so that running initDatas again rebuilds the list instead of appending a
        // second copy.
        rows.clear();
        for (String hot : array(language + "_hot_country")) {
            // A hot name is looked up among all names so that its code is taken from the same
            // index in codes; a hot name missing from the name array is skipped.
            int i = names.indexOf(hot);
            if (i >= 0) {
                // Only the first hot row carries the "hot_country" label, so the section gets one
                // header.
                rows.add(new String[]{rows.isEmpty() ? EfunHelper.getString(mContext, "hot_country") : null, codes[i], hot});
            }
        }
        String letter = null;
        // Each row gets a header only when its first letter differs from the row before. Names
        // "Albania", "Algeria", "Brazil" give "A", null, "B". A letter that comes back later gets
        // a second header, so the array's order decides the groups. Hot countries show up here a
        // second time.
        for (int i = 0; i < names.size(); i++) {
            String first = names.get(i).substring(0, 1).toUpperCase();
            rows.add(new String[]{first.equals(letter) ? null : first, codes[i], names.get(i)});
            letter = first;
        }
        countryListView.getListView().setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public String[] getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are; every view below is set on each call, so a
                // reused row keeps no label or visibility from its earlier position.
                View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(
                        EfunResourceUtil.findLayoutIdByName(mContext, "layout_country_list_item"), parent, false);
                String[] country = getItem(position);
                TextView alpha = row.findViewById(EfunResourceUtil.findViewIdByName(mContext, "alpha"));
                alpha.setText(country[0]);
                // A header row shows its letter and hides the top divider, and every other row
                // does the reverse.
                alpha.setVisibility(country[0] == null ? View.GONE : View.VISIBLE);
                row.findViewById(EfunResourceUtil.findViewIdByName(mContext, "view_item_top_line"))
                        .setVisibility(country[0] == null ? View.VISIBLE : View.GONE);
                ((TextView) row.findViewById(EfunResourceUtil.findViewIdByName(mContext, "code"))).setText("+" + country[1]);
                ((TextView) row.findViewById(EfunResourceUtil.findViewIdByName(mContext, "name"))).setText(country[2]);
                return row;
            }
        });
    }

    private String[] array(String name) {
        // Resolves the array's id from its name through EfunResourceUtil, then reads the strings
        // from this fragment's resources.
        return getResources().getStringArray(EfunResourceUtil.getResourcesIdByName(mContext, "array", name));
    }

    @Override
    protected void initListeners() {
        countryListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list goes first, so the screen under it has its view again when the code arrives.
                Fragment target = getTargetFragment();
                // Target and request code are taken before the pop, while this fragment is still
                // attached and holds them.
                int requestCode = getTargetRequestCode();
                getFragmentManager().popBackStackImmediate();
                // Only the code column (row[1]) goes back, under the extra "data".
                target.onActivityResult(requestCode, Constants.FragmentReturnCode.RESULT_COUNTRY_CODE,
                        new Intent().putExtra("data", rows.get(position)[1]));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
