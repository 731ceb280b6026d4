/*
 * Drops a full-screen panel below an anchor view that offers three order-type choices; it
 * highlights the tapped one and reports its 0-based index to a listener before closing. The
 * constructor both builds and shows the window, so a listener registered afterwards only receives
 * taps made after registration. The three TextViews are kept in arrayList in index order 0 to 2,
 * which changeSelector relies on.
 */
package com.qr.studytravel.cusview.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qr.studytravel.R;

import java.util.ArrayList;

public class OrderTypeSelectPop extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener listener;
    private Context context;
    private View rootView;
    private View anchorView;
    private LayoutInflater inflater;
    private View dismissView;
    private TextView textView1, textView2, textView3;
    private ArrayList<TextView> arrayList = new ArrayList<>();
    /**
     * Last chosen index. It starts at 0 and keeps its value across taps.
     */
    private int index;


    public OrderTypeSelectPop(Context context, View anchorView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(R.layout.pop_order_select, null);
        this.dismissView = rootView.findViewById(R.id.dismissView);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area outside the options closes the popup without notifying the
                // listener.
                dismiss();
            }
        });
        textView1 = rootView.findViewById(R.id.tv1);
        textView2 = rootView.findViewById(R.id.tv2);
        textView3 = rootView.findViewById(R.id.tv3);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        setAnimationStyle(R.style.pop_no_anim_style);
        setContentView(rootView);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.showAsDropDown(anchorView);
        arrayList.add(textView1);
        arrayList.add(textView2);
        arrayList.add(textView3);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to its position. A view other than the three leaves index
        // unchanged, and the tv3 case continues into default, which does nothing more.
        switch (v.getId()) {
            case R.id.tv1:
                index = 0;
                break;
            case R.id.tv2:
                index = 1;
                break;
            case R.id.tv3:
                index = 2;
            default:
                break;
        }
        changeSelector(index);
        if (listener != null) {
            listener.onItemClick(index);
        }
        dismiss();
    }

    /**
     * Resets all items to the off background with the common text color, then styles item i as on
     * with white text. i must lie within 0..2, or the list lookup throws.
     */
    private void changeSelector(int i) {
        for (int j = 0; j < arrayList.size(); j++) {
            arrayList.get(j).setBackgroundResource(R.drawable.shape_order_select_off);
            arrayList.get(j).setTextColor(context.getResources().getColor(R.color.common_color));
        }
        arrayList.get(i).setBackgroundResource(R.drawable.shape_order_select_on);
        arrayList.get(i).setTextColor(context.getResources().getColor(R.color.white));
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
