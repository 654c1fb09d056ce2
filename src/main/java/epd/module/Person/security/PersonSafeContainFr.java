/*
 * Shows the account-security pages as tabs on a pager whose paging is turned off, with a red dot
 * on any tab that has a pending item. initData builds an ordered list of BaseModuleInfo entries
 * (title, page fragment class name, module id key) that depends on the login type, and hands it to
 * a BaseModuleFrAdapter bound to the SlidingTabLayout. Each tab's dot follows PlatformRedDotInfo's
 * value for that tab's module id. All tabs are redrawn on every onResume, and single tabs are
 * updated from RedDotEvents delivered on the main thread through EventBus.
 */
package epd.module.Person.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.module.Person.security.account.view.PersonSafeAccountFr;
import epd.module.Person.security.info.view.PersonSafeInfoFr;
import epd.module.Person.security.mail.view.PersonSafeMailFr;
import epd.module.Person.security.phone.view.PersonSafePhoneFr;
import epd.utils.language.LanguageUtil;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonSafeContainFr extends BaseContainFragment{
    private SlidingTabLayout stl;
    private CustomViewPager mViewPager;
    /**
     * List index equals tab index, which is why getModulePosition and initTitleRedDot can pass a
     * list position straight to the tab strip as a tab position.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    BaseModuleFrAdapter fragmentPagerAdapter;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_contain");
    }

    @Override
    protected void onActivityCreated(@Nullable View view, Bundle savedInstanceState) {
        // initView has to run first, because initData calls setAdapter and setViewPager on the
        // views that initView looks up.
        initView(view);
        initData(savedInstanceState);
        // This runs again for each new view of the fragment (back from a screen that replaced it);
        // EventBus takes one registration, undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the dot of every tab from the current counters, so any value that changed
        // while the fragment was in the background shows when it comes back.
        initTitleRedDot();
    }

    private void initData(Bundle bundle) {

        PlatformContext.getInstance().getMember();
        // initData runs again for each new view, so without this clear the list would keep the old
        // entries and a second run would give six tabs instead of three.
        moduleBeens.clear();
        BaseModuleInfo modulePhoneInfo = new BaseModuleInfo(
                LanguageUtil.getString(getActivity(), "person_account_phone_verification"),
                PersonSafePhoneFr.class.getName(),
                "__kPhoneVerifyIdStr__");
        moduleBeens.add(modulePhoneInfo);

        // Exactly one of the mail tab and the account tab is added, because the two conditions are
        // opposites, so there are always three tabs. With the matching login type the order is
        // phone, mail, info; otherwise it is phone, info, account.
        if("efun".equals(PlatformContext.getInstance().getLoginType())) {
            BaseModuleInfo moduleMailInfo = new BaseModuleInfo(
                    LanguageUtil.getString(getActivity(), "person_account_email_verification"),
                    PersonSafeMailFr.class.getName(),
                    "__kEmailVerifyIdStr__");
            moduleBeens.add(moduleMailInfo);
        }
        BaseModuleInfo moduleInfo = new BaseModuleInfo(
                LanguageUtil.getString(getActivity(), "person_account_info_verification"),
                PersonSafeInfoFr.class.getName(),
                "__kPersonalInfoIdStr__");
        moduleBeens.add(moduleInfo);

        if(!"efun".equals(PlatformContext.getInstance().getLoginType())) {
            BaseModuleInfo moduleAccountInfo = new BaseModuleInfo(
                    LanguageUtil.getString(getActivity(), "person_safe_account"),
                    PersonSafeAccountFr.class.getName(),
                    "__kMemberIdStr__");
            moduleBeens.add(moduleAccountInfo);
        }
        // The child fragment manager is used, so the tab pages are nested under this fragment and
        // go away with it.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
        mViewPager.setAdapter(fragmentPagerAdapter);
        stl.setViewPager(mViewPager);
    }

    private void initView(View view) {
        ((FragmentContainerActivity) getActivity()).showTitleView();
        stl = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "stl_person_safe"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_safe"));
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected void setOnClickEvent() {

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * 根据module id获取位置
     */
    private int getModulePosition(String moduleId){
        // The field is created at declaration and never set to null, so in practice only an empty
        // list hits this early return of -1.
        if(moduleBeens == null || moduleBeens.isEmpty()){
            return -1;
        }
        for (int i=0; i<moduleBeens.size(); i++){
            BaseModuleInfo baseModule = moduleBeens.get(i);
            if(baseModule.getModuleId().equals(moduleId)){
                return i;
            }
        }
        return -1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshModuleTitleRedDot(PlatformRedDotInfo.RedDotEvent event){
        int position = getModulePosition(event.getModuleId());
        // Keys of other modules (e.g. "3" from a web page's bridge) have no tab here.
        if (position < 0) {
            return;
        }
        // A counter above zero shows a dot, and zero or a negative value clears the tab's badge.
        // Because the value is read back from PlatformRedDotInfo, an event only says which tab to
        // look at.
        if(PlatformRedDotInfo.getInstance().getValue(event.getModuleId()) > 0) {
            stl.showDot(position);
        }else{
            stl.hideMsg(position);
        }
    }

    private void initTitleRedDot() {
        for(int i=0; i<moduleBeens.size(); i++){
            if(PlatformRedDotInfo.getInstance().getValue(moduleBeens.get(i).getModuleId()) > 0) {
                stl.showDot(i);
            }else{
                stl.hideMsg(i);
            }
        }
    }

}
