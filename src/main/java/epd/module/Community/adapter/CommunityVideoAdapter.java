/*
 * Binds a list of video items to RecyclerView rows, each with a title and a thumbnail. A row gets
 * a red dot when its item's id appears in the platform's red-dot video list. The click listener is
 * handed to each view holder when the holder is created, and a row is clickable only when its item
 * has a URL.
 */
package epd.module.Community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.config.PlatformContext;
import epd.config.bean.RedDotBean;
import epd.module.Community.video.bean.CommuVideoBean;
import epd.utils.CommonUtil;

import java.util.List;

public class CommunityVideoAdapter extends RecyclerView.Adapter<CommunityVideoViewHolder>
{
    private Context mContext;
    private List<CommuVideoBean.ResultBean> resultBeans;
    private OnRvItemClickListener listener;

    public void setListener(OnRvItemClickListener listener)
    {
        this.listener = listener;
    }

    public CommunityVideoAdapter(Context mContext, List<CommuVideoBean.ResultBean> resultBeans)
    {
        this.mContext = mContext;
        this.resultBeans = resultBeans;
    }

    @Override
    public CommunityVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(mContext).inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_commu_video_youtube_item"), viewGroup, false);
        // The listener is read here, when a holder is made, so setListener has to be called before
        // rows are created for clicks to reach it.
        return new CommunityVideoViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CommunityVideoViewHolder holder, int i)
    {
        holder.txtTitle.setText(resultBeans.get(i).getTitle());
        Glide.with(mContext).load(resultBeans.get(i).getPic()).placeholder(CommonUtil.getEfunOrQfunDrawableId(mContext, "video_image_loading")).into(holder.imgIcon);
        // An empty or null URL makes the row unclickable, and the flag is set on every bind so a
        // recycled row does not keep an old value.
        holder.root.setClickable(!TextUtils.isEmpty(resultBeans.get(i).getUrl()));
        //设置红点
        holder.redDot.setVisibility(View.GONE);
        if (null != PlatformContext.getInstance().getRedDotBean() && null != PlatformContext.getInstance().getRedDotBean().getVideo())
        {
            List<RedDotBean.VideoBean> videoList = PlatformContext.getInstance().getRedDotBean().getVideo();
            // The dot is hidden first and turns visible on the first matching id, so with no
            // red-dot data, no video list or an empty one, a recycled holder shows none.
            for (RedDotBean.VideoBean videoBean : videoList)
            {
                // The item's id goes through Integer.valueOf before it is compared with each
                // red-dot video id.
                if (videoBean.getId() == Integer.valueOf(resultBeans.get(i).getId()))
                {
                    holder.redDot.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows, so no bind is asked for.
        return resultBeans == null ? 0 : resultBeans.size();
    }
}
