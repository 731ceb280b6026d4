/*
 * Collects the old and new passwords, checks them on the device and passes them to ChangePresenter
 * for the server request; the activity is also the presenter's IMVPDataView, so tips and results
 * come back to it.
 */
package com.qr.studytravel.ui.changePwd

import android.widget.EditText
import android.widget.TextView

import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity

class ChangePWDActivity : MVPDataActivity<ChangePresenter, IMVPDataView>(),IMVPDataView{

    override fun initView() {

    }

    override fun initLayout(): Int = R.layout.activity_change_p_w_d

    override fun initEvent() {
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            var oldPwd =  findViewById<EditText>(R.id.etOldPWD).text?.toString()
            var newPwd = findViewById<EditText>(R.id.etNewPWD).text?.toString()
            // A null field, or one that holds only whitespace, stops here with a tip.
            if(oldPwd == null || oldPwd.trim().isEmpty() || newPwd==null || newPwd.trim().isEmpty()){
                onShowTip("密码未输入")
                return@setOnClickListener
            }
            // The length counts the untrimmed text, so "12345 " passes as six characters; 6 to 18
            // is inclusive.
            if(newPwd.length < 6 || newPwd.length > 18){
                onShowTip("密码位数为6-18位之间!")
                return@setOnClickListener
            }
            presenter.requestChangePWD(oldPwd,newPwd)
        }
    }

    override fun initData() {

    }
}
