/*
 * Hosts fragments for module pages. The BaseModuleInfo overload of replaceFr creates a fragment
 * from the module's class name by reflection and stores its URL in the fragment's arguments. It
 * then calls the Fragment overload, which adds the module id to those arguments and swaps the
 * fragment into the "contain_commu" container. addFrWithFullScreen stores the id the same way but
 * lays the fragment over the "epd_full_screen" view with animations. Container and animation ids
 * are looked up by resource name on each call.
 */
package epd.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.Common.base.bean.BaseModuleInfo;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Argument key under which BaseWebFragment reads the page to load.
     */
    public static final String FRAGMENT_ARG_URL = "Url";

    public static final String FRAGMENT_ARG_MODULE_ID = "moduleId";

    public void replaceFr(Fragment targetFragment, String moduleId) {
        // Reuses any existing bundle so that arguments set earlier, such as the URL, survive when
        // the module id is added.
        Bundle bundle = targetFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(FRAGMENT_ARG_MODULE_ID, moduleId);
        targetFragment.setArguments(bundle);
        // The replace removes whatever sits in the container. A null back-stack entry lets the
        // Back key restore the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(EfunResourceUtil.findViewIdByName(this, "contain_commu"), targetFragment).addToBackStack(null).commit();
    }

    /**
     * 加载Fragment
     *
     * @param moduleBean 模块信息
     */
    public void replaceFr(BaseModuleInfo moduleBean) {
        if (null != moduleBean) {
            String moduleClass = moduleBean.getModuleClass();
            String requestUrl = moduleBean.getUrl();
            String moduleId = moduleBean.getModuleId();
            Bundle mBundle = new Bundle();
            if (TextUtils.isEmpty(moduleClass)) {
                EfunLogUtil.logE("BaseFragmentActivity->replaceFr:moduleClass为空，请检查代码！！");
            } else {
                try {
                    Class<?> className = Class.forName(moduleClass);
                    // A class that is not a BaseFragment, is missing or has no public no-argument
                    // constructor throws here. The catch below logs it and no fragment is shown.
                    BaseFragment fragment = (BaseFragment) className.newInstance();
                    // With no URL the arguments stay null, so replaceFr creates a fresh bundle for
                    // the module id.
                    if (EfunStringUtil.isNotEmpty(requestUrl)) {
                        mBundle.putString(FRAGMENT_ARG_URL, requestUrl);
                        fragment.setArguments(mBundle);
                    }
                    replaceFr(fragment, moduleId);
                } catch (Exception e) {
                    EfunLogUtil.logE("BaseFragmentActivity replaceFr参数有误", e);
                }
            }
        }
    }


    public void addFrWithFullScreen(Fragment targetFragment, String moduleId) {
        Bundle bundle = targetFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(FRAGMENT_ARG_MODULE_ID, moduleId);
        targetFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // The order is enter, exit, pop-enter, pop-exit. A pop-enter of 0 means the fragment
            // revealed by Back appears without animation.
            ft.setCustomAnimations(EfunResourceUtil.findAnimIdByName(this, "fragment_in"),
                    EfunResourceUtil.findAnimIdByName(this, "fragment_no"),
                    0,
                    EfunResourceUtil.findAnimIdByName(this, "fragment_out"));

            // The fragment is added, not replaced, so the fragment underneath stays live while
            // this one covers it.
            ft.add(EfunResourceUtil.findViewIdByName(this, "epd_full_screen"), targetFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

}
