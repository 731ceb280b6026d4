/*
 * Asks the user to confirm a message. The text comes in through newInstance's arguments, onCreate
 * reads it, and onCreateDialog builds a plain Dialog around a custom layout sized to nine tenths
 * of the screen width. A tap on yes or no tells the optional listener and then always dismisses
 * the dialog.
 */
package com.qr.studytravel.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qr.studytravel.R;
import com.qr.studytravel.tools.ScreenUtil;

public class AlertDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The listener is kept only in a field set by setOnClickListener, so a dialog recreated by the
     * framework has no listener until it is set again.
     */
    public interface OnClickListener {
        void onYesClick();

        void onNoClick();
    }

    private Dialog dialog;
    private String alert;
    private OnClickListener listener;

    public static AlertDialog newInstance(String alert) {
        Bundle args = new Bundle();
        args.putString("alert", alert);
        AlertDialog dialog = new AlertDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            alert = getArguments().getString("alert");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.diaolg_alert, null);
        ((TextView) view.findViewById(R.id.content)).setText(alert);
        view.findViewById(R.id.yes).setOnClickListener(this);
        view.findViewById(R.id.no).setOnClickListener(this);
        // Touching outside the dialog does not close it, so the user has to pick yes or no.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes().windowAnimations = R.style.dialogAnim;//设置dialog动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The integer division happens before the multiply, so the remainder is dropped: a
        // 1085-pixel screen gives 1085 / 10 = 108, then 108 * 9 = 972.
        lp.width = ScreenUtil.getScreenWidth(getActivity()) / 10 * 9;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                if (listener != null)
                    listener.onYesClick();
                break;
            case R.id.no:
                if (listener != null)
                    listener.onNoClick();
                break;
        }
        // Reached after either button, whether or not a listener is set.
        dismiss();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
