/*
 * Binds course entries from CurriculumListBean into rows of a load-more RecyclerView list. For
 * each row, convert fills in the title, sale price, struck-through original price, address, time
 * text, view and buyer counts, up to three comma-separated marks and a star row of one to five. It
 * then loads the cover image with Picasso. A confirm listener can be registered through
 * SetOnConfirmListener.
 */
package com.qr.studytravel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.bean.CurriculumListBean;
import com.qr.studytravel.cusview.recyclerview.BaseViewHolder;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 主界面中课程列表界面的适配器
 */
public class MainHomeGoldsListAdapter extends LoadMoreAdapter<CurriculumListBean> {

    /**
     * Listener stored by SetOnConfirmListener; its confirm callback takes a row position.
     */
    private OnConfirmListener mListener;


    /**
     * Every row uses the mainhome_fragment_item layout, and the list is handed to LoadMoreAdapter
     * as its data.
     */
    public MainHomeGoldsListAdapter(Context context, List<CurriculumListBean> mData) {
        super(context, R.layout.mainhome_fragment_item, mData);
    }


    /**
     * Called for each bound row. Views are looked up by id on every call, and a null item leaves
     * every view as the recycled row last had it.
     */
    @Override
    protected void convert(BaseViewHolder holder, final CurriculumListBean item, int position) {
        ImageView img = holder.getView(R.id.home_tujian_item_img);
        TextView title = holder.getView(R.id.home_tuijian_item_title);
        TextView priceNew = holder.getView(R.id.home_tuijian_item_new_price);
        TextView priceOld = holder.getView(R.id.home_tuijian_item_old_price);
        TextView address = holder.getView(R.id.home_tuijian_item_address);
        TextView time = holder.getView(R.id.home_tuijian_item_time);
        TextView pv = holder.getView(R.id.home_item_pv);
        TextView bv = holder.getView(R.id.home_item_bv);
        TextView mark1 = holder.getView(R.id.home_item_remark1);
        TextView mark2 = holder.getView(R.id.home_item_remark2);
        TextView mark3 = holder.getView(R.id.home_item_remark3);
        ImageView star1 = holder.getView(R.id.home_item_start1);
        ImageView star2 = holder.getView(R.id.home_item_start2);
        ImageView star3 = holder.getView(R.id.home_item_start3);
        ImageView star4 = holder.getView(R.id.home_item_start4);
        ImageView star5 = holder.getView(R.id.home_item_start5);
        if (item != null) {
            title.setText(item.getTitle());
            // String concatenation turns the sale price into text before it reaches setText.
            priceNew.setText(""+item.getSale_price());//new price
            priceOld.setText(item.getPrice());
            // setFlags replaces the paint's whole flag set with strike-through alone rather than
            // adding to it, so other flags on that paint, such as anti-aliasing, are cleared.
            priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //原价中间的横线
            address.setText(item.getAddr());
            time.setText(item.getTime_des());
            pv.setText("浏览数量: " + item.getPv());
            bv.setText("购买人数: " + item.getBv());
            // Marks arrive comma-separated; all three mark views are hidden first, so a recycled
            // row shows no marks of its last item, then one to three entries are written and
            // shown. Any other count shows none.
            String[] array = item.getMarks().split(",");
            mark1.setVisibility(View.GONE);
            mark2.setVisibility(View.GONE);
            mark3.setVisibility(View.GONE);
            // split drops trailing empty pieces, so "a,b," counts as two marks, while an empty
            // marks string still yields one empty piece and shows a blank mark1.
            if (array.length == 1) {
                mark1.setText(array[0]);
                mark1.setVisibility(View.VISIBLE);
            }
            if (array.length == 2) {
                mark1.setText(array[0]);
                mark2.setText(array[1]);
                mark1.setVisibility(View.VISIBLE);
                mark2.setVisibility(View.VISIBLE);
            }
            if (array.length == 3) {
                mark1.setText(array[0]);
                mark2.setText(array[1]);
                mark3.setText(array[2]);
                mark1.setVisibility(View.VISIBLE);
                mark2.setVisibility(View.VISIBLE);
                mark3.setVisibility(View.VISIBLE);
            }
            // Star count switches stars on cumulatively, after all five are hidden so a recycled
            // row shows no stars of its last item; values outside 1 to 5 show none.
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
            star5.setVisibility(View.GONE);
            // For example, a star number of 3 shows star1 to star3 and leaves star4 and star5
            // hidden.
            switch (item.getStar_num()) {
                case 1:
                    star1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    star1.setVisibility(View.VISIBLE);
                    star2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    star1.setVisibility(View.VISIBLE);
                    star2.setVisibility(View.VISIBLE);
                    star3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    star1.setVisibility(View.VISIBLE);
                    star2.setVisibility(View.VISIBLE);
                    star3.setVisibility(View.VISIBLE);
                    star4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    star1.setVisibility(View.VISIBLE);
                    star2.setVisibility(View.VISIBLE);
                    star3.setVisibility(View.VISIBLE);
                    star4.setVisibility(View.VISIBLE);
                    star5.setVisibility(View.VISIBLE);
                    break;
            }
            // Picasso shows the banner image while loading and on failure, and loading into a
            // reused ImageView replaces any earlier request for that view.
            Picasso.get().load(item.getImg()).placeholder(R.mipmap.banner).error(R.mipmap.banner).into(img);
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void SetOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void confirm(int pos);
    }
}
