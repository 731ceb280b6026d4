/*
 * Binds each BasePhotoBean to one cell of a photo grid. Glide loads the bean's img into ivImg and
 * caches both the original and transformed images on disk, and the bean's name fills
 * tv_photo_title. A failed load shows ic_loading instead.
 */
package com.qr.studytravel.ui.base

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.BasePhotoBean

class BasePhotoAdapter(layoutResId:Int,datas:List<BasePhotoBean>?): BaseQuickAdapter<BasePhotoBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder, item: BasePhotoBean) {
        Glide.with(context)
            .load(item.img)
            .error(R.mipmap.ic_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.ivImg))
        helper.setText(R.id.tv_photo_title,item.name)
    }

}
