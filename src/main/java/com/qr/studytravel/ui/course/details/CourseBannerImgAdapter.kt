/*
 * Supplies the images of a course banner: onCreateHolder builds a bare ImageView that fills its
 * parent and wraps it in BannerViewHolder, and onBindView has Glide load each Image's url into
 * that view when the banner shows the page.
 */
package com.qr.studytravel.ui.course.details

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.qr.studytravel.network.bean.Image
import com.youth.banner.adapter.BannerAdapter

class CourseBannerImgAdapter(datas: MutableList<Image>?) :
    BannerAdapter<Image, CourseBannerImgAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            // FIT_XY stretches each picture to the full view size without keeping its aspect
            // ratio.
            scaleType =
                ImageView.ScaleType.FIT_XY
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: Image, position: Int, size: Int) {
        Glide.with(holder.imageView.context)
            .load(data.url)
            .into(holder.imageView)
    }

    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
