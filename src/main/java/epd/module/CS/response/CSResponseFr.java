/*
 * Shows the player's questions in a list whose adapter shares the fragment's own ArrayList.
 * loadData sends a GET with the member's credentials to the preferred platform url. On a "1000"
 * code the answer replaces the list contents and the adapter is told to redraw. onActivityCreated
 * must have run before the answer arrives, because the callback uses mAdapter.
 */
package epd.module.CS.response;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.CommonConstants;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.adapter.CSResponseAdapter;
import epd.module.CS.response.bean.CSResponseBean;
import epd.module.Common.base.BaseContainFragment;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 3-4, the player's questions (cs_getList), loaded each time the tab shows.
 */
public class CSResponseFr extends BaseContainFragment {

    /**
     * Passed to the adapter by reference, so it has to be changed in place with clear and addAll,
     * never replaced.
     */
    private ArrayList<CSResponseBean.ResultBean> resultBeens = new ArrayList<>();
    private CSResponseAdapter mAdapter;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_response");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "rv_cs_response"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CSResponseAdapter(getActivity(), resultBeens);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // The member is used without a check, so getMember must return one here.
        Member member = PlatformContext.getInstance().getMember();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", member.getUid());
        paramsMap.put("sign", member.getSign());
        paramsMap.put("timestamp", member.getTimestamp());
        paramsMap.put("language", member.getLanguage());
        paramsMap.put("platform", PlatformContext.getInstance().getArea());
        paramsMap.put("gameCode", PlatformContext.getInstance().getGameCode());

        // The base url comes from the platform url map under the preferred-url key, and the list
        // path is appended to it.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get(CommonConstants.CdnUrl.PLATFORM_PREFERRED_URL) + CommonConstants.RequestShtml.CS_GET_LIST)
                .params(paramsMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The code is checked on a plain JSONObject first. Any other code, or
                            // none, returns with the old list kept.
                            if (!"1000".equals(new JSONObject(result).optString("code"))) {
                                return;
                            }
                            // Cleared only after the code check, so a failed answer never blanks
                            // the list.
                            resultBeens.clear();
                            resultBeens.addAll(new Gson().fromJson(result, CSResponseBean.class).getResult());
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // Text that isn't JSON ends up here and also leaves the list
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed request is only logged; the list keeps what it showed before.
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();
        EpdRequestClient.newCall(epdRequestBean, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
