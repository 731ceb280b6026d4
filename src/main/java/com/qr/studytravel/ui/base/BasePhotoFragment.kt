/*
 * Shows the host BaseDetailsActivity's photo list as a two-column staggered grid and opens
 * PhotoActivity for a tapped photo. initView builds the adapter and its empty view, initData
 * copies the photos from the activity through onNotify, and initEvent wires item clicks.
 * newInstance stores an id and a type in the fragment arguments, and initView reads them back with
 * defaults 0 and 1.
 */
package com.qr.studytravel.ui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.ui.photo.PhotoActivity
import kotlinx.android.synthetic.main.fragment_base_photo.view.*

class BasePhotoFragment : MvpDataFragment<BaseDetailsPresenter, IMVPDataView>(), IMVPDataView {

    // Assigned in initView, so calling onNotify or initEvent before initView throws.
    lateinit var adapter: BasePhotoAdapter

    companion object {
        const val ARGUMENT_ID = "id"
        const val ARGUMENT_TYPE = "type"
        fun newInstance(id: Int, type: Int): BasePhotoFragment {
            val instance = BasePhotoFragment()
            val arguments = Bundle()
            arguments.putInt(ARGUMENT_ID, id)
            arguments.putInt(ARGUMENT_TYPE, type)
            instance.arguments = arguments
            return instance
        }
    }

    var baseId = 0
    var type = 1
    var page = 1

    override fun initLayout(): Int = R.layout.fragment_base_photo

    override fun initView() {
        if (arguments != null) {
            baseId = arguments!!.getInt(ARGUMENT_ID, 0)
            type = arguments!!.getInt(ARGUMENT_TYPE, 1)
        }
        adapter = BasePhotoAdapter(R.layout.item_photo, null)
        val view = View.inflate(context, R.layout.layout_empty, null)
        adapter.setEmptyView(view)
        requireView().recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().recyclerView.adapter = adapter
    }

    override fun initData() {
        onNotify()
    }

    override fun initEvent() {
        // Passes the tapped item's name and id, plus its ivImg view, to PhotoActivity. Nothing
        // happens once the fragment has no activity.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter as BasePhotoAdapter
            if (activity != null)
                PhotoActivity.newInstance(
                    activity!!,
                    adapter.data[position].name,
                    adapter.data[position].id,
                    view.findViewById(R.id.ivImg)
                )
        }
    }

    // Replaces the grid's items with the activity's photos; a null or empty list leaves the
    // current items on screen. The host must be a BaseDetailsActivity, or the cast throws.
    fun onNotify() {
        if (activity != null) {
            val baseDetailsActivity = (activity as BaseDetailsActivity)
            if (baseDetailsActivity.photos != null && baseDetailsActivity.photos!!.isNotEmpty()) {
                adapter.data.clear()
                adapter.addData(baseDetailsActivity.photos!!)
            }
        }
    }

}
