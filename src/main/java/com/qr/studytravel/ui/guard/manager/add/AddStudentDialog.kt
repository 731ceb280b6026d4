/*
 * Bottom-sheet dialog that collects a student name for a device whose imei and rfid arrive as
 * fragment arguments, then passes all three values to the hosting GuardManagerActivity. Callers
 * build it with newInstance, which puts both ids into the arguments bundle. onCreateView inflates
 * the layout. The first onResume reads the arguments, shows the imei and wires the confirm button.
 * That handler checks the name, calls onAddData only while the activity is alive, then dismisses.
 */
package com.qr.studytravel.ui.guard.manager.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qr.studytravel.R
import com.qr.studytravel.ui.guard.manager.GuardManagerActivity

class AddStudentDialog : BottomSheetDialogFragment() {
    companion object {
        const val ARGUMENT_IMEI = "imei"
        const val ARGUMENT_RFID = "rfid"

        fun newInstance(imei: String, rfid: String): AddStudentDialog {
            val fragment =
                AddStudentDialog()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_IMEI, imei)
            bundle.putString(ARGUMENT_RFID, rfid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both keep the text "null" unless initData finds arguments; a key that is absent then gives
     * an empty string.
     */
    var imei = "null"
    var rfid = "null"

    lateinit var contentView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dialog_add_student_card, container, false)
        return contentView
    }

    /**
     * Stays true after the first onResume, so later resumes neither re-read the arguments nor
     * attach a second click listener.
     */
    var isInit = false
    override fun onResume() {
        super.onResume()
        if (isInit) {
            return
        }
        isInit = true
        initData()
    }

    fun initData() {
        if (arguments == null) {
            return
        }
        imei =
            arguments!!.getString(ARGUMENT_IMEI, "")
        rfid =
            arguments!!.getString(ARGUMENT_RFID, "")
        view!!.findViewById<TextView>(R.id.tvImei).text =
            imei
        view!!.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val etName =
                view!!.findViewById<EditText>(R.id.etName)
            val name = etName.text.toString()
            // With an empty name, the lambda returns before dismiss, so a short toast appears and
            // the sheet stays open for another try.
            if (name.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    "请输入学生姓名",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                (activity as GuardManagerActivity).onAddData(
                    view!!.findViewById<EditText>(R.id.etName).text.toString(),
                    imei,
                    rfid
                )
            }
            // Runs whether or not the activity check passed, so the sheet closes even when nothing
            // was handed on.
            dismiss()
        }
    }
}
