/*
 * Full-width popup list of GenerateBean provinces, built in code. An ArrayAdapter over the
 * caller's list renders each name, coloured by its selected flag. A tap dismisses the popup, then
 * reports name, id and position to the CustomInterface. The popup only reads selected; changing it
 * is left to the callback.
 */
package com.qr.studytravel.cusview.CustomPopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qr.studytravel.bean.GenerateBean;

import java.util.ArrayList;

/**
 * Drop-down list of provinces, the selected one highlighted. A tap closes it and hands the
 * province to the CustomInterface.
 */
public class CustomViewPopup extends PopupWindow {

    public CustomViewPopup(Context context, final CustomInterface customInterface, final ArrayList<GenerateBean> data) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        final ArrayAdapter<GenerateBean> adapter = new ArrayAdapter<GenerateBean>(context, android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 inflates a TextView, so the cast holds. The text is reset
                // from getName because ArrayAdapter would otherwise show toString().
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(data.get(position).getName());
                view.setTextColor(data.get(position).isSelected() ? Color.parseColor("#f15815") : Color.parseColor("#333333"));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                customInterface.setData(data.get(position).getName(), data.get(position).getId(), position);
                // Runs after the callback, so any selected flags the callback changed in the
                // shared list are redrawn if the popup is shown again.
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input and the back key can dismiss it.
        setFocusable(true);
    }
}
