/*
 * Declares both sides of the comments-and-likes page. The presenter fetches the unread count and
 * pages of interactions and hands them to the view through setUnReadSize and setData. The view
 * shows or stops the loading indicator and picks between the list and its empty text.
 */
package epd.module.Person.message.comment;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;

import java.util.ArrayList;

/**
 * Pairs the comments-and-likes page with its presenter: the unread count, then the list in pages.
 */
public interface PersonMessageCommentContract {

    interface Presenter extends BasePresenter {

        void getUnReadComments();

        /** currentPage counts from 0. */
        void getInteractMsg(int currentPage, int pageSize, boolean isLoadMore);

        void refreshCall();

        void loadMoreCall();
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void stopLoading();

        void setUnReadSize(int unReadSize);

        void showRecyclerViewOrNot();

        /** The presenter hands over the same list each time, refilled. */
        void setData(ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> data);
    }
}
