/*
 * Declares the view–presenter pair for the personal-info screen. The presenter loads the profile,
 * the pick-list data and the reward offers, submits profile edits and claims a reward, and pushes
 * each result into the view. The view exposes showLoading and stopLoading so the presenter can
 * bracket its requests with a loading animation.
 */
package epd.module.Person.security.info;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;

import java.util.List;

public interface PersonSafeInfoContract {
    interface View extends BaseView<Presenter> {

        //设置资料信息
        void setMemberInfo(MemberInfo memberInfo);

        //设置地区数据
        void setAreaList(AreaBean areaBean);

        //设置职业数据
        void setJobList(List<PullDownDataBean.DataBean.ProfessionBean> professionBeans);

        //设置游戏数据
        void setGameTypeList(List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList);

        /**
         * 获取奖励
         */
        void onGetReward();

        /**
         * 显示绑定奖励内容
         */
        void showBindPhoneGift(PersonSafePerfectInfoGiftBean bean);

        /**
         * The presenter calls these around each request, and a chained request can call
         * showLoading again before the earlier one has been stopped.
         */
        void showLoading();
        void stopLoading();
    }

    interface Presenter extends BasePresenter {

        //加载资料信息
        void loadMemberInfo();

        //加载下拉数据列表
        void loadPullDataList();

        
        //修改用户信息
        void updateMemberInfo(String nickname,String sex,String birthday,String area,String job,String gameType,String address);

        /**
         * 获取奖励内容
         */
        void getRewardContent();

        /**
         * 领取奖励
         */
        void rewardGift(String goodId);
    }
}
