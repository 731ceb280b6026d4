/*
 * Binds each PhotosBean to a grid cell: Glide loads its url into the image view and its alt text
 * fills the title. PhotoActivity drives paging through this adapter's loadMoreModule.
 */
package com.qr.studytravel.ui.photo

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.module.LoadMoreModule
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.PhotosBean

class PhotosAdapter(layoutResId: Int, data: MutableList<PhotosBean>?) :
    BaseQuickAdapter<PhotosBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: PhotosBean) {
        // Failed loads show ic_loading, and DiskCacheStrategy.ALL keeps both the source and the
        // transformed images in the disk cache.
        Glide.with(context).load(item.url).error(R.mipmap.ic_loading).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.image))
        helper.setText(R.id.tv_photo_title, item.alt)
    }

}
