/*
 * Shows a bottom-anchored reply box and hands the entered text to a callback given at
 * construction. onCreateView inflates the layout, wires the submit button and focuses the input;
 * onStart then resizes the window to full width and 156 dp high at the screen bottom. Submitting
 * empty text shows a toast and keeps the dialog open, while any other text goes to the callback
 * before the dialog closes.
 */
package com.qr.studytravel.ui.reply

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.qr.studytravel.R
import com.qr.studytravel.utils.DpiUtils

class ReplyDialog : DialogFragment {
    lateinit var contentView: View
    val onSubmitCallback: (reply: String) -> Unit

    companion object {
        /**
         * Held in the companion, so every instance shares it; each onCreateView call points it at
         * the newest inflated field.
         */
        lateinit var etReply: EditText
    }

    lateinit var tvSubmitReply: TextView

    constructor(onSubmitCallback: (String) -> Unit) {
        this.onSubmitCallback = onSubmitCallback
    }

    /**
     * For the system, which recreates the dialog after a rotation or a process restore. The
     * callback is lost then, so onCreate closes the recreated dialog.
     */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawableResource(R.color.white);
        contentView = inflater.inflate(R.layout.dialog_reply, container, false)
        etReply = contentView.findViewById(R.id.etReply)
        tvSubmitReply = contentView.findViewById(R.id.tvSubmitReply)
        tvSubmitReply.setOnClickListener {
            // isEmpty only catches zero length, so text made only of spaces still passes to the
            // callback.
            if (TextUtils.isEmpty(etReply.text)) {
                Toast.makeText(context, "请输入您要评论的内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            onSubmitCallback(etReply.text.toString())
            dismiss()
        }
        // The int focusable property exists only from API 26; older versions rely on the boolean
        // setters below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            etReply.focusable = EditText.FOCUSABLE
        }
        etReply.isFocusable = true;
        etReply.isFocusableInTouchMode = true;
        etReply.requestFocus();
        return contentView
    }

    override fun onStart() {
        super.onStart()
        // 设置dialog出现的位置
        val dialog = dialog
        var layoutParams = dialog?.window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // With a density of 3.0, 156 dp becomes 468 px.
        layoutParams?.height = DpiUtils.dp2px(156)
        layoutParams?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = layoutParams
    }

}
