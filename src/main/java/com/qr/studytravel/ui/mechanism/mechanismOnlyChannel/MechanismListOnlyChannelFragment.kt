/*
 * Shows a vertical list for one channel, chosen by the int that newInstance stores in the
 * arguments bundle. initView reads that int back and attaches the adapter to the RecyclerView with
 * an empty-state view; the adapter already exists from construction. initData then fills it with
 * ten copies of the same string. Channel is a source-only marker annotation whose companion holds
 * the three allowed ints.
 */
package com.qr.studytravel.ui.mechanism.mechanismOnlyChannel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.ui.index.course.CourseListPresenter
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

class MechanismListOnlyChannelFragment : MvpDataFragment<CourseListPresenter,IMVPDataView>(),IMVPDataView{
    override fun initLayout(): Int {
        return R.layout.fragment_mechanism_list_only_channel
    }

    override fun initView() {
        // Creating the fragment directly instead of through newInstance leaves arguments null, and
        // this line then throws.
        val bundle = arguments ?:throw NullPointerException("没有设置参数")
        // A missing key falls back to Channel.Mechanism.
        channel = bundle.getInt(ARGUMENT_CHANNEL,Channel.Mechanism)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(View.inflate(context,R.layout.layout_empty,null))
    }

    override fun initData() {
        // No presenter call is made, so the list content is fixed here.
        val list = arrayListOf("测试","测试","测试","测试","测试","测试","测试","测试","测试","测试")
        adapter.setNewData(list)
    }

    override fun initEvent() {

    }


    var channel  = Channel.Mechanism

    val adapter = MechanismListOnlyChannelAdapter(R.layout.item_only_channel_course,null)

    companion object{
        const val ARGUMENT_CHANNEL = "channel"


        fun newInstance(@Channel channel: Int):Fragment{
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_CHANNEL,channel)

            val itemFragment = MechanismListOnlyChannelFragment()
            itemFragment.arguments = bundle
            return itemFragment
        }

        // SOURCE retention means the annotation only guides tooling and is absent at run time, so
        // it does not restrict the int callers pass.
        @MustBeDocumented
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.FILE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
        annotation class Channel{
            companion object {
                const val Mechanism = 0
                const val ResearchMechanism = 1
                const val OrtherMechanism = 2
            }
        }
    }





}
