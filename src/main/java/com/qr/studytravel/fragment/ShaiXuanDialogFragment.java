/*
 * Shows a filter dialog of four titled groups of options in a sticky-header grid, where each group
 * keeps at most one option selected. headerList gives the size of each group and dataList holds
 * every option flat, group after group, so a grid position is mapped to its group by cumulative
 * sizes. Tapping an option toggles it, clears the rest of its group and records its code in
 * search1 to search4. On close, the chosen codes go to the host activity, which must implement
 * ShaiXuanDialogFragmentListener, as one string of JSON-like entries, and the dialog is dismissed.
 */
package com.qr.studytravel.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.qr.studytravel.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.qr.studytravel.adapter.ShaiXuanHeaderGridViewAdapter;
import com.qr.studytravel.bean.CondictionBean;
import com.qr.studytravel.bean.Condictions;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanDialogFragment extends DialogFragment implements View.OnClickListener
{
    private ImageView closeBtn;
    private ShaiXuanDialogFragmentListener listener;
    private ArrayList<Condictions> headerList = new ArrayList<Condictions>();
    private ArrayList<CondictionBean> dataList = new ArrayList<CondictionBean>();
    private ShaiXuanHeaderGridViewAdapter adapter;
    private StickyGridHeadersGridView gridHeadersGridView;

    /**
     * Selected option code per group, empty when none is chosen: group 1 uses search1, group 2
     * search2 and so on; they are written in onSaveInstanceState and read back in onCreate.
     */
    private String search1 = "";
    private String search2 = "";
    private String search3 = "";
    private String search4 = "";

    /**
     * Both lists travel in the arguments bundle, so their elements must be Serializable; filling
     * the bundle after setArguments still reaches the fragment because it keeps that same Bundle
     * object.
     */
    public static ShaiXuanDialogFragment newInstance(ArrayList<Condictions> headerList, ArrayList<CondictionBean> dataList) {
        ShaiXuanDialogFragment fragment = new ShaiXuanDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putSerializable("headerList",headerList);
        args.putSerializable("dataList",dataList);
        return fragment;
    }

    public ShaiXuanDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // The lists from the arguments replace the empty field defaults; without arguments the
            // grid stays empty.
            headerList = (ArrayList<Condictions>)getArguments().getSerializable("headerList");
            dataList = (ArrayList<CondictionBean>)getArguments().getSerializable("dataList");
        }
        // The restored beans keep their selection marks, so the chosen codes come back with them.
        if (savedInstanceState != null)
        {
            // A missing key falls back to an empty code, meaning no selection in that group.
            search1 = savedInstanceState.getString("search1", "");
            search2 = savedInstanceState.getString("search2", "");
            search3 = savedInstanceState.getString("search3", "");
            search4 = savedInstanceState.getString("search4", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("search1", search1);
        outState.putString("search2", search2);
        outState.putString("search3", search3);
        outState.putString("search4", search4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Color 0 gives a fully transparent window background, so the dialog's default frame does
        // not show behind the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.shaixuandialogfragment,container,false);
        closeBtn = (ImageView)view.findViewById(R.id.shaixuan_linearlayout_close);
        closeBtn.setOnClickListener(this);
        // The adapter gets the same list objects that the click handler changes, so the
        // notifyDataSetChanged at the end of a click redraws the new marks.
        adapter = new ShaiXuanHeaderGridViewAdapter(getActivity(),headerList,dataList);
        gridHeadersGridView = (StickyGridHeadersGridView)view.findViewById(R.id.shaixuan_gridview);
        gridHeadersGridView.setAdapter(adapter);
        gridHeadersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // 第一个单元格的点击事件
                if (position < headerList.get(0).getValue().size())
                {
                    // Group 1 covers positions 0 to size0 minus 1; the loop toggles the tapped
                    // option and clears the others, so tapping a selected option deselects it and
                    // empties search1.
                    for (int i = 0; i < headerList.get(0).getValue().size(); i++)
                    {
                        CondictionBean bean = dataList.get(i);
                        if (i == position)
                        {
                            bean.setSelected(!bean.isSelected());
                            if(bean.isSelected())
                            {
                                search1 = bean.getCode();
                            }
                            else
                            {
                                search1 = "";
                            }

                        }
                        else
                        {
                            bean.setSelected(false);
                        }
                    }
                }

                // 第二个单元格的点击事件
                int search2Start = headerList.get(0).getValue().size();
                // Group 2 spans from size0 up to size0 plus size1; with group sizes 3, 4, 2 and 5,
                // position 5 lands in group 2 as its option i = 2.
                int search2End = headerList.get(0).getValue().size() + headerList.get(1).getValue().size();

                if (search2Start <= position && position < search2End)
                {
                    for (int i = 0; i < headerList.get(1).getValue().size(); i++)
                    {
                        // dataList is flat, so the i-th option of group 2 sits at i plus
                        // search2Start.
                        CondictionBean bean = dataList.get(i+search2Start);
                        if (i + headerList.get(0).getValue().size() == position)
                        {
                            bean.setSelected(!bean.isSelected());
                            if(bean.isSelected())
                            {
                                search2 = bean.getCode();
                            }
                            else
                            {
                                search2 = "";
                            }

                        }
                        else
                        {
                            bean.setSelected(false);
                        }
                    }
                }

                // 第三个单元格的点击事件
                int search3Start = headerList.get(0).getValue().size() + headerList.get(1).getValue().size();
                // Group 3 starts where group 2 ends; with sizes 3, 4, 2 and 5 it covers positions
                // 7 and 8.
                int search3End = headerList.get(0).getValue().size() + headerList.get(1).getValue().size() + headerList.get(2).getValue().size();

                if (search3Start <= position && position < search3End)
                {
                    for (int i = 0; i < headerList.get(2).getValue().size(); i++)
                    {
                        CondictionBean bean = dataList.get(i+search3Start);
                        if (i+search3Start == position)
                        {
                            bean.setSelected(!bean.isSelected());
                            if(bean.isSelected())
                            {
                                search3 = bean.getCode();
                            }
                            else
                            {
                                search3 = "";
                            }
                        }
                        else
                        {
                            bean.setSelected(false);
                        }
                    }
                }

                // 第四个单元格的点击事件
                int search4Start = headerList.get(0).getValue().size() + headerList.get(1).getValue().size() + headerList.get(2).getValue().size();
                // Group 4 runs to the end of dataList, so its end comes from the list size; with
                // sizes 3, 4, 2 and 5 and 14 options it covers positions 9 to 13.
                int search4End = dataList.size();

                if (search4Start <= position && position < search4End)
                {
                    for (int i = 0; i < headerList.get(3).getValue().size(); i++)
                    {
                        CondictionBean bean = dataList.get(i+search4Start);
                        if (i+search4Start == position)
                        {
                            bean.setSelected(!bean.isSelected());
                            if(bean.isSelected())
                            {
                                search4 = bean.getCode();
                            }
                            else
                            {
                                search4 = "";
                            }
                        }
                        else
                        {
                            bean.setSelected(false);
                        }
                    }
                }
                // One notify after all four range checks redraws the toggled and cleared marks
                // together.
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.shaixuan_linearlayout_close)
        {
            // Selection marks are cleared on close, but search1 to search4 keep their codes in
            // this instance and across its recreation.
            for (int i = 0; i < dataList.size(); i++)
            {
                dataList.get(i).setSelected(false);
            }

            // Each non-empty code becomes an entry tagged with its group number; with search1 =
            // "a" and search3 = "c" the list's toString gives [{"type":1,"code":"a"},
            // {"type":3,"code":"c"}], and with no codes it gives [].
            List<String> serachList = new ArrayList<String>();
            if ((search1 != "") && (search1.length() > 0))
            {
                serachList.add("{\"type\":1,\"code\":\"" + search1 +"\"}");
            }
            if ((search2 != "") && (search2.length() > 0))
            {
                serachList.add("{\"type\":2,\"code\":\"" + search2 +"\"}");
            }
            if ((search3 != "") && (search3.length() > 0))
            {
                serachList.add("{\"type\":3,\"code\":\"" + search3 +"\"}");
            }
            if ((search4 != "") && (search4.length() > 0))
            {
                serachList.add("{\"type\":4,\"code\":\"" + search4 +"\"}");
            }
            String searchStr = serachList.toString();

            // listener is the host activity captured in onAttach; it receives the string before
            // the dialog is dismissed.
            listener.shaixuanDialogFragmentConfirm(searchStr);
            dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The host context must implement ShaiXuanDialogFragmentListener; any other host makes
     * attaching fail with a ClassCastException whose message names that context.
     */
    @Override
    public void onAttach(Context activity){
        super.onAttach(activity);
        try
        {
            listener = (ShaiXuanDialogFragmentListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops the fragment from holding the activity once it is
        // gone; onClick uses listener, so it depends on the fragment being attached.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface ShaiXuanDialogFragmentListener
    {
        /**
         * Receives the bracketed list of chosen type and code entries built in onClick, or [] when
         * no option is chosen.
         */
        void shaixuanDialogFragmentConfirm(String code);
    }
}
