/*
 * Shows one centred line of text in a TextSwitcher and slides it upward when the text changes. The
 * constructor reads the text, colour, pixel size and bold flag from the MyTextView styled
 * attributes. It then calls init, which registers the class as its own view factory and builds the
 * two slide animations, so makeView creates each TextView from those stored values. previous()
 * only attaches the animations; the slide happens when the caller then sets new text on the
 * switcher.
 */
package com.qr.studytravel.cusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qr.studytravel.R;

/**
 * 上下滚动切换的单行文字控件
 */
public class VerticalScrollOnceTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private Animation anim_in;
	private Animation anim_out;
	private Context mContext;
	private String mText;
	private int mColor;
	private int mSize;
	private boolean mBlod;

	public VerticalScrollOnceTextView(Context context) {
		this(context, null);
	}

	public VerticalScrollOnceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);

		// 属性下标：0 文字，1 粗体，2 颜色，4 字号
		mText = t.getString(R.styleable.MyTextView_myText);
		mColor = t.getColor(R.styleable.MyTextView_myTextColor, getResources().getColor(R.color.gray));
		// getDimension returns pixels already converted from the attribute's unit, which is why
		// makeView applies it with COMPLEX_UNIT_PX. The fallback 14 is therefore 14 px, not 14 sp,
		// and the int cast drops any fraction, so 15.75 px becomes 15.
		mSize = (int) t.getDimension(R.styleable.MyTextView_myTextSize, 14);
		mBlod = t.getBoolean(R.styleable.MyTextView_myTextBold, false);
		// Every value is copied into a field first, because the TypedArray is not read again after
		// recycle.
		t.recycle();
		// mContext and the style fields must be set before init, because setFactory makes the
		// switcher call makeView at once for its two children.
		this.mContext = context;
		init();
	}

	private void init() {
		setFactory(this);
		// 设置进入动画和退出动画，坐标均相对于自身尺寸
		// Moves the new text from one own height below up to its place.
		anim_in = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		// 300 ms on an accelerating curve, the same as anim_out, so the old line and the new line
		// move together.
		anim_in.setDuration(300);
		anim_in.setInterpolator(new AccelerateInterpolator());
		// Without fill-after, each view rests at its laid-out position once the slide ends.
		anim_in.setFillAfter(false);
		anim_in.setRepeatCount(0);
		// Moves the old text from its place up by one own height, out of view.
		anim_out = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, -1.0F);
		anim_out.setDuration(300);
		anim_out.setInterpolator(new AccelerateInterpolator());
		anim_out.setFillAfter(false);
		anim_out.setRepeatCount(0);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSize);
		textView.getPaint().setFakeBoldText(mBlod);
		textView.setText(mText);
		textView.setTextColor(mColor);
		// The switcher's line stays one line high, and text beyond it is not shown.
		textView.setMaxLines(1);
		return textView;
	}
	
	/**
	 * Only installs the upward slides, and the reference checks skip setting them again when they
	 * are already in place. It moves no text by itself, so call it before setText.
	 */
	public void previous() {
		if (getInAnimation() != this.anim_in){
			this.setInAnimation(this.anim_in);
		}
		if (getOutAnimation() != this.anim_out){
			this.setOutAnimation(this.anim_out);
		}
	}

}
