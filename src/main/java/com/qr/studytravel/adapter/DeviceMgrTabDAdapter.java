/*
 * Fills device rows with a title and subtitle numbered from position plus one. Each row gets a
 * repair button whose click only shows a short "报修" toast. The item is null-checked, and its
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
 * 投诉报修
 */

public class DeviceMgrTabDAdapter extends LoadMoreAdapter<DeviceMgrBean> {


    public DeviceMgrTabDAdapter(Context mContext, List<DeviceMgrBean> listItems) {
        super(mContext, R.layout.device_mgr_list_item_d, listItems);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceMgrBean item, int position) {
        if (item == null) {
            return;
        }
        // Position 0 appends 1 to the serial prefix and subtitle, position 4 appends 5.
        int i = position + 1;
        holder.setText(R.id.item_title_tv, "设备编号：YEAI2017010200" + i);
        holder.setText(R.id.item_sub_title_tv, "客厅净水器-" + i);
        TextView baoxiuBtnView = holder.getView(R.id.baoxiuo_btn_view);
        baoxiuBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"报修",Toast.LENGTH_SHORT).show();
            }
        });

    }

}
