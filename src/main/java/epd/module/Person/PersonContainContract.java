/*
 * Declares both sides of the personal center. The view receives the module grid, member data and
 * new avatar the presenter prepares, and shows or stops loading.
 */
package epd.module.Person;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

/**
 * Pairs the personal center screen with its presenter: the member's profile, the grid of person
 * modules and the avatar upload.
 */
public interface PersonContainContract {

    interface Presenter extends BasePresenter {

        /**
         * Takes a path to the picked picture.
         */
        void uploadImage(String path);

        void parseBaseModuleInfo();
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void stopLoading();

        void afterLoadMember();

        void setBaseModuleInfo(ArrayList<BaseModuleInfo> personModuleBeens);

        void refreshGridView();

        void refreshMemberIcon(String iconUrl);
    }
}
