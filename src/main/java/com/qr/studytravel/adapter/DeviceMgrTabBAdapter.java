/*
 * Fills device rows whose text and status come only from the row position; the item is
 * null-checked and its fields are never read. Positions 0 to 3 show the normal status, 4 and 5 the
 * abnormal one, and 6 onward the stopped one. Each status has its own text, colour and icon.
 */
package com.qr.studytravel.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.qr.studytravel.R;
import com.qr.studytravel.bean.DeviceMgrBean;
import com.qr.studytravel.cusview.recyclerview.BaseViewHolder;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;

import java.util.List;

/**
 * 关联设备
 */

public class DeviceMgrTabBAdapter extends LoadMoreAdapter<DeviceMgrBean> {


    public DeviceMgrTabBAdapter(Context mContext, List<DeviceMgrBean> listItems) {
        super(mContext, R.layout.device_mgr_list_item_b, listItems);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceMgrBean item, int position) {
        // A null item leaves the recycled row unchanged.
        if (item == null) {
            return;
        }
        // Rows are numbered from 1: position 0 appends 1 to the fixed serial prefix and subtitle,
        // and position 9 appends 10.
        int i = position + 1;
        holder.setText(R.id.item_title_tv, "设备编号：YEAI2017010200" + i);
        holder.setText(R.id.item_sub_title_tv, "客厅净水器-" + i);

        if (position < 4) {
            holder.setText(R.id.dev_status_tv, "设备正常");
            holder.setTextColor(R.id.dev_status_tv, ContextCompat.getColor(mContext, R.color.device_status_ok_color));
            holder.setImageResource(R.id.dev_status_img, R.mipmap.device_status_ok);
        } else if (position == 4 || position == 5) {
            holder.setText(R.id.dev_status_tv, "设备异常");
            holder.setTextColor(R.id.dev_status_tv, ContextCompat.getColor(mContext, R.color.device_status_no_color));
            holder.setImageResource(R.id.dev_status_img, R.mipmap.device_status_no);
        } else {
            holder.setText(R.id.dev_status_tv, "设备停用");
            holder.setTextColor(R.id.dev_status_tv, ContextCompat.getColor(mContext, R.color.device_status_stop_color));
            holder.setImageResource(R.id.dev_status_img, R.mipmap.device_status_stop);
        }
    }

}
