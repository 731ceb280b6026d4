/*
 * Asks for a payment password before a payment goes through. newInstance puts an id and an amount
 * into the arguments, onCreate reads them, and onCreateView shows the amount with a "元" (yuan)
 * suffix and wires the confirm and close controls. On confirm the trimmed password is checked to
 * be 6 to 18 characters, the dialog is dismissed, and the password is handed to the registered
 * callback. showHide slides linear2 up or down by 81 dp, using typesHidden to remember which way
 * it moved last.
 */
package com.qr.studytravel.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qr.studytravel.R;
import com.qr.studytravel.anim.PropertyAnimation;
import com.qr.studytravel.tools.DensityUtils;
import com.qr.studytravel.tools.KeyboardUtil;
import com.qr.studytravel.tools.NumberFormatUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

public class PayPassWordDialogFragment extends DialogFragment implements View.OnClickListener {

    //创建时需要用到的参数
    private int id = 0;
    // 回调接口
    private PayPassWordDialogFragmentCallback listener;
    private EditText passEdit;
    private TextView titleTv, confrimTv;
    private String amount = "";
    //支付方式
    private LinearLayout payTypeLinear, linear2, hintLinear;
    private ImageView backImg, typeImg1, typeImg2;
    private TextView payTypeTv, typeTv1, typeTv2;
    // 动画
    private PropertyAnimation pa;
    /**
     * Becomes false after linear2 has been moved down 81 dp and true after it has been moved back
     * up; showHide reads it to choose the direction.
     */
    private boolean typesHidden = true;
    private RelativeLayout typeRelative1, typeRelative2;
    private int checkPositon = 1;


    public static PayPassWordDialogFragment newInstance(int id, String amount) {
        PayPassWordDialogFragment exitDialogFragment = new PayPassWordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("amount", amount);
        exitDialogFragment.setArguments(bundle);
        return exitDialogFragment;
    }

    /**
     * Receives the trimmed password, and only after it passes the length check in onClick.
     */
    public interface PayPassWordDialogFragmentCallback {
        public void conFirm(String content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, id stays 0 and amount stays "".
            id = getArguments().getInt("id");
            amount = getArguments().getString("amount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pa = new PropertyAnimation(getActivity());
        // The transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 去除黑色边框
        View view = inflater.inflate(R.layout.paypassword_dialogfragment, container, false);
        backImg = (ImageView) view.findViewById(R.id.paypassword_dialogfragment_closeImg);
        titleTv = (TextView) view.findViewById(R.id.paypassword_dialogfragment_titleTv);

        payTypeLinear = (LinearLayout) view.findViewById(R.id.paypassword_dialogfragment_payTypeLinear);
        payTypeTv = (TextView) view.findViewById(R.id.paypassword_dialogfragment_payTypeTv);

        typeRelative1 = (RelativeLayout) view.findViewById(R.id.paypassword_dialogfragment_typeRelative1);
        typeRelative2 = (RelativeLayout) view.findViewById(R.id.paypassword_dialogfragment_typeRelative2);

        typeTv1 = (TextView) view.findViewById(R.id.paypassword_dialogfragment_typeTv1);
        typeTv2 = (TextView) view.findViewById(R.id.paypassword_dialogfragment_typeTv2);

        typeImg1 = (ImageView) view.findViewById(R.id.paypassword_dialogfragment_typeImg1);
        typeImg2 = (ImageView) view.findViewById(R.id.paypassword_dialogfragment_typeImg2);

        typeRelative1.setOnClickListener(this);
        typeRelative2.setOnClickListener(this);

        passEdit = (EditText) view.findViewById(R.id.paypassword_dialogfragment_passWordEdit);
        confrimTv = (TextView) view.findViewById(R.id.paypassword_dialogfragment_confirmTv);
        confrimTv.setOnClickListener(this);
        backImg.setOnClickListener(this);

        linear2 = (LinearLayout) view.findViewById(R.id.paypassword_dialogfragment_Linear2);
        hintLinear = (LinearLayout) view.findViewById(R.id.paypassword_dialogfragment_hintLinear);
        // Shifts linear2 down 81 dp from its current Y, the same shift as showHide's downward
        // branch, so typesHidden is set false right after to match.
        pa.yMoveAnimate(linear2, 0, 0, linear2.getY(), (linear2.getY() + DensityUtils.dp2px(getActivity(), 81))).start();
        typesHidden = false;
        KeyboardUtil.controlKeyboardLayout(view, view.findViewById(R.id.paypassword_dialogfragment_relative));
        // showHide later toggles only clickable and focusable on this view; the enabled flag stays
        // false.
        payTypeLinear.setEnabled(false);
        payTypeTv.setText(NumberFormatUtil.leftTheSecondDecimal(amount) + "元");

        return view;
    }

    @Override
    public void onClick(View v) {
        // The text is read and trimmed on every click, including the close icon, so leading or
        // trailing spaces never reach the callback.
        String passWord = passEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.paypassword_dialogfragment_confirmTv:
                if (StringUtil.isEmpty(passWord)) {
                    SnackbarUtils.showToastTop(getActivity(), "请输入支付密码!");
                    return;
                } else if (passWord.length() > 18 || passWord.length() < 6) {
                    SnackbarUtils.showToastTop(getActivity(), "支付密码为6-18位!");
                    return;
                }

                // 关闭对话框
                dismiss();
                // 执行回调
                if (null != listener) {
                    // Runs after dismiss() has been requested; if no listener was set, the
                    // password is dropped and the dialog simply closes.
                    listener.conFirm(passWord);
                }
                break;
            case R.id.paypassword_dialogfragment_closeImg:
                // 关闭对话框
                dismiss();
                break;
            default:
                break;
        }
    }

    // 对外公布设置回调的方法
    public void setOnPayPassWordDialogFragmentListner(PayPassWordDialogFragmentCallback callback) {
        // Must be called by the caller before the user confirms, because the listener is not kept
        // in the arguments.
        this.listener = callback;
    }

    /**
     * Each call flips the direction. payTypeLinear is made unclickable and unfocusable, and a
     * main-thread Handler turns both back on 200 ms later, so a second tap cannot start a new move
     * during that time.
     */
    private void showHide() {
        if (typesHidden) {
            payTypeLinear.setClickable(false);
            payTypeLinear.setFocusable(false);
            // The target is worked out from linear2's current Y, so each call moves it 81 dp
            // relative to wherever it is now.
            pa.yMoveAnimate(linear2, 0, 200, linear2.getY(), (linear2.getY() + DensityUtils.dp2px(getActivity(), 81))).start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    payTypeLinear.setClickable(true);
                    payTypeLinear.setFocusable(true);
                }
            }, 200);


            typesHidden = false;
        } else {
            payTypeLinear.setClickable(false);
            payTypeLinear.setFocusable(false);

            // The mirror of the downward branch: it moves linear2 81 dp up and then sets
            // typesHidden true.
            pa.yMoveAnimate(linear2, 0, 200, linear2.getY(), (linear2.getY() - DensityUtils.dp2px(getActivity(), 81))).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    payTypeLinear.setClickable(true);
                    payTypeLinear.setFocusable(true);
                }
            }, 200);
            typesHidden = true;
        }
    }
}
