/*
 * Loads the signed-in member's interaction messages for the comment tab and passes them to the
 * view. start must run first: it caches the member whose uid, sign and timestamp sign every
 * request, then asks for the unread count. refreshCall requests page 0 and replaces the list,
 * while loadMoreCall requests the page after the last one returned and appends it. Both callbacks
 * stop the loading state on success and on error alike, and only a response whose code is "1000"
 * changes any state.
 */
package epd.module.Person.message.comment.presenter;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.Person.message.comment.PersonMessageCommentContract;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMessageCommentPresenter implements PersonMessageCommentContract.Presenter {

    private Context mContext;
    private PersonMessageCommentContract.View mView;
    /**
     * Sent as pageSize with every page request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Both values come from the latest successful page response, so mCurrentPage is the page index
     * the server reports, not the one requested.
     */
    private int mCurrentPage, totalPage;
    private Gson mGson;
    private Member mMember;
    /**
     * One list instance is kept for the presenter's lifetime, and the same instance is passed to
     * the view each time.
     */
    private ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> data = new ArrayList<>();

    public PersonMessageCommentPresenter(Context mContext, PersonMessageCommentContract.View view) {
        this.mContext = mContext;
        this.mView = view;
        mGson = new Gson();
    }

    @Override
    public void start() {
        // The member is read only here, so the request methods fail if they are called before
        // start.
        mMember = PlatformContext.getInstance().getMember();
        getUnReadComments();
    }

    @Override
    public void getUnReadComments() {
        mView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("platform", PlatformContext.getInstance().getArea());

        // The URL is the preferred platform base from the URL map plus the endpoint name, and the
        // count is fetched with GET.
        EpdRequestBean requestBean = new EpdRequestBean.Builder().url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "msg_getUnreadInteractMsgCount.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Any other code only ends the loading state. A body that cannot be
                            // parsed is just printed.
                            if ("1000".equals(jsonObject.optString("code"))) {
                                int unReadSize = jsonObject.optInt("result");
                                mView.setUnReadSize(unReadSize);
                                // The count is set before the view is asked to decide whether to
                                // show the list.
                                mView.showRecyclerViewOrNot();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void getInteractMsg(int currentPage, int pageSize, final boolean isLoadMore) {
        // Load-more skips the full loading indicator, but stopLoading is still called when its
        // response arrives.
        if (!isLoadMore) {
            mView.showLoading();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(mMember.getUid()));
        paramsMap.put("sign", mMember.getSign());
        paramsMap.put("timestamp", mMember.getTimestamp());
        paramsMap.put("language", mMember.getLanguage());
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        paramsMap.put("currentPage", String.valueOf(currentPage));
        paramsMap.put("pageSize", String.valueOf(pageSize));

        EpdRequestBean requestBean = new EpdRequestBean.Builder().url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "msg_getInteractMsgPage.shtml")
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("1000")) {
                                // The same body is parsed again with Gson, this time into the
                                // typed bean.
                                PersonMessageCommentBean messageCommentBean = mGson.fromJson(result, PersonMessageCommentBean.class);
                                totalPage = messageCommentBean.getResult().getTotalPage();
                                mCurrentPage = messageCommentBean.getResult().getPageIndex();
                                // Refresh replaces the list and load-more appends to it. For
                                // example, with a page size of 10, a refresh gives 10 items and
                                // one load-more brings the total to 20.
                                if (!isLoadMore) {
                                    data.clear();
                                }
                                data.addAll(messageCommentBean.getResult().getResult());
                                mView.setData(data);
                                // Page indexes start at 0, so with totalPage 3 the last page is
                                // index 2 (2 + 1 == 3). Only then, and only if the stored
                                // comment-and-like count is positive, is the value for "1-3-2"
                                // updated. That is the comment tab's module id in the container.
                                if (mCurrentPage + 1 == totalPage && PlatformContext.getInstance().getRedDotBean().getCommentAndLike() > 0) {
                                    PlatformRedDotInfo.getInstance().updateValue("1-3-2", PlatformContext.getInstance().getRedDotBean().getCommentAndLike());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        // Page requests use POST, unlike the GET used for the unread count.
        EpdRequestClient.newCall(requestBean, EpdRequestClient.EnumRequest.POST).execute();
    }

    @Override
    public void refreshCall() {
        getInteractMsg(0, PAGE_SIZE, false);
    }

    @Override
    public void loadMoreCall() {
        // With the last reported pageIndex at 1, this asks for page 2. Before any successful
        // response it is 0, so this asks for page 1.
        getInteractMsg(mCurrentPage + 1, PAGE_SIZE, true);
    }
}
