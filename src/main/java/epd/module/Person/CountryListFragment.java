/*
 * Both area lists must be set before the view is made, since onCreateView reads them once and
 * turns them into CountryBeans; later setter calls do not change a shown picker. Three paths end
 * the picker: a tap on a view the CountryListView maps to a bean, a tap on a list row, or back,
 * and all go through finish, which pops the back stack and then calls the callback. The letter
 * index jumps the list to the first area of the touched letter and briefly shows that letter over
 * the list.
 */
package epd.module.Person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Person.bean.CountryBean;
import epd.module.Person.security.info.bean.AreaBean;
import epd.widget.CountryListView;
import epd.widget.LetterListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The account & security screens' country picker, added full screen (addFrWithFullScreen): the
 * hot areas, then all areas under their first letters with a letter index, each with its area code
 * unless the "isNeedToHideAreaCode" argument is true. A tap hands the area to the Callback as a
 * CountryBean and closes the picker; its back button hands null.
 */
public class CountryListFragment extends Fragment {

    public interface Callback {
        void onFinish(CountryBean countryBean);
    }

    /**
     * Both start empty, so without the setters the picker lists no areas.
     */
    private List<AreaBean.AllBean> allCountryList = new ArrayList<>();
    private List<AreaBean.HotBean> hotCountryList = new ArrayList<>();
    private Callback callback;

    public void setAllCountryList(List<AreaBean.AllBean> allCountryList) {
        this.allCountryList = allCountryList;
    }

    public void setHotCountryList(List<AreaBean.HotBean> hotCountryList) {
        this.hotCountryList = hotCountryList;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No arguments means the codes are shown.
        final boolean hideCode = getArguments() != null && getArguments().getBoolean("isNeedToHideAreaCode");
        final List<CountryBean> all = countries(allCountryList);
        final CountryListView view = new CountryListView(getActivity(), countries(hotCountryList), hideCode);
        // A view does not take clicks from under the picker.
        view.setClickable(true);

        // Views the CountryListView built itself come back as a view-to-bean map; each view gets a
        // click that finishes with its bean.
        for (final Map.Entry<View, CountryBean> row : view.getViewCodeMap().entrySet()) {
            row.getKey().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(row.getValue());
                }
            });
        }
        view.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(null);
            }
        });

        view.getListView().setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all.size();
            }

            @Override
            public CountryBean getItem(int position) {
                return all.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused, so every child's text and visibility is set again below.
                View row = convertView != null ? convertView : LayoutInflater.from(getActivity()).inflate(
                        EfunResourceUtil.findLayoutIdByName(getActivity(), "layout_country_list_item"), parent, false);
                String letter = letter(all.get(position));
                // Only neighbours are compared, so all must be sorted by first letter for each
                // letter to head its group once; e.g. Albania, Algeria, Brazil show A at 0, a line
                // at 1 and B at 2.
                boolean first = position == 0 || !letter.equals(letter(all.get(position - 1)));
                TextView alpha = (TextView) row.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "alpha"));
                alpha.setText(letter);
                alpha.setVisibility(first ? View.VISIBLE : View.GONE);
                row.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "view_item_top_line"))
                        .setVisibility(first ? View.GONE : View.VISIBLE);
                ((TextView) row.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "name"))).setText(getItem(position).getCountryName());
                TextView code = (TextView) row.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "code"));
                // The code keeps clear of the letter index laid over the list's right end.
                ((ViewGroup.MarginLayoutParams) code.getLayoutParams()).rightMargin = view.getLetterListView().getLayoutParams().width;
                // E.g. code 86 shows as +86.
                code.setText("+" + getItem(position).getCode());
                code.setVisibility(hideCode ? View.GONE : View.VISIBLE);
                return row;
            }
        });
        view.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // getItemAtPosition counts header rows in the position, and a header's item is not
                // a CountryBean, so taps on headers are skipped.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof CountryBean) {
                    finish((CountryBean) item);
                }
            }
        });

        final TextView overlay = view.getLetterOverlay();
        final Runnable hideOverlay = new Runnable() {
            @Override
            public void run() {
                overlay.setVisibility(View.INVISIBLE);
            }
        };
        view.getLetterListView().setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                overlay.setText(letter);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first makes the overlay vanish one second after the
                // last letter change, not after the first.
                overlay.removeCallbacks(hideOverlay);
                overlay.postDelayed(hideOverlay, 1000);
                // The first area from this letter on, below the hot header.
                int position = 0;
                // E.g. letters A, A, B, D and a touch on C: indexes 0 to 2 sort before C, so
                // position stops at 3. A letter after all of them stops on the last row, and an
                // empty list leaves position 0.
                while (position < all.size() - 1 && letter(all.get(position)).compareTo(letter) < 0) {
                    position++;
                }
                // setSelection positions count the header views, so their number is added.
                view.getListView().setSelection(view.getListView().getHeaderViewsCount() + position);
            }
        });
        return view;
    }

    /**
     * Takes the hot list too, since it is passed in as a list of an AllBean subtype.
     */
    private static List<CountryBean> countries(List<? extends AreaBean.AllBean> areas) {
        List<CountryBean> countries = new ArrayList<>();
        for (AreaBean.AllBean area : areas) {
            countries.add(new CountryBean(area.getAreaName(), area.getAreaCode()));
        }
        return countries;
    }

    /** The letter an area is listed under: the first of its name. */
    private static String letter(CountryBean country) {
        // The index jump compares these uppercased strings; e.g. "brazil" is listed under B.
        return country.getCountryName().substring(0, 1).toUpperCase();
    }

    private void finish(CountryBean countryBean) {
        // A detached fragment has no manager; then only the callback runs.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        if (callback != null) {
            // A null bean means the back button was used.
            callback.onFinish(countryBean);
        }
    }
}
