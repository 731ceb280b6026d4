/*
 * Shows each Certificate as an image only, with no text in the cell. Glide loads its url into
 * ivImg, caches original and transformed images on disk, and shows ic_loading if the load fails.
 */
package com.qr.studytravel.ui.base

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.Certificate

class CertificationAdapter(layoutResId:Int,data:List<Certificate>?):BaseQuickAdapter<Certificate, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Certificate) {
        Glide.with(context)
            .load(item.url)
            .error(R.mipmap.ic_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.ivImg))
    }

}
