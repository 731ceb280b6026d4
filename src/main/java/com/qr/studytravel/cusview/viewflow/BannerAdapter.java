/*
 * Supplies one ImageView per position and loads its image through Glide. Every position is reduced
 * modulo the image count, so the same three lists serve both the finite count and the endless
 * count of loop mode. The click listener set in getView reads the link and title lists at that
 * same index.
 */
package com.qr.studytravel.cusview.viewflow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qr.studytravel.webview.CommonWebView;

import java.util.ArrayList;

/**
 * Banner images for a ViewFlow. Tapping one opens its link, under its title, in CommonWebView. In
 * infinite loop the count has no end and positions wrap round the images.
 */
public class BannerAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> imageUrls;
    private final ArrayList<String> linkUrls;
    private final ArrayList<String> titles;
    private boolean isInfiniteLoop;

    /**
     * The three lists are kept as given, not copied. linkUrls and titles need at least as many
     * entries as imageUrls, because they are read at image indexes.
     */
    public BannerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> linkUrls, ArrayList<String> titles) {
        mContext = context;
        this.imageUrls = imageUrls;
        this.linkUrls = linkUrls;
        this.titles = titles;
    }

    public BannerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // An empty list reports zero, so no view is requested and position % size never divides by
        // zero.
        if (imageUrls.isEmpty()) return 0;
        return isInfiniteLoop ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position % imageUrls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 images, position 7 maps to index 1.
        final int index = position % imageUrls.size();
        Glide.with(mContext).load(imageUrls.get(index)).into(imageView);
        // The listener is replaced on every bind, so a reused ImageView never keeps an earlier
        // index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(linkUrls.get(index))) return;
                Intent intent = new Intent(mContext, CommonWebView.class);
                intent.putExtra("wbtitle", titles.get(index));
                intent.putExtra("wburl", linkUrls.get(index));
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }
}
