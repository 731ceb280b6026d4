/*
 * Shows two city lists in a dialog whose window background is made transparent: hot cities in a
 * single horizontal row, the rest in a three-column vertical grid. The lists travel from
 * newInstance through the argument Bundle to onCreate, which reads them into fields. onCreateView
 * then builds one HorizontalRecylerAdapter per list. The close image is the only click handled,
 * and it dismisses the dialog.
 */
package com.qr.studytravel.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qr.studytravel.R;
import com.qr.studytravel.adapter.HorizontalItemDecoration;
import com.qr.studytravel.adapter.HorizontalRecylerAdapter;

import java.util.ArrayList;

public class CityDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView hotAddress;
    private RecyclerView normalAddress;
    private ImageView closeBtn;

    private HorizontalRecylerAdapter hotAddressAdapter;

    private ArrayList<String> hotCityList=new ArrayList<>();
    private ArrayList<String> normalCityList=new ArrayList<>();

    public CityDialogFragment() {
        // Required empty public constructor
    }


    /**
     * Keys "hotcity" and "normalcity" must stay in step with the reads in onCreate. A null list
     * may be passed and is stored as null.
     */
    public static CityDialogFragment newInstance(ArrayList<String> hotList, ArrayList<String> normalList) {
        CityDialogFragment cityDialogFragment = new CityDialogFragment();
        Bundle bundle = new Bundle();
        cityDialogFragment.setArguments(bundle);
        bundle.putStringArrayList("hotcity",hotList);
        bundle.putStringArrayList("normalcity",normalList);
        return cityDialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their empty initial lists. With arguments, a missing
        // key makes getStringArrayList return null, which replaces the empty default.
        if (getArguments() != null) {
            hotCityList = getArguments().getStringArrayList("hotcity");
            normalCityList = getArguments().getStringArrayList("normalcity");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears the dialog window's own background so only what the inflated layout draws shows
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // attachToRoot is false because the view is returned to the fragment machinery, which
        // attaches it.
        View view = inflater.inflate(R.layout.citydialogfragment, container,false);
        closeBtn = (ImageView) view.findViewById(R.id.city_linearlayout_close);
        closeBtn.setOnClickListener(this);

        hotAddress = (RecyclerView) view.findViewById(R.id.address_hot);
        // Only the hot-city adapter is kept in a field; the grid's adapter is created inline and
        // not referenced again.
        hotAddressAdapter=new HorizontalRecylerAdapter(getContext(),hotCityList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        hotAddress.setLayoutManager(linearLayoutManager);
        hotAddress.setAdapter(hotAddressAdapter);
        hotAddress.setItemAnimator(new DefaultItemAnimator());
        hotAddress.addItemDecoration(new HorizontalItemDecoration(40,20));

        normalAddress = (RecyclerView) view.findViewById(R.id.address_normal);
        // Three columns filled row by row, scrolling vertically; for example, seven cities give
        // rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        normalAddress.setLayoutManager(gridLayoutManager);
        normalAddress.setAdapter(new HorizontalRecylerAdapter(getContext(),normalCityList));
        normalAddress.addItemDecoration(new HorizontalItemDecoration(40,6));

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.city_linearlayout_close){
            this.dismiss();
        }
    }


    public interface cityDialogFragmentCallback {
        void cityDialogFragmentConfirm(String s);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
