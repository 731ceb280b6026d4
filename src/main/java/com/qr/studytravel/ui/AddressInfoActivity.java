/*
 * Form for adding or editing a shipping address. getBundleExtras reads a mode flag (1 add, 2 edit)
 * and, when editing, the AddressBean; initView then prefills the fields from that bean. The area
 * comes from PickPlaceDialogFragment through onCityPicked. The confirm button validates the four
 * fields before submit sends them to the add or edit endpoint. On a non-null reply, an event with
 * code 4 carrying the flag is posted on the default EventBus, then the screen closes.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.AddressBean;
import com.qr.studytravel.fragment.dialog.PickPlaceDialogFragment;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 编辑收获地址
 */

public class AddressInfoActivity extends BaseActivity implements PickPlaceDialogFragment
        .PickBankCityDialogFragmentListener {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;

    private EditText editName;
    private EditText editMobile;
    private EditText addressDetail;
    private RelativeLayout relative1;
    private TextView location;
    private RelativeLayout relative2;
    private TextView confirm;

    /**
     * Stays 0 when the extras carry no flag key.
     */
    private int flag = 0;//1.新增  2.编辑
    /**
     * Address being edited, deserialized from the AddressBean extra.
     */
    private AddressBean addressBean;

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address_info;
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
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("地址管理");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        editName = (EditText) findViewById(R.id.editName);
        editMobile = (EditText) findViewById(R.id.editMobile);
        addressDetail = (EditText) findViewById(R.id.addressDetail);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);

        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);

        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        location = (TextView) findViewById(R.id.location);

        // Prefill only happens if getBundleExtras has already set flag and addressBean. In add
        // mode the fields start empty.
        if (flag == 2 && addressBean != null) {
            editName.setText(addressBean.getName());
            editMobile.setText(addressBean.getMobile());
            addressDetail.setText(addressBean.getDetail());
            setSelectionText(location, addressBean.getArea());
        }
    }

    @Override
    protected void initDatas() {
    }


    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        if (bundle.containsKey("flag")) {
            flag = bundle.getInt("flag");
            // The bean is looked up only inside the flag check, so a bundle that has the bean but
            // no flag leaves addressBean null.
            if (bundle.containsKey("AddressBean")) {
                addressBean = (AddressBean) bundle.getSerializable("AddressBean");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative1:
                PickPlaceDialogFragment fragment = PickPlaceDialogFragment.newInstance();
                // Shows the picker as an untitled Holo light dialog under a fixed tag; the chosen
                // place comes back through onCityPicked.
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
                fragment.show(getSupportFragmentManager(), "PickPlaceDialogFragment");
                break;

            case R.id.confirm:
                String name = editName.getText().toString();
                String mobile = editMobile.getText().toString();
                // The area is whatever the location label shows, so it is empty until a place has
                // been picked or prefilled.
                String area = location.getText().toString();
                String detail = addressDetail.getText().toString();
                // The checks run in order and stop at the first failure, so only one message
                // appears per tap.
                if (name.equals("")) {
                    SnackbarUtils.showToastTop(this, "请填写收货人！");
                    return;
                } else if (mobile.equals("")) {
                    SnackbarUtils.showToastTop(this, "请填写联系电话！");
                    return;
                } else if (area.equals("")) {
                    SnackbarUtils.showToastTop(this, "请选择所在地！");
                    return;
                } else if (detail.equals("")) {
                    SnackbarUtils.showToastTop(this, "请填写详细地址！");
                    return;
                } else if (detail.length() < 5) {
                    SnackbarUtils.showToastTop(this, "详细地址不能少于5个字！");
                    return;
                } else {
                    submit(name, mobile, area, detail);
                }
                break;

            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
        }
    }

    private void submit(String name, String mobile, String area, String detail) {
        Map<String, Object> params = ParamUtil.init();
        // In edit mode the stored id identifies the record being changed, so addressBean must be
        // non-null whenever flag is 2.
        if (flag == 2) {
            params.put("id", addressBean.getId());
        }
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("area", area);
        params.put("detail", detail);
        // flag 1 picks addMyAddress; any other flag value picks editMyAddress.
        CallNet.callNetNohttp(ParamUtil.createMy((flag==1?"UserCenter/addMyAddress":"UserCenter/editMyAddress"), params), new ConnectTask<NetResult>(new
                TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult data, int code, String msg) {
                super.onSuccess(data, code, msg);
                // A null reply leaves the form open with its input, so the user can submit again.
                if (data != null) {
                    EventBus.getDefault().post(new EventCenter<Integer>(4, flag));//刷新地址列表
                    onBackPressed();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * 设置点击后的选过文字提示
     */
    private void setSelectionText(TextView text, String msg){
        // Left gravity is applied on every call, both for prefilled areas and for picked ones.
        text.setText(msg);
        text.setGravity(Gravity.LEFT);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onCityPicked(String province, String city, String district, int provinceIndex, int cityIndex, int districtIndex) {
        // The three names are joined with single spaces; for example Guangdong, Shenzhen and
        // Nanshan become "Guangdong Shenzhen Nanshan". The index arguments are not used.
        String bankCity = province + " " + city + " " + district;
        setSelectionText(location, bankCity);
    }
}
