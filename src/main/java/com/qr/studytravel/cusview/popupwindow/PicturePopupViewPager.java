/*
 * Shows a list of images full-screen as swipeable, zoomable pages with a "current/total" counter,
 * opening at a given starting page. The constructor only inflates the layout and wires the page
 * listener; nothing appears until one of the showImgFor methods is called with bitmaps, local file
 * paths, URLs or drawable resource ids. Each of those methods builds one PhotoView per entry,
 * hands the list to MyPageAdapter, jumps to the start position, sets the counter and calls show().
 * The size field is written by those methods and read by the page listener. Tapping a photo
 * dismisses the window.
 */
package com.qr.studytravel.cusview.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class PicturePopupViewPager extends PopupWindow {
    LayoutInflater inflater;
    View view;
    int position;
    BaseActivity context;
    PicturePopupViewPagerInterface mInterface;
    View popupView;
    ViewPager viewpager;
    TextView indexTv;
    /**
     * Number of images in the list currently shown, used as the denominator of the counter.
     */
    int size = 0;

    public PicturePopupViewPager(Context context, View view, int position, PicturePopupViewPagerInterface mInterface) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.picture_viewpager_popupwindow, null);
        // The cast requires context to be a BaseActivity; any other Context makes construction
        // fail with ClassCastException.
        this.context = (BaseActivity) context;
        this.view = view;
        this.position = position;
        this.mInterface = mInterface;
        viewpager = popupView.findViewById(R.id.show_picture_viewpager_popupwindow_viewPager);
        indexTv = popupView.findViewById(R.id.show_picture_viewpager_popupwindow_tv);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(pagePosition, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int pagePosition) {
                super.onPageSelected(pagePosition);
                // Pages are 0-based, so selecting page index 2 of 5 shows "3/5".
                indexTv.setText((pagePosition + 1) + "/" + size);
            }

        });
    }

    /**
     * Bitmaps are set directly on each PhotoView; unlike the path and URL variants, there is no
     * empty-entry check.
     */
    public void showImgForBitMap(ArrayList<Bitmap> list) {
        size = list.size();
        ArrayList<View> arrayList = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            PhotoView photo = new PhotoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            photo.setLayoutParams(params);
            photo.setBackgroundColor(context.getResources().getColor(R.color.dark));
            photo.setImageBitmap(list.get(i));
            // A single tap on the photo closes the whole viewer.
            photo.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();

                }
            });
            arrayList.add(photo);
        }
        MyPageAdapter myAdapter = new MyPageAdapter(arrayList);
        viewpager.setAdapter(myAdapter);
        // position is the constructor's starting page, and the counter text uses it as given. It
        // should lie within 0..size-1 for the counter to match the page actually shown.
        viewpager.setCurrentItem(this.position);
        indexTv.setText((position + 1) + "/" + size);
        show();
    }

    /**
     * 传入本地文件路径
     *
     * @param list
     */
    public void showImgForFile(ArrayList<String> list) {
        size = list.size();
        ArrayList<View> arrayList = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            PhotoView photo = new PhotoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            photo.setLayoutParams(params);
            photo.setBackgroundColor(context.getResources().getColor(R.color.dark));
            // Empty paths show the launcher icon as a placeholder instead of going through Glide.
            if (StringUtil.isEmpty(list.get(i))) {
                photo.setImageResource(R.mipmap.ic_launcher);
            } else {
                // Glide loads the File asynchronously and ties the request to this activity's
                // lifecycle, so the page can stay blank until decoding finishes.
                Glide.with(context).load(new File(list.get(i))).into(photo);
            }
            photo.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();

                }
            });
            arrayList.add(photo);
        }
        MyPageAdapter myAdapter = new MyPageAdapter(arrayList);
        viewpager.setAdapter(myAdapter);
        viewpager.setCurrentItem(this.position);
        indexTv.setText((position + 1) + "/" + size);
        show();
    }

    /**
     * 传入网络连接
     *
     * @param list
     */
    public void showImgForUrl(ArrayList<String> list) {
        size = list.size();
        ArrayList<View> arrayList = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            PhotoView photo = new PhotoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            photo.setBackgroundColor(context.getResources().getColor(R.color.dark));
            photo.setLayoutParams(params);
            if (StringUtil.isEmpty(list.get(i))) {
                photo.setImageResource(R.mipmap.ic_launcher);
            } else {
                // Works like the file variant, but the string is handed to Glide as-is and loaded
                // as a URL.
                Glide.with(context).load(list.get(i)).into(photo);
            }
            photo.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();

                }
            });
            arrayList.add(photo);
        }
        MyPageAdapter myAdapter = new MyPageAdapter(arrayList);
        viewpager.setAdapter(myAdapter);
        viewpager.setCurrentItem(this.position);
        indexTv.setText((position + 1) + "/" + size);
        show();
    }

    /**
     * 传入drawable文件路径
     *
     * @param list
     */
    public void showImgForDrawable(ArrayList<Integer> list) {
        size = list.size();
        ArrayList<View> arrayList = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            PhotoView photo = new PhotoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            photo.setLayoutParams(params);
            photo.setBackgroundColor(context.getResources().getColor(R.color.dark));
            // Entries are drawable resource ids, decoded synchronously by setImageResource.
            photo.setImageResource(list.get(i));
            photo.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();

                }
            });
            arrayList.add(photo);
        }
        MyPageAdapter myAdapter = new MyPageAdapter(arrayList);
        viewpager.setAdapter(myAdapter);
        viewpager.setCurrentItem(this.position);
        indexTv.setText((position + 1) + "/" + size);
        show();
    }

    /**
     * Called at the end of each showImgFor method, once the adapter and counter are set. It makes
     * the window full-screen and focusable, attaches popupView as its content and shows it at the
     * top.
     */
    private void show() {
        // 设置弹窗大小
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(popupView);
        this.showAtLocation(popupView, Gravity.TOP, 0, 0);
        this.update();
    }

    /**
     * Serves a fixed, prebuilt list of page views, using each view itself as its page key.
     */
    class MyPageAdapter extends PagerAdapter {

        /**
         * Count captured when the list is set; later in-place changes to the list do not update
         * it.
         */
        private int size;
        private ArrayList<View> listViews = null;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * Positions stay below size, so itemPosition % size equals itemPosition. With an empty
         * list, getCount returns 0 and no page is created or destroyed.
         */
        @Override
        public void destroyItem(View container, int itemPosition, Object object) {
            ((ViewPager) container).removeView(listViews.get(itemPosition % size));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int itemPosition) {
            // The view is inserted at child index 0, and any exception from addView is ignored.
            // The same view is still returned as the page key.
            try {
                ((ViewPager) container).addView(listViews.get(itemPosition % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(itemPosition % size);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the view itself as the key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as removed on
            // notifyDataSetChanged, so all pages are recreated.
            return POSITION_NONE;
        }
    }

    public interface PicturePopupSingleInterface {
        public void delete();
    }

    /**
     * Type of the callback passed to the constructor and kept in mInterface; it declares a single
     * delete() hook.
     */
    public interface PicturePopupViewPagerInterface {
        public void delete();
    }
}
