/*
 * Shows one dynamic article in a WebView above a paged comment list, and lets the user step to the
 * previous or next article in a list handed over by the launching screen. initView reads the ids,
 * position and list from the intent, then sets up the WebView and the CommentAdapter. initEvent
 * wires the pager, like, comment and reply controls to the presenter, and initData asks for the
 * article and the current comment page. Results come back through onReceiveAny keyed by a request
 * name, and each branch either updates views or triggers a refetch. The page field is shared by
 * load-more, the refresh paths and the result handler, so it is reset to 1 before every full
 * reload.
 */
package com.qr.studytravel.ui.dynamic

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebSettings

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.listener.OnItemChildClickListener
import com.qr.studytravel.adapter.base.listener.OnLoadMoreListener
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.CommentBean
import com.qr.studytravel.network.bean.DynamicBean
import com.qr.studytravel.network.bean.News
import com.qr.studytravel.ui.comment.CommentDialog
import com.qr.studytravel.ui.course.details.childFragment.ChildCommentAdapter
import com.qr.studytravel.ui.course.details.childFragment.CommentAdapter
import com.qr.studytravel.ui.reply.ReplyDialog

import kotlinx.android.synthetic.main.activity_dynamic.*

class DynamicActivity : MVPDataActivity<DynamicPresenter, IMVPDataView>(), IMVPDataView {

    // Both ids are passed unchanged to the presenter for fetching and liking the article, and both
    // default to 0 when the extra is absent.
    var baseId: Int = 0
    var dynamicId: Int = 0
    // Last comment page requested: load-more pre-increments it, and a short page steps it back.
    var page: Int = 1
    // Index of the shown article inside dynamics, used for the pager labels and for the previous
    // and next targets.
    var position: Int = 0
    // The whole list is forwarded to each next or previous screen so navigation can go on; it is
    // null when no list was passed.
    var dynamics: ArrayList<News>? = null

    // Assigned in initView, so any read before that throws UninitializedPropertyAccessException.
    lateinit var adapter: CommentAdapter

    override fun initLayout(): Int = R.layout.activity_dynamic

