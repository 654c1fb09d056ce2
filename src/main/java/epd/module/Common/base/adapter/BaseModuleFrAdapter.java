/*
 * Builds pager pages by reflection from a list of BaseModuleInfo entries: each position's module
 * class name is instantiated and handed that entry's module id and URL before the pager shows it.
 * Page titles and the page count come from the same list. Two lookup methods map a class name or a
 * module id back to a position.
 */
package epd.module.Common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import epd.base.BaseFragment;
import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

public class BaseModuleFrAdapter extends FragmentPagerAdapter {

    ArrayList<BaseModuleInfo> moduleInfos;

    private BaseModuleFrAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseModuleFrAdapter(FragmentManager fm, ArrayList<BaseModuleInfo> moduleInfos) {
        super(fm);
        this.moduleInfos = moduleInfos;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // The class must be a BaseFragment subclass with a public no-argument constructor. If
            // any of the three caught reflection exceptions occurs, the trace is printed and
            // getItem returns null.
            fragment = (BaseFragment) Class.forName(moduleInfos.get(position).getModuleClass()).newInstance();
            ((BaseFragment) fragment).setTypeId(moduleInfos.get(position).getModuleId());
            ((BaseFragment) fragment).setRequestUrl(moduleInfos.get(position).getUrl());

        } catch (InstantiationException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return moduleInfos.get(position).getName();
    }

    @Override
    public int getCount() {
        return moduleInfos.size();
    }

    /**
     * 根据class的包名（用于确定fragment类型），去对应名称的fragment的位置position
     */
    public int getFragmentPosition(String clazz) {
        // Returns the first matching index. When nothing matches, or the list is null, it returns
        // 0, the same as a match on the first entry. For example, a class name absent from a
        // three-entry list gives 0.
        if (moduleInfos != null) {
            for (int i = 0; i < moduleInfos.size(); i++) {
                if (moduleInfos.get(i).getModuleClass().equals(clazz)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 根据对应模块的moduleId，去对应名称的fragment的位置position
     */
    public int getFragmentPositionByModuleId(String moduleId) {
        // Uses the same scan and the same fallback to 0 as getFragmentPosition, but compares
        // module ids instead of class names.
        if (moduleInfos != null) {
            for (int i = 0; i < moduleInfos.size(); i++) {
                if (moduleInfos.get(i).getModuleId().equals(moduleId)) {
                    return i;
                }
            }
        }
        return 0;
    }

}
