/*
 * Shows a three-step province, city and district picker inside a dialog and reports the chosen
 * names to the host activity. Place data is loaded once in onCreate, each level's list is built
 * from inflated title rows, and taps on the province and city lists slide the next list in from
 * the right while a title bar shows the current pick. The back button reverses one level using the
 * shared type and width fields. A tap on a district ends the flow through the listener, which
 * onAttach takes from the host activity.
 */
package com.qr.studytravel.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.qr.studytravel.R;
import com.qr.studytravel.adapter.CustomBaseAdapter;
import com.qr.studytravel.anim.PropertyAnimation;
import com.qr.studytravel.tools.DensityUtils;
import com.qr.studytravel.tools.location.ProvinceAndCityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择 带动画
 * 请实现 PickBankCityDialogFragmentListener 回调监听事件
 */
public class PickPlaceDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Takes no arguments; the host activity must implement PickBankCityDialogFragmentListener,
     * because onAttach casts it to that interface.
     */
    public static PickPlaceDialogFragment newInstance() {
        return new PickPlaceDialogFragment();
    }

    private RelativeLayout ll_popup;
    private Animation an_out;
    private String provinceString, cityString, districtString;
    private int proPid, cityPid, disPid;
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private PickBankCityDialogFragmentListener listener;
    // 省份标题
    private RelativeLayout layout_province_title, layout_province_shade;
    private TextView cityTitle;
    private View cityTitleBackButon;
    // 省份
    private RelativeLayout progress_province;
    private ListView listView;
    private CustomBaseAdapter<RelativeLayout> adapter;
    private String[] mProvinceDatas = null;
    /**
     * City names keyed by province name; a province tap looks its city list up here by the tapped
     * name.
     */
    private Map<String, String[]> mCitisDatasMap = null;
    private PropertyAnimation pa;
    private LayoutInflater inflater;
    /**
     * Scratch row reused by all three row builders; each build overwrites it, so it only ever
     * holds the most recently inflated row.
     */
    private RelativeLayout view;
    /**
     * The same list instance is handed to the province adapter and is cleared and refilled by each
     * getData call.
     */
    private List<RelativeLayout> items = new ArrayList<>();
    // 城市
    private RelativeLayout layout_city, progress_city;
    private ListView listView_city;
    private CustomBaseAdapter<RelativeLayout> adapter_city;
    private String[] mCitys = null;
    private List<RelativeLayout> items_city = new ArrayList<>();
    // 区县
    private RelativeLayout layout_district, progress_district;
    private ListView listView_district;
    private CustomBaseAdapter<RelativeLayout> adapter_district;
    private String[] mDistrict = null;
    /**
     * District names keyed by city name, read with the tapped city's name.
     */
    private Map<String, String[]> mDistrictDatasMap;
    private List<RelativeLayout> items_district = new ArrayList<>();
    /**
     * Tells the back button which level to undo: 1 while the city list is showing, 2 while the
     * district list is showing.
     */
    private int type = -1; // 1 = 省份，2 = 城市
    /**
     * Width captured at the last tap and reused by the back button, so the reverse slides match
     * the forward ones.
     */
    private int width = 0;  // 页面的宽度，动画移动用。

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        an_out = AnimationUtils.loadAnimation(getActivity(), R.anim.up_to_down_out);

        ProvinceAndCityUtils utils = new ProvinceAndCityUtils();
        // The three data fields are filled only when loading succeeds; otherwise they stay null
        // and the province list comes out empty.
        if (utils.initProvinceDatas(getActivity())) {
            mProvinceDatas = utils.mProvinceDatas;
            mCitisDatasMap = utils.mCitisDatasMap;
            mDistrictDatasMap = utils.mDistrictDatasMap;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_pick_place, container, false);
        ll_popup = view.findViewById(R.id.ll_popup);
        progress_province = view.findViewById(R.id.progress_province);
        progress_city = view.findViewById(R.id.progress_city);
        progress_district = view.findViewById(R.id.progress_district);
        listView = view.findViewById(R.id.listView);
        listView_city = view.findViewById(R.id.listView_city);
        listView_district = view.findViewById(R.id.listView_district);
        layout_city = view.findViewById(R.id.layout_city);
        layout_district = view.findViewById(R.id.layout_district);
        layout_province_shade = view.findViewById(R.id.layout_province_shade);
        layout_province_title = view.findViewById(R.id.layout_province_title);
        cityTitle = layout_province_title.findViewById(R.id.text);
        cityTitleBackButon = layout_province_title.findViewById(R.id.button_back);

        layout_province_shade.setVisibility(View.GONE);
        layout_province_title.setVisibility(View.GONE);
        // Skipped when loading failed, but onActivityCreated still builds the list, and getData
        // treats null data as no rows.
        if (mCitisDatasMap != null) {
            upProvinceList();        // 更新显示
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pa = new PropertyAnimation(getActivity());
        // The list is built again here unconditionally. The PropertyAnimation has to exist before
        // viewEvent, since every tap handler starts animations through pa.
        upProvinceList();        // 更新显示
        viewEvent();             // 事件
    }


    /**
     * Wraps freshly built rows in a new adapter and hides the loading indicator; upCityList and
     * upDistrictList do the same for their levels.
     */
    private void upProvinceList() {
        adapter = new CustomBaseAdapter<>(getData());
        listView.setAdapter(adapter);
        progress_province.setVisibility(View.GONE);
    }

    private void upCityList() {
        adapter_city = new CustomBaseAdapter<>(getData_city());
        listView_city.setAdapter(adapter_city);
        progress_city.setVisibility(View.GONE);
    }

    private void upDistrictList() {
        adapter_district = new CustomBaseAdapter<>(getDistrict());
        listView_district.setAdapter(adapter_district);
        progress_district.setVisibility(View.GONE);
    }


    /**
     * Inflates one title row per province name. Empty or null data gives an empty list, not an
     * error.
     */
    private List<RelativeLayout> getData() {
        items.clear();
        if (null != mProvinceDatas) {
            for (int i = 0; i < mProvinceDatas.length; i++) {
                // Inflated without a parent, so the adapter gets detached rows.
                view = (RelativeLayout) inflater.inflate(R.layout.layout_just_title_item, null);
                TextView strTextView = view.findViewById(R.id.text);
                strTextView.setText(mProvinceDatas[i]);
                items.add(view);
            }
        }

        return items;
    }

    private List<RelativeLayout> getData_city() {
        items_city.clear();
        if (null != mCitys) {
            for (int i = 0; i < mCitys.length; i++) {
                view = (RelativeLayout) inflater.inflate(R.layout.layout_just_title_item, null);
                TextView strTextView = view.findViewById(R.id.text);
                strTextView.setText(mCitys[i]);
                items_city.add(view);
            }
        }

        return items_city;
    }

    private List<RelativeLayout> getDistrict() {
        items_district.clear();
        if (null != mDistrict) {
            for (int i = 0; i < mDistrict.length; i++) {
                view = (RelativeLayout) inflater.inflate(R.layout.layout_just_title_item, null);
                TextView strTextView = view.findViewById(R.id.text);
                strTextView.setText(mDistrict[i]);
                items_district.add(view);
            }
        }

        return items_district;
    }


    private void viewEvent() {
        // A province tap locks the province list, shows the title bar with the province name and
        // the back button, and parks the city panel one list-width to the right before the
        // animations slide it in.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                type = 1;
                listView.setEnabled(false);
                provinceString = mProvinceDatas[i];

                // Read at tap time, so the slide distance follows the list's current laid-out
                // width.
                width = listView.getWidth();
                layout_province_title.setVisibility(View.VISIBLE);
                layout_province_shade.setVisibility(View.VISIBLE);
                layout_province_title.setX(0);
                layout_province_shade.setX(0);
                cityTitleBackButon.setVisibility(View.VISIBLE);
                cityTitle.setText(provinceString);
                layout_city.setVisibility(View.VISIBLE);
                layout_city.setX(width);

                // The tapped row's vertical offset inside the list is where the title bar starts
                // its move up to 0.
                float y = view.getY();
                // Example: a tap on a row whose y is 0 passes 0 instead of 300 to the animations
                // below.
                long time = 0;
                if (y != 0) {
                    time = 300;          // 标题已在顶部时无需移动时间
                }
                pa.yMoveAnimate(layout_province_title, 0, time, y, 0).start();
                pa.xMoveAnimate(layout_city, time, 200, width, 0).start();
                pa.xMoveAnimate(listView, time, 200, 0, -width).start();
                // The title text is moved right by 48dp, the same amount the back button's type 1
                // branch moves it back.
                pa.xMoveAnimate(cityTitle, time, 200, 0, DensityUtils.dp2px(getActivity(), 48)).start();

                // A province missing from the map yields null here, and getData_city then gives an
                // empty city list.
                mCitys = mCitisDatasMap.get(provinceString);
                upCityList();
            }
        });
        listView_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The province title bar stays visible; only its text changes to the city, and the
                // district panel slides in over the city panel.
                type = 2;
                listView_city.setEnabled(false);
                cityString = mCitys[i];

                width = listView_city.getWidth();
                cityTitleBackButon.setVisibility(View.VISIBLE);
                cityTitle.setText(cityString);
                layout_district.setVisibility(View.VISIBLE);
                layout_district.setX(width);

                float y = view.getY();
                long time = 0;
                if (y != 0) {
                    time = 300;          // 标题已在顶部时无需移动时间
                }
                pa.yMoveAnimate(layout_province_title, 0, time, y, 0).start();
                pa.xMoveAnimate(layout_district, time, 200, width, 0).start();
                pa.xMoveAnimate(layout_city, time, 200, 0, -width).start();

                pa.xMoveAnimate(cityTitle, time, 200, 0, DensityUtils.dp2px(getActivity(), 48)).start();

                // As with cities, a city with no map entry gives an empty district list.
                mDistrict = mDistrictDatasMap.get(cityString);
                upDistrictList();
            }
        });
        listView_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last step: reports the province, city and district names together with the
                // three id fields, then closes the dialog without the exit animation.
                districtString = mDistrict[i];
                listener.onCityPicked(provinceString, cityString, districtString, proPid, cityPid, disPid);
                dismiss();
            }
        });

        cityTitleBackButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 returns to the province list: the shade hides, the province list is
                // enabled again, and the title and city panel slide off to the right while the
                // province list slides back from the left.
                if (type == 1) {
                    layout_province_shade.setVisibility(View.GONE);
                    listView.setEnabled(true);
                    pa.xMoveAnimate(layout_province_title, 0, 300, 0, width).start();

                    pa.xMoveAnimate(cityTitle, 0, 200, DensityUtils.dp2px(getActivity(), 48), 0).start();
                    pa.xMoveAnimate(layout_city, 0, 300, 0, width).start();
                    pa.xMoveAnimate(listView, 0, 300, -width, 0).start();
                } else if (type == 2) {
                    type = 1;
                    listView_city.setEnabled(true);

                    cityTitle.setText(provinceString);

                    pa.xMoveAnimate(layout_city, 0, 300, -width, 0).start();
                    pa.xMoveAnimate(layout_district, 0, 300, 0, width).start();

                }
            }
        });

    }


    /**
     * Plays the slide-out animation first and dismisses after a fixed 500 ms delay, so the dialog
     * stays open while the animation runs.
     */
    private void hide() {
        ll_popup.startAnimation(an_out);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement the listener
        // interface.
        listener = (PickBankCityDialogFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }


    // 事件接口
    public interface PickBankCityDialogFragmentListener {
        /**
         * The three id arguments come from the fields proPid, cityPid and disPid, which this class
         * passes through unchanged.
         */
        void onCityPicked(String province, String city, String district, int proPid, int cityPid, int disPid);
    }
}
