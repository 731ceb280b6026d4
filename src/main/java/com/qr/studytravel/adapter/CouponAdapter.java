/*
 * Fills a coupon row with a status label and a colour scheme chosen from the coupon's status and
 * coupon type, then its name, amount, condition and validity period. Status comes from getType.
 * Only the unused state looks at coupon_type, choosing between two colour sets. The amount's unit
 * depends on coupon_type alone, whatever the status.
 */
package com.qr.studytravel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.bean.CouponBean;
import com.qr.studytravel.cusview.recyclerview.BaseViewHolder;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;

import java.util.List;

/**
 * 优惠券adapter
 */
public class CouponAdapter extends LoadMoreAdapter<CouponBean> {
    public CouponAdapter(Context mContext, List<CouponBean> listItems) {
        super(mContext, R.layout.item_coupon, listItems);
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponBean item, int position) {
        // A null item leaves the recycled row as it was last bound.
        if (item == null) {
            return;
        }
        //状态 1未使用 2已使用 3过期
        switch (item.getType()) {
            case 1:
                holder.setText(R.id.tv1, "未使用");
                // An unused coupon of type 3 gets the app_theme_low colours with
                // circle_white_dotline; every other type gets orange_low with
                // circle_white_dotline1.
                if (item.getCoupon_type() == 3) {

                    holder.setBackgroundColor(R.id.view1, mContext.getResources().getColor(R.color.app_theme_low));
                    holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.app_theme_low));
                    holder.setBackgroundRes(R.id.view3, R.drawable.circle_white_dotline);
                    holder.setBackgroundRes(R.id.view4, R.drawable.circle_white_dotline);
                    holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.app_theme_low));
                    holder.setBackgroundColor(R.id.root, mContext.getResources().getColor(R.color.app_theme_low));
                } else {
                    holder.setBackgroundColor(R.id.view1, mContext.getResources().getColor(R.color.orange_low));
                    holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.orange_low));
                    holder.setBackgroundRes(R.id.view3, R.drawable.circle_white_dotline1);
                    holder.setBackgroundRes(R.id.view4, R.drawable.circle_white_dotline1);
                    holder.setBackgroundColor(R.id.root, mContext.getResources().getColor(R.color.orange_low));

                }


                break;
            // Used and expired coupons share the same grey scheme, smallbalck_color3 with
            // circle_white_dotline2; only the label text differs.
            case 2:
                holder.setText(R.id.tv1, "已使用");
                holder.setBackgroundColor(R.id.view1, mContext.getResources().getColor(R.color.smallbalck_color3));
                holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.smallbalck_color3));
                holder.setBackgroundRes(R.id.view3, R.drawable.circle_white_dotline2);
                holder.setBackgroundRes(R.id.view4, R.drawable.circle_white_dotline2);
                holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.smallbalck_color3));
                holder.setBackgroundColor(R.id.root, mContext.getResources().getColor(R.color.smallbalck_color3));
                break;
            case 3:
                holder.setText(R.id.tv1, "已过期");
                holder.setBackgroundColor(R.id.view1, mContext.getResources().getColor(R.color.smallbalck_color3));
                holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.smallbalck_color3));
                holder.setBackgroundRes(R.id.view3, R.drawable.circle_white_dotline2);
                holder.setBackgroundRes(R.id.view4, R.drawable.circle_white_dotline2);
                holder.setBackgroundColor(R.id.view2, mContext.getResources().getColor(R.color.smallbalck_color3));
                holder.setBackgroundColor(R.id.root, mContext.getResources().getColor(R.color.smallbalck_color3));
                break;
        }


        holder.setText(R.id.couponspage_fragment_item_typeTv, item.getName());

        TextView dollorUnitTV = holder.getView(R.id.couponspage_fragment_item_dollorTV);
        //优惠券类型1、2显示左边货币图标，其余隐藏并以"克"为单位
        if (item.getCoupon_type() == 2 || item.getCoupon_type() == 1) {
            dollorUnitTV.setVisibility(View.VISIBLE);
            holder.setText(R.id.amount, item.getMoney());
        } else {
            // INVISIBLE rather than GONE keeps the currency view's space, so the amount stays in
            // place; coupon_type 3 with money "5" shows "5克".
            dollorUnitTV.setVisibility(View.INVISIBLE);
            holder.setText(R.id.amount, item.getMoney() + "克");
        }


        holder.setText(R.id.tv2, item.getCondition());
        // Start and end times are shown as received, joined by "至".
        holder.setText(R.id.tv3, item.getStart_time() + "至" + item.getEnd_time());
    }
}
