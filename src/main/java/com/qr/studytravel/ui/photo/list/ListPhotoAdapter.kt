/*
 * Binds each ListPhotoBean to its grid cell by loading its img into the cell's ImageView through
 * Glide. ic_loading is shown when a load fails, and all cache variants are kept on disk.
 */
package com.qr.studytravel.ui.photo.list

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder

class ListPhotoAdapter(layoutResId: Int, data: MutableList<ListPhotoBean>?) :
    BaseQuickAdapter<ListPhotoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ListPhotoBean) {
        Glide.with(context).load(item.img)
            .error(R.mipmap.ic_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.imageView))
    }
}
