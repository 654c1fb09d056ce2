/*
 * Shows a list of community articles in a RecyclerView, with one footer row after the last
 * article. Each row has a title, date, thumbnail, highlight badge and red dot; the footer shows
 * either a loading message or an end-of-list line. The article list belongs to the caller and is
 * read on every bind, so changes appear after a notify call or setFooterStatus. Tapping a row
 * opens its link in a CommonWebFr inside the host activity. If PlatformContext marks that article
 * with a red dot, the tap also reports it to RequestManager, updates PlatformRedDotInfo and drops
 * the local entry.
 */
package epd.module.Community.summary.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.entrance.RequestManager;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.bean.CommuSumActvityBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to size-1 are articles and position size is the footer; an empty list shows neither.
 */
public class CommuSumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so rows added or cleared by the owner are picked up on the
     * next bind.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens;
    private LayoutInflater mInflater;
    /**
     * Used only by the NO_DATA footer to compare the first child's height with the list's own
     * height.
     */
    private RecyclerView mRecyclerView;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer mode, LOADING or NO_DATA; it is read only in onBindViewHolder, so a change shows
     * after a rebind, which setFooterStatus requests.
     */
    private int currentStatus = LOADING;
    /**
     * 正在加载
     */
    public static final int LOADING = 0;
    /**
     * 没有数据
     */
    public static final int NO_DATA = 1;

    public CommuSumAdapter(Context context, ArrayList<CommuSumActvityBean.ResultBean> resultBeens, RecyclerView recyclerView) {
        mContext = context;
        this.resultBeens = resultBeens;
        mRecyclerView = recyclerView;
        // With a null context the inflater stays null and onCreateViewHolder returns null for
        // every view type.
        if (context != null)
            mInflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater != null) {
            switch (viewType) {
                case TYPE_NORMAL:
                    return new NormalViewHolder(
                            mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_commu_sum_act_item"), parent, false), listener);
                case TYPE_FOOTER:
                    return new FooterViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_recyclerview_footer"), parent, false));
            }
        }
        // Reached when there is no inflater or the view type matches neither constant.
        return null;
    }

    //点击事件
    private OnRvItemClickListener listener = new OnRvItemClickListener() {
        @Override
        public void onClick(View v, int position) {
            // Only the row's root LinearLayout gets this listener, so this check limits the action
            // to row taps; a tap while the rows are being updated has no position and is ignored.
            if (v instanceof LinearLayout && position != RecyclerView.NO_POSITION) {
                CommonWebFr commuSumDetailFr = new CommonWebFr();
                Bundle mBundle = new Bundle();
                mBundle.putString("Url", resultBeens.get(position).getIphoneUrl());
                commuSumDetailFr.setArguments(mBundle);
                ((FragmentContainerActivity) mContext).replaceFr(commuSumDetailFr, "");

                // Clears at most one red dot: the first entry whose id equals the tapped article's
                // id.
                if (PlatformContext.getInstance().getRedDotBean() != null && PlatformContext.getInstance().getRedDotBean().getNews() != null) {
                    List<RedDotBean.NewsBean> redList = PlatformContext.getInstance().getRedDotBean().getNews();
                    for (RedDotBean.NewsBean newsBean : redList) {
                        if (newsBean.getId() == resultBeens.get(position).getId()) {
                            // The rebind is only queued here; by the time it runs the entry has
                            // been removed below, so onBindViewHolder finds no match and hides the
                            // dot.
                            notifyItemChanged(position);
                            RequestManager.dismissPlatformRedDot("news", newsBean.getId());
                            // The key is chosen from pftype: 1 news, 0 notice, 4 event, 2 guide;
                            // any other value passes an empty string.
                            PlatformRedDotInfo.getInstance().updateValue(
                                    newsBean.getPftype() == 1 ? "__kNewsNewsIdStr__" :
                                            newsBean.getPftype() == 0 ? "__kNewsNoticeIdStr__" :
                                                    newsBean.getPftype() == 4 ? "__kNewsEventIdStr__" :
                                                            newsBean.getPftype() == 2 ? "__kNewsGuideIdStr__" : "");
                            // Removing while iterating works only because the loop breaks right
                            // after; another iteration would throw
                            // ConcurrentModificationException.
                            redList.remove(newsBean);
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.txtTitle.setText(resultBeens.get(position).getTitle());
            // A creation time of 0 clears the date text, so a recycled row never keeps the
            // previous article's date.
            if (resultBeens.get(position).getCrtime() != 0) {
                String data = resultBeens.get(position).getCrtime() + "";
                normalViewHolder.txtData.setText(CommonUtil.formatDate(data));
            } else {
                normalViewHolder.txtData.setText("");
            }
            int efunOrQfunDrawableId = CommonUtil.getEfunOrQfunDrawableId(mContext, "video_image_loading");
            // The same loading drawable serves as placeholder and as error image, so a failed or
            // missing thumbnail keeps showing it.
            Glide.with(mContext).load(resultBeens.get(position).getSmallpic()).error(efunOrQfunDrawableId).placeholder(efunOrQfunDrawableId).into(normalViewHolder.imgIcon);

            //0为默认1为热门2为精华3为置顶
            switch (resultBeens.get(position).getHot()) {
                // Values outside 0 to 3 match no case and keep the title colour and badge from
                // whatever row this holder showed before.
                case 0:
                    normalViewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_gray_595959")));
                    normalViewHolder.imgStatus.setVisibility(View.GONE);
                    // The badge image is set even though it is hidden.
                    normalViewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_hot"));
                    break;
                case 1:
                    normalViewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_red_F00056")));
                    normalViewHolder.imgStatus.setVisibility(View.VISIBLE);
                    normalViewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_hot"));
                    break;
                case 2:
                    normalViewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_green_3bb273")));
                    normalViewHolder.imgStatus.setVisibility(View.VISIBLE);
                    normalViewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_elite"));
                    break;
                case 3:
                    normalViewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_orange_ff9513")));
                    normalViewHolder.imgStatus.setVisibility(View.VISIBLE);
                    normalViewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_top"));
                    break;
            }

            //link为空字符串时，点击没有反应
            normalViewHolder.root.setClickable(!TextUtils.isEmpty(resultBeens.get(position).getIphoneUrl()));
            //显示红点
            normalViewHolder.redDot.setVisibility(View.GONE);
            if (PlatformContext.getInstance().getRedDotBean() != null && PlatformContext.getInstance().getRedDotBean().getNews() != null) {
                List<RedDotBean.NewsBean> redList = PlatformContext.getInstance().getRedDotBean().getNews();
                // The dot is hidden first and shown on the first match, so with no red dot data or
                // an empty list a recycled holder shows none.
                for (RedDotBean.NewsBean newsBean : redList) {
                    if (resultBeens.get(position).getId() == newsBean.getId()) {
                        normalViewHolder.redDot.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (currentStatus) {
                case LOADING:
                    footerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    footerViewHolder.tvStatus.setText(LanguageUtil.getString(mContext, "recyclerview_footer_loading"));
                    break;
                case NO_DATA:
                    // Measures the first child currently laid out, assuming every row has that
                    // height.
                    View item = mRecyclerView.getChildAt(0);
                    // Before any child is laid out this is null, and the end text keeps its
                    // previous visibility.
                    if (item != null) {
                        // For example, rows of 180 px with 7 articles give 7 × 180 = 1260, which
                        // is at least a 1100 px list, so the text shows; with 5 articles, 900 is
                        // too little and it hides.
                        if (item.getHeight() * (getItemCount() - 1) >= mRecyclerView.getHeight()) {
                            EfunLogUtil.logI("子项数量：" + (getItemCount() - 1));
                            footerViewHolder.tvStatus.setVisibility(View.VISIBLE);
                        } else {
                            EfunLogUtil.logI("数据不占满全屏，不显示我是有底线的文案");
                            footerViewHolder.tvStatus.setVisibility(View.GONE);
                        }
                    }

                    footerViewHolder.mProgressBar.setVisibility(View.GONE);
                    footerViewHolder.tvStatus.setText(LanguageUtil.getString(mContext, "footer_line"));
                    // The background is set only in NO_DATA; LOADING does not reset it on a footer
                    // holder that is reused.
                    footerViewHolder.llFooter.setBackgroundColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_bg")));
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        // 10 articles give 11 items; 0 articles give 0, so the footer disappears too.
        return resultBeens.size() == 0 ? 0 : resultBeens.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 articles, position 10 is the footer and 0 to 9 are rows.
        return position == resultBeens.size() ? TYPE_FOOTER : TYPE_NORMAL;
    }


    /**
     * 到底时改变FooterView 为正在加载或我是有底线的
     *
     * @param status 传入 {@link #LOADING} 或 {@link #NO_DATA}
     */
    public void setFooterStatus(int status) {
        currentStatus = status;
        // Rebinds every item, rows included, not only the footer.
        notifyDataSetChanged();
    }


    /**
     * Looks up its views once by resource name and forwards root clicks with the current position
     * to the adapter's listener.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle;
        TextView txtData;
        ImageView imgIcon;
        ImageView imgStatus;
        ImageView redDot;
        LinearLayout root;
        OnRvItemClickListener listener;


        public NormalViewHolder(View itemView, OnRvItemClickListener listener) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ly_root_recyle"));
            txtTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "txt_title"));
            txtData = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "txt_data"));
            imgIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "img_sum_act_item"));
            imgStatus = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "img_status"));
            redDot = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_commu_news_red_dot"));

            // Registering makes the root clickable; onBindViewHolder then switches clickability
            // off for rows with an empty link.
            root.setOnClickListener(this);
            this.listener = listener;
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at tap time, not bind time, so it stays
            // correct after inserts.
            listener.onClick(v, getAdapterPosition());

        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView mProgressBar;
        TextView tvStatus;
        LinearLayout llFooter;

        private FooterViewHolder(View itemView) {
            super(itemView);
            llFooter = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ll_recycler_view_foot"));
            mProgressBar = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_footer_loading"));
            tvStatus = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_recycler_view"));
            // The animated loading image is loaded once when the holder is created, not on each
            // bind.
            Glide.with(itemView.getContext()).load(CommonUtil.getEfunOrQfunDrawableId(itemView.getContext(),"loading")).asGif().into(mProgressBar);
        }
    }

}
