/*
 * Screen where a logged-in user links a student card by IMEI, typed in or filled from a scanned
 * code. On load it asks GuardPresenter for the bound cards, and the answers come back through
 * onReceiveAny under a request key. A non-empty list opens a web page for the first card and
 * closes this screen, so the form stays only while no card is bound. A successful add or delete
 * reloads the list, which then leads to that same redirect.
 */
package com.qr.studytravel.ui.guard.manager

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qr.studytravel.R
import com.qr.studytravel.constant.JMiConstants
import com.qr.studytravel.fragment.MainMyFragment
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.StudentCardBean
import com.qr.studytravel.tools.LogUtil
import com.qr.studytravel.webview.PWebActivity
import com.qr.studytravel.widget.TitleView
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import java.util.regex.Pattern
import kotlin.TypeCastException

class GuardManagerActivity: MVPDataActivity<GuardPresenter, IMVPDataView>(), IMVPDataView {


    /**
     * Request code sent with the camera permission request and matched in
     * onRequestPermissionsResult.
     */
    val PERMISSION = 109

    override fun initLayout(): Int {
        return R.layout.activity_guard_manager
    }

    override fun initEvent() {
        findViewById<TitleView>(R.id.titleView).setStartListener { v -> finish() }

        findViewById<ImageView>(R.id.ivScan).setOnClickListener { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf("android.permission.CAMERA"), PERMISSION)
            } else {
                startZXingScanning()
            }
        }

        findViewById<TextView>(R.id.tvAddStudentCard).setOnClickListener { v ->
            if (findViewById<EditText>(R.id.etIMEI).text.isNotEmpty()) {
                // The name is fixed as "家长" and rfid is empty; only the typed IMEI comes from the
                // user.
                onAddData("家长",findViewById<EditText>(R.id.etIMEI).text.toString(),"")
            }else{
                onShowTip("请正确输入学生卡IMEI号")
            }
        }
    }

    override fun initView() {

    }

    override fun initData() {
        presenter.getList()
    }

    fun startZXingScanning() {
        val intent = Intent(this, CaptureActivity::class.java)
        val config = ZxingConfig()
        config.isPlayBeep = true
        config.isShake = true
        config.isDecodeBarCode = true
        config.reactColor = R.color.white
        config.frameLineColor = R.color.white
        config.scanLineColor = R.color.white
        config.isFullScreenScan = false
        config.isShowAlbum = false
        intent.putExtra("zxingConfig", config)
        // The scanner's text comes back to onActivityResult under the "codedContent" extra.
        startActivityForResult(intent, MainMyFragment.REQUEST_CODE_SCAN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //扫描结果回调
        if (requestCode == MainMyFragment.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            val content = data.getStringExtra("codedContent")
            LogUtil.e("二维码内容",content)
            val p = Pattern.compile("[0-9]*") //正则表达式
            try {
                // A null content throws here and lands in the catch, showing the same tip as a
                // wrong code.
                if (content!!.contains("@")) {
                    val strs = content.split("@")
                    // Only the text before the first "@" is kept as the IMEI, e.g. "123456@x"
                    // fills in "123456".
                    var cardNo = strs[0]
                    findViewById<EditText>(R.id.etIMEI).setText(cardNo)
                } else {
                    //非智能学生证情况
                    //假设学生卡是纯数字的,
                    if(p.matcher(content).matches()){
                        findViewById<EditText>(R.id.etIMEI).setText(content)
                    }else{
                        throw TypeCastException("不是学生卡类型")
                    }
                }
            } catch (e: Exception) {
                onShowTip("您扫码的不是学生卡哦")
                e.printStackTrace()

            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //检测是否获取到权限
        if (requestCode == PERMISSION) {
            // The decision reads the current permission state rather than grantResults, so a
            // permission already held also starts scanning.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
                onShowTip("没有获取到相机权限，无法开始扫码！")
            } else {
                startZXingScanning()
            }
        }
    }


    fun onAddData(name: String, imei: String, rfid: String) {
        presenter.addCard(name,imei,rfid)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        with(receiveData){
            when(requestName){
                GuardPresenter.SEND_LIST -> {
                    val data = this as MutableList<StudentCardBean>
                    if (data.isNotEmpty() && data.size > 0){
                        // Only the first card builds the page URL, from its IMEI and student name;
                        // other cards are ignored.
                        var tempUrl= JMiConstants.h5Url(data[0].IMEI,data[0].student_name)
                        if (tempUrl!=null) {
                            val config= PWebActivity.Config(tempUrl, false, R.mipmap.back2_3x, -1,null,null)
                            PWebActivity.startActivity(this@GuardManagerActivity, config)
                            // Closing here leaves the web page in place of this screen, so going
                            // back does not return to the form.
                            finish()
                        }
                    }
                }
                GuardPresenter.SEND_ADD -> {
                    // Reloading after an add brings the newly bound card into the list, which then
                    // redirects to its page.
                    presenter.getList()
                }
                GuardPresenter.SEND_DELETE -> {
                    presenter.getList()
                }
            }
        }
    }
}
