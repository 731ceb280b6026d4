/*
 * Supplies banner pages to the youth banner library. onCreateHolder builds a full-size ImageView
 * for each page, and onBindView loads the item's url into it with Glide using 4dp rounded corners
 * on all sides. Taps are passed to the optional onClickListener with the page position and item.
 * That listener is read at click time, so it can be set after the adapter is created.
 */
package com.qr.studytravel.ui.index.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qr.studytravel.adapter.OnClickListener
import com.qr.studytravel.bean.BannerInfoBean
import com.qr.studytravel.utils.DpiUtils
import com.qr.studytravel.utils.GlideRoundedCornersTransform
import com.youth.banner.adapter.BannerAdapter

class BannerImgAdapter(datas: List<BannerInfoBean>?) :
    BannerAdapter<BannerInfoBean, BannerImgAdapter.BannerViewHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        //图片加载自己实现
        val imageView = ImageView(parent.context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        // cropToPadding with 10px side padding draws it inset from neighbouring pages.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.cropToPadding = true
        imageView.setPadding(10, 0, 10, 0)
        return BannerViewHolder(imageView)
    }
    override fun onBindView(
        holder: BannerViewHolder,
        data: BannerInfoBean,
        position: Int,
        size: Int
    ) {
        // A fresh listener is set on every bind, so a reused holder reports its current position
        // and data.
        holder.imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickListener?.onClick(position, data, v!!)
            }
        })
        Glide.with(holder.imageView.context)
            .load(data.url)
            .transform(GlideRoundedCornersTransform(DpiUtils.dp2px(4), GlideRoundedCornersTransform.CornerType.ALL))
            .into(holder.imageView)
    }
    inner class BannerViewHolder(@NonNull view: ImageView) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView
        init {
            imageView = view
        }
    }
    /**
     * If this is null, banner taps do nothing.
     */
    var onClickListener: OnClickListener<BannerInfoBean>? = null
}
