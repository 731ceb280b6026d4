/*
 * A bottom sheet where the user types a comment and submits it for the type and id passed through
 * newInstance arguments. Setup runs once, on the first onResume, guarded by isInit. There it reads
 * the arguments, builds a view callback tied to the host activity and wires the confirm button.
 * comment launches a main-thread coroutine that calls the comment API through ApiManager. It
 * dismisses the sheet when ApiManager.verify accepts the response and shows a failure toast on an
 * exception. Dismiss and cancel events are relayed to an optional DialogInterface set with
 * setOnDismissListener.
 */
package com.qr.studytravel.ui.comment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qr.studytravel.R
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi
import kotlinx.android.synthetic.main.dialog_comment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 评论Dialog
 */
class CommentDialog : BottomSheetDialogFragment() {

    companion object{
        const val ARGUMENT_TYPE = "type"
        const val ARGUMENT_ID = "id"

        /**
         * Type and id travel in the arguments bundle, which initData reads back. The defaults
         * there, 1 and 0, apply only when a key is absent.
         */
        fun newInstance(type: Int, id: Int): CommentDialog{
            val dialog = CommentDialog()
            val bundle: Bundle = Bundle()
            bundle.putInt(ARGUMENT_TYPE, type)
            bundle.putInt(ARGUMENT_ID, id)
            dialog.arguments = bundle
            return dialog
        }
    }

    lateinit var viewCallback: IMvpView
    var isInit: Boolean = false

    /**
     * 类型
     */
    var type: Int = 1

    /**
     * id
     */
    var typeId: Int = 0

    lateinit var contentView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_comment, container, false)
        contentView = view
        return view
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the sheet comes back to the foreground. The flag keeps the
        // callback and the click listener from being built again.
        if(isInit){
            return
        }
        isInit = true
        initData()
    }

    fun initData(){
        // Without arguments, initData returns before viewCallback is assigned and before the
        // confirm button gets a listener, so nothing can be submitted.
        if(arguments == null){
            return
        }
        // The answer may come after the dialog is closed: tips and the login screen go to the screen it was opened on.
        val host = requireActivity()
        viewCallback = object : IMvpView {
            override fun onShowTip(message: String) {
                Toast.makeText(host, message, Toast.LENGTH_SHORT).show()
            }

            override fun activity(): FragmentActivity? {
                return host
            }

            override fun context(): Context? {
                return host
            }

        }
        type = this@CommentDialog.arguments!!.getInt(ARGUMENT_TYPE, 1)
        typeId = this@CommentDialog.arguments!!.getInt(ARGUMENT_ID, 0)
        tvConfirm.setOnClickListener {
            //评论
            comment()

        }
    }

    fun comment(){
        if(etComment.text.toString().isEmpty()){
            Toast.makeText(this@CommentDialog.context, "请输入评论内容!", Toast.LENGTH_SHORT).show()
            return
        }
        // The click handler returns at once; the request's result is handled on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val jsonBean = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java)
                        .comment( type, typeId, etComment.text.toString())
                // verify is given viewCallback, whose tips and activity point at the host
                // activity. If verify rejects the response, the coroutine is cancelled and the
                // sheet stays open with the typed text still there.
                if (ApiManager.verify(jsonBean, viewCallback)) {
                    this@CommentDialog.dismiss()
                } else {
                    cancel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(viewCallback.context(), "提交评论失败!", Toast.LENGTH_SHORT).show()
                cancel()
            }

        }
    }

    /**
     * onDismiss calls dismiss on the stored DialogInterface and onCancel calls cancel on it. While
     * it is null, nothing is relayed.
     */
    var listener: DialogInterface? = null
    fun setOnDismissListener(dialogListener: DialogInterface){
        listener = dialogListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.dismiss()
    }

    /**
     * A cancel by back press or an outside touch also dismisses the dialog, so the listener can
     * receive cancel followed by dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.cancel()
    }
}
