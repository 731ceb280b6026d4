/*
 * Shows a user's real-name verification details taken from the launching Bundle: name, id number,
 * card number, bank and extra details. getBundleExtras copies each present key into a string field
 * that defaults to empty. initView then writes those fields into the views, so it relies on
 * getBundleExtras having run first. It masks the id and card numbers down to their last four
 * characters and turns the bank code into a display name with ConvertBankcode. The screen makes no
 * network calls, and the back arrow is its only action.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class CertificationActivity extends BaseActivity {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private TextView name,id,card,bank,details;

    /**
     * These fields default to empty, so a key missing from the extras leaves its field empty
     * rather than null.
     */
    private String name_str="";
    private String id_str="";
    private String card_str="";
    private String bank_str="";
    private String details_str="";

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Each key is copied only if present; absent keys keep the empty default.
        if (extras.containsKey("name")){
            name_str=extras.getString("name");
        }
        if (extras.containsKey("id")){
            id_str=extras.getString("id");
        }
        if (extras.containsKey("card")){
            card_str=extras.getString("card");
        }
        if (extras.containsKey("bank")){
            bank_str=extras.getString("bank");
        }
        if (extras.containsKey("details")){
            details_str=extras.getString("details");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initView() {

        top_bar =  findViewById(R.id.top_bar);
        top_bar_backImg = top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("实名认证");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        name=findViewById(R.id.name);
        id=findViewById(R.id.id);
        card=findViewById(R.id.card);
        bank=findViewById(R.id.bank);
        details=findViewById(R.id.details);

        // Name and details keep the layout's own text when empty, whereas id and card are always
        // overwritten.
        if (!StringUtil.isEmpty(name_str)){
            name.setText(name_str);
        }
        // Values longer than four characters become a fixed prefix plus their last four
        // characters, so "1234567890123456" becomes "**** **** **** 3456". Values of four
        // characters or fewer, including empty, are shown unmasked.
        if (!StringUtil.isEmpty(id_str) && id_str.length()>4)
            id.setText("**** **** **** "+id_str.substring(id_str.length()-4));
        else
            id.setText(id_str);
        // The card number follows the same masking rule as the id.
        if (!StringUtil.isEmpty(card_str) && card_str.length()>4)
            card.setText("**** **** **** "+card_str.substring(card_str.length()-4));
        else
            card.setText(card_str);
        // The bank extra holds a code, not a name. A code ConvertBankcode does not know is
        // displayed as an empty string.
        if (!StringUtil.isEmpty(bank_str)){
            bank.setText(ConvertBankcode(bank_str));
        }
        if (!StringUtil.isEmpty(details_str)){
            details.setText(details_str);
        }

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_bar_leftImg://返回键
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Maps a bank code string to its display name by exact match. Any code not listed returns an
     * empty string. The caller only passes non-empty codes.
     */
    private String ConvertBankcode( String bankcode){

        String bankName = "";

        // A switch on a String compares with equals, so codes must match exactly, including
        // leading zeros and with no surrounding spaces.
        switch (bankcode) {

            case "0801020000":

                bankName = "中国工商银行";

                break;

            case "0801050000":

                bankName = "中国建设银行";

                break;

            case "0803050000":

                bankName = "中国民生银行";

                break;

            case "0801000000":

                bankName = "中国邮政";

                break;

            case "0803030000":

                bankName = "中国光大银行";

                break;

            case "0803040000":

                bankName = "华夏银行";

                break;

            case "0803080000":

                bankName = "招商银行";

                break;

            case "0801040000":

                bankName = "中国银行";

                break;

            case "0803010000":

                bankName = "交通银行";

                break;

            case "0803100000":

                bankName = "上海浦东发展银行";

                break;

            case "0803090000":

                bankName = "兴业银行";

                break;

            case "0803020000":

                bankName = "中信银行";

                break;

            case "0804031000":

                bankName = "北京银行";

                break;

            case "0803060000":

                bankName = "广东发展银行";

                break;

            case "0804105840":

                bankName = "平安银行";

                break;

            case "0803160000":

                bankName = "浙商银行";

                break;

            case "0801030000":

                bankName = "中国农业银行";

                break;

            case "0803202220":

                bankName = "鑫汇村镇银行";

                break;

            case "0000000000":

                bankName = "银联";

                break;

        }



        // bankName is still the empty initial value when no case matched.
        return bankName;

    }
}
