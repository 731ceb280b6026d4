/*
 * Feeds ViewPager2 one page per address in list. Each page is a PhotoView whose image Glide
 * decodes as a Bitmap. Each Holder remembers its pending Glide target so a rebind can cancel it.
 * newData adds to the current pages instead of replacing them.
 */
package com.qr.studytravel.ui.photo.photoZoom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.qr.studytravel.R
import uk.co.senab.photoview.PhotoView

class PhotoZoomAdapter(
    var context: Context,
    var list: MutableList<String>
) : RecyclerView.Adapter<PhotoZoomAdapter.Holder>() {

    /**
     * This constructor starts with an empty list, which newData fills later.
     */
    constructor(context: Context) : this(context, arrayListOf())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because RecyclerView adds the page view to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_zoom_img, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Decodes to a Bitmap and sets it on the PhotoView by hand through a SimpleTarget, rather
        // than loading straight into the view. The holder's previous load is cleared first, so a
        // late result cannot land on the page the holder shows now.
        holder.target?.let { Glide.clear(it) }
        holder.target = Glide.with(context).load(list[position])
            .asBitmap()
            .error(R.mipmap.ic_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    // A null bitmap falls back to the ic_loading image.
                    if (resource != null) {
                        holder.img.setImageBitmap(resource)
                    } else {
                        holder.img.setImageResource(R.mipmap.ic_loading)
                    }
                }

                // A SimpleTarget has no view of its own, so the error drawable only reaches this
                // callback and the placeholder has to be set by hand.
                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(e, errorDrawable)
                    holder.img.setImageResource(R.mipmap.ic_loading)
                }
            })
    }

    /**
     * This appends to the current list and redraws every page; for example, 3 existing addresses
     * plus 2 new ones give 5 pages.
     */
    public fun newData(data: MutableList<String>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    public class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: PhotoView = itemView.findViewById(R.id.photoView)
        /**
         * This holds the last request started for this holder, so the next bind can clear it.
         */
        var target: SimpleTarget<Bitmap>? = null
    }
}