    override fun initView() {
        intent ?: finish()
        baseId = intent.getIntExtra(INTENT_BASE_ID, 0)
        dynamicId = intent.getIntExtra(INTENT_DYNAMIC_ID, 0)
        position = intent.getIntExtra(INTENT_POSITION, 0)
        dynamics = intent.getParcelableArrayListExtra(INTENT_DYNAMIC_DATA)

        // JavaScript must stay enabled, or the appended js script cannot resize images after load.
        webView.settings.apply {
            javaScriptEnabled = true
            //禁止缩放
            setSupportZoom(false)
            //设置内置的缩放控件
            builtInZoomControls = false
            //设置自适应宽度
            useWideViewPort = true
            //页面加载时，默认可以全屏。
            loadWithOverviewMode = true
            //设置网页自适应屏幕大小
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            //不显示缩放控件
            displayZoomControls = false
        }
        //禁止水平方向的滚动
        webView.isHorizontalScrollBarEnabled = false
        //禁止垂直方向的滚动
        webView.isVerticalScrollBarEnabled = false
        // Starts empty; comment pages are appended later in onReceiveAny.
        adapter = CommentAdapter(R.layout.item_comment, null)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initEvent() {
        // The pager buttons start greyed with only the current number visible, and the checks
        // below turn on what the list allows.
        titleView.setStartListener { finish() }
        tvForward.setBackgroundResource(R.drawable.shape_circle_bdbdbd_stroke)
        tvNext.setBackgroundResource(R.drawable.shape_circle_bdbdbd_stroke)
        tvForward.setTextColor(ContextCompat.getColor(this, R.color.grayDBDBDB))
        tvNext.setTextColor(ContextCompat.getColor(this, R.color.grayDBDBDB))
        tvCurrent.visibility = View.VISIBLE
        // Shown numbers are 1-based, so position 0 displays as 1.
        tvCurrent.text = (position + 1).toString()
        tvFuture.visibility = View.GONE
        tvMax.visibility = View.GONE
        if (dynamics != null && !dynamics!!.isEmpty()) {
            // Previous is highlighted for every position except the first.
            if (position != 0) {
                tvForward.setBackgroundResource(R.drawable.shape_circle_f15815_stroke)
                tvForward.setTextColor(ContextCompat.getColor(this, R.color.redF15815))
            }
            tvCurrent.visibility = View.VISIBLE
            //是否有下一篇
            if (position < dynamics!!.size - 1) {
                tvNext.setBackgroundResource(R.drawable.shape_circle_f15815_stroke)
                tvNext.setTextColor(ContextCompat.getColor(this, R.color.redF15815))
                tvFuture.visibility = View.VISIBLE
                // Labels up to two following numbers. With size 10 and position 3, six items
                // follow, giving " 5 6..". With size 5 and position 3, one follows, giving " 5".
                tvFuture.text = if (dynamics!!.size - (position + 1) > 2) " ${position + 2} ${position + 3}.."
                else if (dynamics!!.size - (position + 1) > 1) " ${position + 2} ${position + 3}"
                else " ${position + 2}"
            }
            //后面是否还有两篇以上
            if (dynamics!!.size - (position + 1) > 2) {
                // In the size 10, position 3 example, the last number 10 is shown after the
                // ellipsis.
                tvMax.visibility = View.VISIBLE
                tvMax.text = dynamics!!.size.toString()
            }
        }
        // Starts a new DynamicActivity for the following item with the same list, then finishes
        // this one, so stepping replaces the article screen instead of stacking a new one.
        tvNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dynamics != null) {
                    // At the last index a tip is shown instead of navigating.
                    if (position + 1 >= dynamics!!.size) onShowTip("当前已经是最后一篇动态文章了哦！")
                    else {
                        DynamicActivity.newInstance(this@DynamicActivity, baseId, dynamics!![position + 1].id, position + 1, dynamics!!)
                        finish()
                    }
                } else onShowTip("很抱歉，数据出现异常！")
            }
        })
        // Mirrors next: it steps to position - 1 and finishes this screen, and shows a tip at
        // index 0.
        tvForward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dynamics != null) {
                    if (position <= 0) onShowTip("当前已经是第一篇动态文章了哦！")
                    else {
                        DynamicActivity.newInstance(this@DynamicActivity, baseId, dynamics!![position - 1].id, position - 1, dynamics!!)
                        finish()
                    }
                } else onShowTip("很抱歉，数据出现异常！")
            }
        })
        // Because of the pre-increment, the first load-more asks for page 2 after initData has
        // fetched page 1.
        adapter.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.getDynamicComment(dynamicId, ++page)
            }
        })
        adapter.apply {
            //先添加点击的View
            addChildClickViewIds(R.id.llLike, R.id.tvZan, R.id.llReplay, R.id.ivZan)
            setOnItemChildClickListener(object : OnItemChildClickListener {
                // Here position is the comment's row index and shadows the field. It is passed to
                // likeComment so the "comment_like" result can update that same row.
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    when (view.id) {
                        R.id.tvZan, R.id.ivZan, R.id.llLike -> {
                            //点赞
                            presenter.likeComment((adapter.data[position] as CommentBean).id, position)
                        }
                        // The dialog's callback sends a reply with first argument 3 and the tapped
                        // comment's id.
                        R.id.llReplay -> {
                            //显示回复内容
                            val replyDialog = ReplyDialog { presenter.replay(3, (adapter.data[position] as CommentBean).id, it) }
                            replyDialog.showNow(supportFragmentManager, "评论")
                        }
                    }
                }
            })
            // Fires for a tap inside a nested reply list. That reply carries both the parent
            // comment id and the child reply id.
            onSuperChildOnClickListener = (object : CommentAdapter.OnSuperChildOnClickListener {
                override fun onClick(commentAdapter: CommentAdapter, commentPosition: Int, childCommentAdapter: ChildCommentAdapter, childCommentPosition: Int) {
                    val replyDialog = ReplyDialog { presenter.replay(3, commentAdapter.data[commentPosition].id, it, childCommentAdapter.data[childCommentPosition].id) }
                    replyDialog.showNow(supportFragmentManager, "评论")
                }
            })
        }
        // Liking the article yields a "dynamic_like" result, which refetches the article so the
        // count and icon are redrawn.
        llLike.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.likeDynamic(dynamicId)
            }
        })
        llComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // showNow attaches the dialog synchronously, before the dismiss listener is set on
                // it.
                val commentDialog = CommentDialog.newInstance(2, dynamicId)
                commentDialog.showNow(supportFragmentManager, "comment")
                // Closing the comment dialog empties the list, resets page to 1 and calls
                // initData. That refetches the article and the first page of comments.
                commentDialog.setOnDismissListener(object : DialogInterface {
                    override fun cancel() {}
                    // Only dismiss refreshes the list; cancel does nothing.
                    override fun dismiss() {
                        //刷新评论
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                        // page must be 1 before initData runs, since initComment reads it.
                        page = 1
                        initData()
                    }
                })
            }
        })
        // A reply to the article itself uses 2 and dynamicId, unlike the 3 and comment id used for
        // comments.
        tvReply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //回复动态
                val replyDialog = ReplyDialog { presenter.replay(2, dynamicId, it) }
                replyDialog.showNow(supportFragmentManager, "评论")
            }
        })
    }

    // Also runs again after the comment dialog closes. It requests the article and whichever
    // comment page page currently holds.
    override fun initData() {
        presenter.getDynamic(baseId, dynamicId)
        initComment()
    }

    fun initComment() = presenter.getDynamicComment(dynamicId, page)

    // Presenter results are dispatched by request name, and names not matched here get no handling
    // in this method.
    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            "dynamic" -> {
                //获取动态
                val dynamicBean = receiveData as DynamicBean
                tvTitle.text = dynamicBean.title
                tvPublishTime.text = "发布于  ${dynamicBean.create_time}"
                tvLook.text = dynamicBean.pv.toString()
                tvLike.text = dynamicBean.zan.toString()
                // A liked value of 1 picks the filled icon, and any other value shows the empty
                // one.
                ivLike.setImageResource(if (dynamicBean.liked == 1) R.mipmap.ic_like else R.mipmap.ic_like_not)
                tvComment.text = dynamicBean.reply.toString()
                //在webView中展示
                if (dynamicBean.content != null)
                    // The HTML is loaded with an empty base URL and js appended, so the script
                    // runs on window load. Null content leaves the WebView as it was.
                    webView.loadDataWithBaseURL("", dynamicBean.content + js, "text/html", "UTF-8", null)
            }
            "comment" -> {
                //动态评论
                val comments: MutableList<CommentBean> = receiveData as MutableList<CommentBean>
                // Appends rather than replaces, so earlier pages stay above the new rows.
                if (!comments.isEmpty()) adapter.addData(receiveData)
                adapter.loadMoreModule?.loadMoreComplete()
                // Fewer than 10 items marks the last page: page is stepped back and load-more is
                // ended. For example, if page 3 returns 4 comments, page becomes 2 and no further
                // load is offered.
                if (receiveData.isNullOrEmpty() || receiveData.size < 10) {
                    --page
                    adapter.loadMoreModule?.loadMoreEnd()
                }
            }
            "comment_like" -> {
                //评论点赞
                val position = receiveData as Int
                // receiveData is the row index sent with likeComment. The row is marked liked and
                // its count is raised locally, without a refetch.
                adapter.data[position].liked = 1
                adapter.data[position].zan++
                adapter.notifyItemChanged(position)
            }
            "dynamic_like" -> {
                //动态点赞
                presenter.getDynamic(baseId, dynamicId)
            }
            "reply" -> {
                //评论成功
                refreshComment()
            }
        }
    }

    // Runs after a reply succeeds. It scrolls to the top, drops every row and fetches page 1
    // again, and the article header is not reloaded.
    fun refreshComment() {
        recyclerView.scrollToPosition(0)
        adapter.setNewData(null)
        page = 1
        initComment()
    }

    companion object {
        const val INTENT_BASE_ID = "base_id"
        const val INTENT_DYNAMIC_ID = "dynamic_id"
        const val INTENT_POSITION = "position"
        const val INTENT_DYNAMIC_DATA = "dynamic_data"

        /**
         * Packs the four values under the keys above; initView reads them back with the same keys
         * and a default of 0.
         */
        fun newInstance(activity: FragmentActivity, baseId: Int, dynamicId: Int, position: Int, dynamics: ArrayList<News>) {
            val intent = Intent(activity, DynamicActivity::class.java)
            intent.apply {
                putExtra(INTENT_BASE_ID, baseId)
                putExtra(INTENT_DYNAMIC_ID, dynamicId)
                putExtra(INTENT_POSITION, position)
                putParcelableArrayListExtra(INTENT_DYNAMIC_DATA, dynamics)
            }
            activity.startActivity(intent)
        }
    }

    // Appended after the article HTML. On window load it removes alt, style and data-cke-saved-src
    // from each img, then sets its width to 80% with 10% padding on the left and right.
    val js: String = ("<script type=\"text/javascript\">\n" +
            "     window.onload = function () {\n" +
            "          var imgs = document.getElementsByTagName(\"img\");\n" +
            "          for (var index in imgs) {\n" +
            "               imgs[index].removeAttribute(\"alt\");\n" +
            "               imgs[index].removeAttribute(\"style\");\n" +
            "               imgs[index].removeAttribute(\"data-cke-saved-src\");\n" +
            "               var screenWidth = screen.width * 0.8;\n" +
            "               var ratio = imgs[index].height / imgs[index].width;\n" +
            "               var height = ratio * screenWidth;\n" +
            "               imgs[index].style.width = \"80%\";\n" +
            "               imgs[index].style.paddingLeft = \"10%\";\n" +
            "               imgs[index].style.paddingRight = \"10%\";\n" +
            "\n" +
            "          }\n" +
            "     }\n" +
            "</script>")
}
