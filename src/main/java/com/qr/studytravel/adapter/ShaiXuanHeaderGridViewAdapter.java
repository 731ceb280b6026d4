/*
 * Feeds a sticky-header grid of selectable filter options. Each Condictions group supplies a
 * header name and a section size, while the flat CondictionBean list supplies the cells in grid
 * order. The grid splits flat positions into sections from getNumHeaders and getCountForHeader, so
 * headers only line up with cells when the flat list holds each group's values back to back, in
 * group order. Header and cell views are recycled through holders kept in the view tag.
 */
package com.qr.studytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.qr.studytravel.bean.CondictionBean;
import com.qr.studytravel.bean.Condictions;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanHeaderGridViewAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private final List<Condictions> mListHeaders;
    private final ArrayList<CondictionBean> lista;
    private LayoutInflater inflater;

    public ShaiXuanHeaderGridViewAdapter(Context context, List<Condictions> mListHeaders, ArrayList<CondictionBean> lista){
        this.mListHeaders = mListHeaders;
        this.lista= lista;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCountForHeader(int header) {
        // Returns the size of that group's value list. Groups of 3 and 2 values put flat positions
        // 0 to 2 under header 0 and positions 3 to 4 under header 1.
        return mListHeaders.get(header).getValue().size();
    }

    @Override
    public int getNumHeaders() {
        return mListHeaders.size();
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        // A holder is inflated and tagged only for a fresh header view; a recycled view reuses its
        // tagged holder.
        if(view == null){

            view = inflater.inflate(R.layout.shaixuan_header_view_item, viewGroup, false);
            holder = new HeaderViewHolder();
            holder.tv = (TextView)view.findViewById(R.id.shaixuan_header_view_item_tv);
            view.setTag(holder);
        }else{
            holder = (HeaderViewHolder) view.getTag();
        }
        holder.tv.setText(mListHeaders.get(position).getName());
        return view;
    }
    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int i) {
        return lista.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position and is not derived from the option.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DataViewHolder holder;
        if(view == null){

            view = inflater.inflate(R.layout.shaixuan_content_view_item, viewGroup, false);
            holder = new DataViewHolder();
            holder.tv = (TextView)view.findViewById(R.id.shaixuan_content_view_item_tv);
            view.setTag(holder);
        }else{
            holder = (DataViewHolder) view.getTag();
        }
        holder.tv.setText(lista.get(i).getName());

        // Selection is set in both branches so a recycled cell does not keep the previous option's
        // selected state.
        if (lista.get(i).isSelected()) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }
        return view;
    }

    class HeaderViewHolder{
        TextView tv;
    }

    class DataViewHolder{
        TextView tv;
    }

}
