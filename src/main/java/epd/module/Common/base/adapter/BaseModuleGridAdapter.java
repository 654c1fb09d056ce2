/*
 * Fills a GridView with one cell per BaseModuleInfo entry, showing its name, its icon loaded by
 * Glide and a red dot. The list is the caller's own reference, so the owner and this adapter see
 * the same entries. Each cell's layout and view ids are resolved by resource name at runtime.
 */
package epd.module.Common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 基于BaseModuleInfo模型的grid适配器
 */
public class BaseModuleGridAdapter extends BaseAdapter {

    ArrayList<BaseModuleInfo> moduleBeens;

    Context ctx;


    LayoutInflater li;

    /**
     * Holds the three looked-up child views and is stored as the cell's tag, so a recycled
     * convertView skips the findViewById calls.
     */
    class ViewHolder {

        public TextView title;
        public ImageView imageView;
        public ImageView redDot;
    }

    private BaseModuleGridAdapter() {

    }

    public BaseModuleGridAdapter(ArrayList<BaseModuleInfo> moduleBeens, Context ctx) {
        this.moduleBeens = moduleBeens;
        this.ctx = ctx;
        li = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return moduleBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflates with the parent but without attaching, so the GridView can add the cell
            // itself.
            convertView = li.inflate(EfunResourceUtil.findLayoutIdByName(ctx, "epd_fr_commu_gird_item"), parent, false);
            mViewHolder.title = (TextView) convertView.findViewById(EfunResourceUtil.findViewIdByName(ctx, "txt_commu_grid_item"));
            mViewHolder.imageView = (ImageView) convertView.findViewById(EfunResourceUtil.findViewIdByName(ctx, "img_commu_grid_item"));
            mViewHolder.redDot = (ImageView) convertView.findViewById(EfunResourceUtil.findViewIdByName(ctx, "img_commu_red_dot"));
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        int index = position;
        // The index wraps only when position exceeds the count. With 4 entries and position 9 it
        // becomes 9 % 4 = 1, while positions inside the list are used unchanged.
        if (index > getCount()) {
            index = position % getCount();
        }
        mViewHolder.title.setText(moduleBeens.get(index).getName());
        // Shows the platform's "function_icon" drawable until the remote icon arrives.
        Glide.with(ctx).load(moduleBeens.get(index).getIcon()).placeholder(CommonUtil.getEfunOrQfunDrawableId(ctx, "function_icon")).into(mViewHolder.imageView);
        String id = moduleBeens.get(index).getModuleId();
        // The dot is visible only while PlatformRedDotInfo holds a count above zero for this
        // module id. Otherwise it is GONE, so it takes no space.
        mViewHolder.redDot.setVisibility(PlatformRedDotInfo.getInstance().getValue(id) > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
