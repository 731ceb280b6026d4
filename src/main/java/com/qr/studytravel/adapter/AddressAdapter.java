/*
 * Binds each address record to a list row and wires three row actions: set as default, delete
 * after confirmation, and edit in another screen. Set-default and delete send the address id to
 * the server through CallNet. On a non-null result they post an EventBus event rather than
 * changing the adapter's own list. Both server calls build a fresh map from ParamUtil.init(), put
 * the id under "id", and use a ConnectTask whose callbacks run the base behaviour first. Edit only
 * starts AddressInfoActivity with the row's bean.
 */
package com.qr.studytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.bean.AddressBean;
import com.qr.studytravel.cusview.recyclerview.BaseViewHolder;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.fragment.dialog.AlertDialog;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.ui.AddressInfoActivity;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

//地址管理
public class AddressAdapter extends LoadMoreAdapter<AddressBean> {
    /**
     * Hands the row layout to the base adapter, which calls convert for each item.
     */
    public AddressAdapter(Context mContext, List<AddressBean> listItems) {
        super(mContext, R.layout.item_address_manage, listItems);
    }

    @Override
    protected void convert(BaseViewHolder holder, final AddressBean item, int position) {
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        holder.setText(R.id.name, item.getName());
        holder.setText(R.id.mobile, item.getMobile());
        // Area and detail are joined with no separator between them.
        holder.setText(R.id.address, item.getArea() + item.getDetail());
        // Only an isdefault of 0 shows the unchosen icon; any other value shows the chosen one.
        holder.setImageResource(R.id.chooseIcon, item.getIsdefault() == 0 ? R.mipmap.only_un_choose_3x : R.mipmap.onlychoose_3x);
        //设置为默认地址
        holder.setOnClickListener(R.id.setDefault, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getIsdefault() == 1) {//已经是默认的不再处理
                    return;
                }
                setDefault(item.getId());
            }
        });
        //删除地址
        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only from onYesClick; onNoClick does nothing, so cancelling
                // leaves the address untouched.
                AlertDialog alertDialog = AlertDialog.newInstance("点击确认会删除此地址！");
                alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        deleteAddress(item.getId());
                    }

                    @Override
                    public void onNoClick() {

                    }
                });
                alertDialog.show(mContext.getSupportFragmentManager(), "");
            }
        });
        //编辑地址
        holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddressInfoActivity.class);
                intent.putExtra("flag", 2);
                // The whole bean goes in under the key "AddressBean"; putExtra accepts it only if
                // AddressBean is Serializable or Parcelable.
                intent.putExtra("AddressBean", item);
                mContext.startActivityNow(intent);
            }
        });


    }

    //删除地址
    private void deleteAddress(String id) {
        Map<String, Object> map = ParamUtil.init();
        map.put("id", id);
        CallNet.callNetNohttp(ParamUtil.createMy("UserCenter/delMyAddress", map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, mContext) {

            @Override
            public void onSuccess(NetResult netResult, int code, String msg) {
                super.onSuccess(netResult, code, msg);
                // The event is posted only for a non-null result. The delete and set-default posts
                // share the first argument 4 and differ in the second: 4 here, 3 after setting the
                // default.
                if (netResult != null) {
                    EventBus.getDefault().post(new EventCenter<Integer>(4, 4));//删除成功
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only runs the base ConnectTask handling; no event is posted.
                super.onFailure(code, msg);
            }
        });
    }

//设置默认地址
    private void setDefault(String id) {
        Map<String, Object> map = ParamUtil.init();
        map.put("id", id);
        CallNet.callNetNohttp(ParamUtil.createMy("UserCenter/defaultMyAddress", map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, mContext) {

            @Override
            public void onSuccess(NetResult netResult, int code, String msg) {
                super.onSuccess(netResult, code, msg);
                if (netResult != null) {
                    EventBus.getDefault().post(new EventCenter<Integer>(4, 3));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }
}
