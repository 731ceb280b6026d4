/*
 * Process-wide singleton that tracks one loading dialog per context, keeping the list and the map
 * in step so that a context is in both or in neither. show reuses a context's dialog and only
 * reshows it when it is hidden, so repeated opens from a task's constructor and from onStart don't
 * stack dialogs. dismiss hides the dialog and forgets the context, so the next show builds a fresh
 * dialog.
 */
package com.qr.studytravel.http;

import android.content.Context;

import com.qr.studytravel.cusview.CommonLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogManager {
    private ArrayList<Context> contextAl = new ArrayList<>();
    private HashMap<Context,CommonLoadingDialog> hashMap = new HashMap<>();
    private static DialogManager instance = null;
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Creates a dialog without showing it; a context that is already registered keeps its existing
     * dialog.
     */
    public void initCommonLoading(Context context){
        if(context!=null){
            if(!contextAl.contains(context)){
                contextAl.add(context);
                hashMap.put(context,new CommonLoadingDialog(context));
            }
        }

    }

    public void show(Context context)
    {
        if(!contextAl.contains(context)){
            contextAl.add(context);
            CommonLoadingDialog instance = new CommonLoadingDialog(context);
            instance.show();
            hashMap.put(context,instance);
        }else{
            if(!hashMap.get(context).isShowing()){
            hashMap.get(context).show();
        }
        }
    }

    public void dismiss(Context context)
    {
        if(contextAl.contains(context)){
            hashMap.get(context).dismiss();
            // i-- steps back after a removal so that an adjacent duplicate entry isn't skipped.
            for(int i=0;i<contextAl.size();i++){
                if(contextAl.get(i)==context) contextAl.remove(i--);
            }
            hashMap.remove(context);
        }
    }
}
