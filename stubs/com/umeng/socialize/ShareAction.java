// Stand-in for Umeng's ShareAction (com.umeng.socialize): open() shows a share board (a plain list
// dialog of the display platforms); share() reaches no platform app and reports the result
// (onStart, then onResult) to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = {};
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows the board; a pick goes to the board listener, or else is shared at once. */
    public void open() {
        activity.runOnUiThread(() -> {
            String[] names = new String[displayList.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = displayList[i].toString();
            }
            new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
                SHARE_MEDIA picked = displayList[which];
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(picked), picked);
                } else {
                    setPlatform(picked).share();
                }
            }).setNegativeButton("取消", null).show();
        });
    }

    public void share() {
        if (callback == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            callback.onStart(platform);
            callback.onResult(platform);
        });
    }
}
