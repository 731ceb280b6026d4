/*
 * Fills device rows with a title and subtitle numbered from position plus one. Each row gets a
 * recharge button whose click only shows a short "充值" toast. The item is null-checked, and its
 * fields are never read.
 */
package com.qr.studytravel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qr.studytravel.R;
import com.qr.studytravel.bean.DeviceMgrBean;
import com.qr.studytravel.cusview.recyclerview.BaseViewHolder;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;

import java.util.List;

/**
 * 设备保护
 */

public class DeviceMgrTabCAdapter extends LoadMoreAdapter<DeviceMgrBean> {


    public DeviceMgrTabCAdapter(Context mContext, List<DeviceMgrBean> listItems) {
        super(mContext, R.layout.device_mgr_list_item_c, listItems);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceMgrBean item, int position) {
        if (item == null) {
            return;
        }
        int i = position + 1;
        holder.setText(R.id.item_title_tv, "设备编号：YEAI2017010200" + i);
        holder.setText(R.id.item_sub_title_tv, "客厅净水器-" + i);

        TextView rechargeBtnView = holder.getView(R.id.recharge_btn_view);
        // The listener is set on every bind, so a recycled row always carries one; it uses neither
        // the item nor the position.
        rechargeBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"充值",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
