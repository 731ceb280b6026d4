/*
 * Feeds Banner1 items to the banner widget: onCreateHolder makes each page a full-size ImageView,
 * and onBindView loads the item's img into it with Glide.
 */
package com.qr.studytravel.ui.base

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qr.studytravel.network.bean.Banner1
import com.youth.banner.adapter.BannerAdapter

class BaseBannerImgAdapter(datas: List<Banner1>?) : BannerAdapter<Banner1, BaseBannerImgAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: Banner1, position: Int, size: Int) {
        Glide.with(holder.imageView.context)
            .load(data.img)
            .into(holder.imageView)
    }

    /**
     * Holds the ImageView, which is also the item's root view.
     */
    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
