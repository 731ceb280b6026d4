/*
 * Cycles through a list of strings as a vertical ticker, showing one line at a time and sliding
 * the next one down into place every three seconds. setTextArr stores the list, builds one
 * TextView per entry and creates a Handler, and it must come before startEffect, which refuses to
 * start on an empty list. startEffect runs a Timer whose task picks the outgoing and incoming
 * children by index and posts them to the Handler, which animates them and switches their
 * visibility on its own thread. stopEffect cancels the timer, and a click reports the current
 * index to the registered listener.
 */
package com.qr.studytravel.cusview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qr.studytravel.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VerticalScrollTextView extends LinearLayout {

	private Context context;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Handler mHandler;
	private Animation anim_in;
	private Animation anim_out;
	private ArrayList<String> list=new ArrayList<>();
    /**
     * startEffect sets this and stopEffect clears it. The timer task checks it on each tick, and
     * it stops a second startEffect from creating another Timer.
     */
    private  boolean runFlag = false;
    /**
     * Position of the child chosen as shown. The timer thread writes it, and the click handler
     * reads it.
     */
    private int index=0;
	MyOnClickListener myInterface;
    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is reported until seOnclick has stored a listener.
				if(myInterface!=null)
				myInterface.onClick(index);
			}
		});
    }
    private void init(){
        // New text slides from one own height above its place down to it.
        anim_in = new TranslateAnimation(
    			Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
    			0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
    			Animation.RELATIVE_TO_SELF, 0.0F);
    	anim_in.setDuration(300);
    	anim_in.setInterpolator(new AccelerateInterpolator());
    	anim_in.setFillAfter(false);
    	anim_in.setFillEnabled(false);
    	anim_in.setRepeatCount(0);
    	
    	// Old text slides from its place down by one own height, so this ticker moves downward,
    	// the opposite of VerticalScrollOnceTextView.
    	anim_out = new TranslateAnimation(
    			Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
    			0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
    			Animation.RELATIVE_TO_SELF, 1.0F);
    	anim_out.setDuration(300);
    	anim_out.setInterpolator(new AccelerateInterpolator());
    	anim_out.setFillAfter(false);
    	anim_out.setFillEnabled(false);
    	anim_out.setRepeatCount(0);
    	
    	setOrientation(LinearLayout.VERTICAL);
    	setGravity(Gravity.CENTER);
    }
    
	public void setTextArr(ArrayList<String> textArr) { 
		// A null list is ignored. An empty list is stored, but initview then returns without
		// touching the current children.
		if(textArr==null)
			return;
		this.list=textArr;
		initview();
	}
 
	private void initview() {
		if(list==null||list.size()==0)
			return;
		removeAllViews();
		// The new first child is the one shown, so the ticker starts again from it.
		index = 0;
		for (int i = 0; i < list.size(); i++) {
			TextView textView = new TextView(context);
			// Fills this view, whether or not it has been laid out yet.
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(list.get(i));
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setId(10000 + i);
			textView.setTextColor(getResources().getColor(R.color.common_color));
			// Only the first entry starts visible. The rest are GONE, so they take no space and
			// the visible child fills the layout.
			if (i == 0) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
			addView(textView);
		}
		// A Handler made with no argument binds to the Looper of the thread calling setTextArr, so
		// the view changes below run there and not on the Timer thread. Each call replaces the
		// previous Handler.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 hides the outgoing child and 1 shows the incoming one. Each animation
				// is started before the visibility change.
				case 0:
					TextView t = (TextView) msg.obj;
					t.startAnimation(anim_out);
					t.setVisibility(View.GONE);
					break;
				case 1:
					TextView t2 = (TextView) msg.obj;
					t2.startAnimation(anim_in);
					t2.setVisibility(View.VISIBLE);
					break;
				}
			}
		};
	}

	/**
	 * 停止效果
	 */
	public void stopEffect() {
		if(list==null)
			return;
		if (list.size() == 0)
			return;
		if(!runFlag)
			return;
		// Cleared before cancelling, so any tick that starts after this point posts nothing.
		runFlag = false;
		try {
			mTimer.cancel();
			mTimer = null;
		} catch (Exception e) {
		}
		try {
			mTimerTask.cancel();
			mTimerTask = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 开始效果
	 */
	public void startEffect() {
		if(list==null)
			return;
		if (list.size() == 0)
			return;
		if(runFlag)
			return;
		runFlag = true;
		// On the first start both fields are null, and the NullPointerException this throws is
		// caught and ignored.
		try {
			mTimer.cancel();
			mTimer = null;
		} catch (Exception e) {
		}
		try {
			mTimerTask.cancel();
			mTimerTask = null;
		} catch (Exception e) {
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				if (runFlag) {
					// Runs on the Timer thread. It only reads the children and index and leaves
					// every view change to mHandler.
					TextView vOut = (TextView) getChildAt(index);
					if(mHandler==null)
						return;
					mHandler.obtainMessage(0, vOut).sendToTarget();
					// Advances and wraps. With three entries, index 2 becomes 3, which equals the
					// child count and resets to 0, so entry 0 follows entry 2.
					if (index < getChildCount()) {
						index = index + 1;
						if (index == getChildCount())
							index = 0;
						TextView vIn = (TextView) getChildAt(index);
						mHandler.obtainMessage(1, vIn).sendToTarget();
					}
				}
			}

		};
		// Each item stays 3 s before the next one slides in, until stopEffect.
		mTimer.schedule(mTimerTask, 3000, 3000);
	}
	
	/**
	 * Stores the listener used by the click handler set in the constructor. Passing null turns
	 * click reporting off.
	 */
	public void seOnclick(MyOnClickListener myInterface){
		this.myInterface=myInterface;
	}
	public interface MyOnClickListener {
		/**
		 * pos is the list position held in index when the view is clicked.
		 */
		public void onClick(int pos);
	}

}
