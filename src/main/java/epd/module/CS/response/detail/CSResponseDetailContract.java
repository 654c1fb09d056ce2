/*
 * Declares the calls each way between the detail screen and its presenter. The screen asks for the
 * thread, a picture upload or a follow-up, and the presenter answers through the View methods.
 */
package epd.module.CS.response.detail;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;

/**
 * Pairs a question's detail screen (its thread, the pictures and the follow-up) with its presenter.
 */
public interface CSResponseDetailContract {

    interface Presenter extends BasePresenter {

        void getQuestionDetail(int tgppid);

        /** Uploads the picture at imageUri for the picture slot index. */
        void uploadImage(String imageUri, int index);

        /**
         * filePath carries the uploaded pictures' urls joined by commas, as the detail screen
         * builds it.
         */
        void commitQuestion(int questionId, String problemTitle, String problemContent, String filePath);
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void stopLoading();

        /**
         * The detail screen replaces the thread it shows with the bean's result.
         */
        void setData(CSResponseDetailBean bean);

        void showUploadLoading();

        void stopUploadLoading();

        /** The uploaded picture's url, which the follow-up sends, for slot index. */
        void setImageUrl(String imageUrl, int index);

        /** Shows the local picture in slot index. */
        void putImageToView(String imageUri, int index);

        void clearContentAndPic();
    }
}
