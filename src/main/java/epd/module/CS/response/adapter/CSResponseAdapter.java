/*
 * Binds each question to a row and wires its tap. The tap may lower the cs count, then opens the
 * detail fragment in the host activity, with the question's id and title as arguments. The list
 * belongs to the caller and is read by position, so the caller refreshes it in place and calls
 * notifyDataSetChanged.
 */
package epd.module.CS.response.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.constant.ModuleConstants;
import epd.module.CS.response.bean.CSResponseBean;
import epd.module.CS.response.detail.view.CSResponseDetailFr;
import epd.module.FragmentContainerActivity;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;

/**
 * The player's questions: title, time and reply state, a red dot on an unread staff reply. A tap
 * opens the question's detail; an unread reply then counts as seen in the cs red dot.
 */
public class CSResponseAdapter extends RecyclerView.Adapter<CSResponseAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CSResponseBean.ResultBean> mBeen;

    public CSResponseAdapter(Context context, ArrayList<CSResponseBean.ResultBean> been) {
        this.mContext = context;
        this.mBeen = been;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_cs_response_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CSResponseBean.ResultBean bean = mBeen.get(position);
        // Unread needs both a staff reply and not yet seen. For example, isReply true and hasRead
        // false gives the dot; isReply false never does, whatever hasRead says.
        final boolean unread = bean.isIsReply() && !bean.isHasRead();
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreatedTime());
        // The state text depends on isReply alone.
        holder.tvState.setText(LanguageUtil.getString(mContext, bean.isIsReply() ? "cs_response_replied" : "cs_response_waiting"));
        holder.ivRedDot.setVisibility(unread ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed at bind time. The adapter never changes hasRead, so this row keeps its dot
                // until the list is fetched again.
                if (unread) {
                    PlatformRedDotInfo.getInstance().updateValue(ModuleConstants.BaseModuleId.CS_ID);
                }
                // The detail is opened through a cast of mContext, so the adapter must be built
                // with the FragmentContainerActivity as its context.
                CSResponseDetailFr detailFr = new CSResponseDetailFr();
                Bundle bundle = new Bundle();
                // CSResponseDetailFr reads these two keys back to load the thread and to send a
                // follow-up.
                bundle.putInt(CSResponseDetailFr.ARG_TGPPID, bean.getTgppid());
                bundle.putString(CSResponseDetailFr.ARG_TITLE, bean.getTitle());
                detailFr.setArguments(bundle);
                ((FragmentContainerActivity) mContext).replaceFr(detailFr, ModuleConstants.CSModuleId.RESPONSE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeen.size();
    }

    /**
     * Looks the four views up by name once per holder, so binding a recycled row does no lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvTime, tvState;
        ImageView ivRedDot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_title"));
            tvTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_time"));
            tvState = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_state"));
            ivRedDot = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_cs_response_red_dot"));
        }
    }
}
