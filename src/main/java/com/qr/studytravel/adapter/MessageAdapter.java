/*
 * Binds each MessageBean into an item_message row of a load-more list by copying its title, time
 * and detail into the title, date and content text views.
 */
package com.qr.studytravel.adapter;

import android.content.Context;

import com.qr.studytravel.R;
import com.qr.studytravel.bean.MessageBean;
import com.qr.studytravel.cusview.recyclerview.BaseViewHolder;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;

import java.util.List;

public class MessageAdapter extends LoadMoreAdapter<MessageBean> {


    public MessageAdapter(Context context, List<MessageBean> data) {
        super(context, R.layout.item_message, data);

    }


    @Override
    protected void convert(BaseViewHolder holder, MessageBean item, int position) {
        // A null item skips binding, so a recycled row keeps its earlier text.
        if(item==null) return;

         holder.setText(R.id.title, item.getTitle());
         holder.setText(R.id.date, item.getTime());
         holder.setText(R.id.content, item.getDetail());
    }


}
