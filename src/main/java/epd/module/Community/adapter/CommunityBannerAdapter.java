/*
 * Shows banner pictures as pages of a pager, one ImageView per page, and opens a banner's link in
 * a web fragment when it is tapped. The list of views sets the page count, and the list of beans
 * is matched to it by index. A page gets a picture and a click action only when both lists are the
 * same size and that bean has a URL. Views are added to and removed from the container but stay in
 * the list, so the same ImageView is reused each time a page comes back.
 */
package epd.module.Community.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.bean.CommuBannerBean;
import epd.module.FragmentContainerActivity;
import epd.utils.ScreenHelper;

import java.util.ArrayList;

public class CommunityBannerAdapter extends PagerAdapter
{
    private ArrayList<ImageView> imageViews;
    private ArrayList<CommuBannerBean.ResultBean> resultBeens;
    private Activity mContext;
    private ScreenHelper screenHelper;

    public CommunityBannerAdapter(Activity context, ArrayList<ImageView> imageViews, ArrayList<CommuBannerBean.ResultBean> resultBeens)
    {
        this.mContext = context;
        this.imageViews = imageViews;
        this.resultBeens = resultBeens;
        screenHelper = new ScreenHelper(context);
    }

    @Override
    public int getCount()
    {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        container.addView(imageViews.get(position));
        // If the two lists differ in size or the URL is empty, the page is still added but loads
        // no picture and has no click action.
        if (resultBeens.size() == imageViews.size() && EfunStringUtil.isNotEmpty(resultBeens.get(position).getUrl()))
        {
            // This is rebuilt for each page so the orientation is read now: portrait loads the small
            // picture, landscape the big one, as CommunityContainFr does.
            screenHelper = new ScreenHelper(mContext);
            Glide.with(mContext).load(screenHelper.isPortrait() ? resultBeens.get(position).getSmallpic() : resultBeens.get(position).getBigpic()).into(imageViews.get(position));
            imageViews.get(position).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CommonWebFr commuSumDetailFr = new CommonWebFr();
                    Bundle mBundle = new Bundle();
                    // The bean is looked up by the captured position at tap time, and its URL
                    // reaches the web fragment through the arguments bundle.
                    mBundle.putString("Url", resultBeens.get(position).getUrl());
                    commuSumDetailFr.setArguments(mBundle);
                    ((FragmentContainerActivity) mContext).replaceFr(commuSumDetailFr, "");
                    ((FragmentContainerActivity) mContext).getIvBack().setVisibility(View.VISIBLE);
                    ((FragmentContainerActivity) mContext).setBackImage(EfunResourceUtil.findDrawableIdByName(mContext, "epd_commu_btn_back"));
                }
            });
        }
        // The view itself is the page key, which isViewFromObject matches by identity.
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(imageViews.get(position));
    }
}
