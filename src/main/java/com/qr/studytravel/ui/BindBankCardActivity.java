/*
 * Collects the details for binding a bank card and sends them to the server, then moves on to
 * SettingTransactionPasswordActivity. A fixed list of banks is built in initView, and the bank
 * names are shown in a picker dialog. The dialog reports the chosen index back through
 * onTypePicked, which sets the displayed name and looks up the matching code in the same list.
 * When confirm is tapped, five fields are checked in turn and then sent to Login/bindBankCode
 * along with the extras this screen received. An event-bus event with code 2 closes the screen.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.BankInfo;
import com.qr.studytravel.fragment.dialog.CustomListViewDialogFragment;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementing the dialog listener is how a bank picked in CustomListViewDialogFragment comes back
 * here as onTypePicked.
 */
public class BindBankCardActivity extends BaseActivity implements CustomListViewDialogFragment.CustomListViewDialogFragmentListener{

    private RelativeLayout top_bar;//头部控件
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private EditText edit1,edit2,edit3,edit4;
    private TextView tv;
    private TextView confirmTv;
    private LinearLayout linear;

    /**
     * These five values come from the launching intent. Each keeps its empty default when its key
     * is absent, so the request and the forwarded intent carry "" rather than an unset value.
     */
    private String mobile = "";
    private String pwd = "";
    private String yzm = "";
    private String yqm = "";
    private String sign = "";
    /**
     * bankNames has the same order as banks, so index i in both refers to the same bank;
     * onTypePicked depends on this to turn a dialog position into a code.
     */
    String []bankNames;
    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras.containsKey("mobile")){
            mobile = extras.getString("mobile");
        }
        if(extras.containsKey("pwd")){
            pwd = extras.getString("pwd");
        }
        if(extras.containsKey("yzm")){
            yzm = extras.getString("yzm");
        }
        if(extras.containsKey("yqm")){
            yqm = extras.getString("yqm");
        }
        if(extras.containsKey("sign")){
            sign = extras.getString("sign");
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_bankcard;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView)top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("绑定银行卡");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        edit1 = (EditText)findViewById(R.id.activity_bind_bankcard_edit1);
        edit2 = (EditText)findViewById(R.id.activity_bind_bankcard_edit2);
        edit3 = (EditText)findViewById(R.id.activity_bind_bankcard_edit3);
        edit4 = (EditText)findViewById(R.id.activity_bind_bankcard_edit4);
        tv = (TextView)findViewById(R.id.activity_bind_bankcard_tv);
        confirmTv = (TextView)findViewById(R.id.activity_bind_bankcard_confirmTv);
        linear = (LinearLayout)findViewById(R.id.activity_bind_bankcard_linear);
        confirmTv.setOnClickListener(this);
        linear.setOnClickListener(this);
        // The list is cleared before it is filled, so if initView runs again it does not append a
        // second copy and shift the dialog positions.
        banks.clear();
        // The order of these adds sets each bank's position in the picker; bankNames is built from
        // this list afterwards, so reordering here keeps the two aligned.
        banks.add(new BankInfo("中国工商银行","0801020000"));
        banks.add(new BankInfo("中国建设银行","0801050000"));
        banks.add(new BankInfo("中国民生银行","0803050000"));
        banks.add(new BankInfo("中国邮政","0801000000"));
        banks.add(new BankInfo("中国光大银行","0803030000"));
        banks.add(new BankInfo("华夏银行","0803040000"));
        banks.add(new BankInfo(" 招商银行","0803080000"));
        banks.add(new BankInfo("中国银行","0801040000"));
        banks.add(new BankInfo("交通银行","0803010000"));
        banks.add(new BankInfo("上海浦东发展银行","0803100000"));
        banks.add(new BankInfo("兴业银行","0803090000"));
        banks.add(new BankInfo("中信银行","0803020000"));
        banks.add(new BankInfo("北京银行","0804031000"));
        banks.add(new BankInfo("广东发展银行","0803060000"));
        banks.add(new BankInfo("平安银行","0804105840"));
        banks.add(new BankInfo("浙商银行","0803160000"));
        banks.add(new BankInfo("中国农业银行","0801030000"));
        banks.add(new BankInfo("鑫汇村镇银行","0803202220"));
        banks.add(new BankInfo("银联","0000000000"));
        ArrayList<String> list = new ArrayList<>();
        for (BankInfo bankInfo:banks){
            list.add(bankInfo.getName());
        }
        // Passing an empty array makes toArray allocate a String array of exactly banks.size()
        // entries.
        bankNames = list.toArray(new String[]{});
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void eventBusResult(EventCenter event) {
        // Only event code 2 finishes the screen; any other code is ignored.
        if(event.getEventCode() == 2){
            finish();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg: {
                onBackPressed();
                break;
            }
            case R.id.activity_bind_bankcard_linear:
                // The dialog lists bankNames, and the row the user taps comes back as a position
                // through onTypePicked.
                CustomListViewDialogFragment dialog = CustomListViewDialogFragment.newInstance(bankNames);
                dialog.setStyle(CustomListViewDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.activity_bind_bankcard_confirmTv:
                String name = edit1.getText().toString();
                String cardnum = edit2.getText().toString();
                String yhbrhh = edit3.getText().toString();
                String num = edit4.getText().toString();

                // tv holds whatever onTypePicked wrote, so this value is the picked bank's display
                // name.
                String type = tv.getText().toString();
                // The checks run in a fixed order and stop at the first empty field, so only one
                // prompt is shown per tap.
                if(StringUtil.isEmpty(name)){
                    SnackbarUtils.showToastTop(this,"请输入持卡人姓名！");
                    return;
                }
                if(StringUtil.isEmpty(cardnum)){
                    SnackbarUtils.showToastTop(this,"请输入银行卡卡号！");
                    return;
                }
                if(StringUtil.isEmpty(type)){
                    SnackbarUtils.showToastTop(this,"请选择发卡机构！");
                    return;
                }
                if(StringUtil.isEmpty(yhbrhh)){
                    SnackbarUtils.showToastTop(this,"请输入银行卡开户支行！");
                    return;
                }
                if(StringUtil.isEmpty(num)){
                    SnackbarUtils.showToastTop(this,"请输入身份证号！");
                    return;
                }
                // The bank's code is not passed in; submit reads it from the bankCode field set
                // when a bank was picked.
                submit(name,cardnum,yhbrhh,num);
                break;
        }


    }
    /**
     * The parameters are final because the anonymous success callback copies them into the next
     * intent.
     */
    private void submit(final String bankname,final String bankcard,final String bankdetail,final String idcard){
        Map<String,Object> map = ParamUtil.init();
        map.put("mobile",mobile);
        map.put("bankname",bankname);
        map.put("bankcard",bankcard);
        // bankCode is the code of the last bank picked, or "" if none was picked.
        map.put("bankcompany",bankCode);
        map.put("bankdetail",bankdetail);
        map.put("idcard",idcard);
        map.put("sign",sign);
        // The request goes to "Login/bindBankCode", and its result is parsed as a plain NetResult.
        CallNet.callNetNohttp(ParamUtil.createMy("Login/bindBankCode",map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this){
            @Override
            public void onSuccess(NetResult result, int id, String hint) {
                super.onSuccess(result, id, hint);
                // Only a non-null result moves on. The next screen receives every value gathered
                // so far, including pwd, yzm and yqm, which are not part of this request.
                if(result != null){
                    Intent intent = new Intent(BindBankCardActivity.this,SettingTransactionPasswordActivity.class);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("pwd",pwd);
                    intent.putExtra("yzm",yzm);
                    intent.putExtra("yqm",yqm);
                    intent.putExtra("bankname",bankname);
                    intent.putExtra("bankcard",bankcard);
                    intent.putExtra("bankdetail",bankdetail);
                    intent.putExtra("bankcompany",bankCode);
                    intent.putExtra("idcard",idcard);
                    intent.putExtra("sign",sign);
                    startActivityNow(intent);
                }
            }

            @Override
            public void onFailure(int id, String hint) {
                super.onFailure(id, hint);
            }
        });
    }
    /**
     * These fields are initialised when the activity object is created, so banks already exists
     * when initView fills it.
     */
    private ArrayList<BankInfo> banks = new ArrayList<>();
    private String bankCode = "";
    @Override
    public void onTypePicked(String type,int position) {
        tv.setText(type);
        bankCode = banks.get(position).getCode();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
