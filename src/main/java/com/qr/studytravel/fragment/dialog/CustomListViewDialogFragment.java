/*
 * Shows a ListView of strings passed in through the fragment arguments. The host activity is
 * stored as the listener in onAttach and cleared in onDetach. A tap while the fragment is attached
 * calls onTypePicked with the tapped string and its index, then dismisses the dialog.
 */
package com.qr.studytravel.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog listing the given items. A tap reports the item and its position to the host activity,
 * which must implement CustomListViewDialogFragmentListener, and closes the dialog.
 */
public class CustomListViewDialogFragment extends DialogFragment {
    public static final String ARGUMENT_ITEMS = "items";
    private CustomListViewDialogFragmentListener listener;

    public static CustomListViewDialogFragment newInstance(String[] items) {
        CustomListViewDialogFragment fragment = new CustomListViewDialogFragment();
        Bundle args = new Bundle();
        // The items go into the arguments Bundle, which the fragment manager restores when it
        // recreates the fragment.
        args.putStringArray(ARGUMENT_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is non-null only for instances built through newInstance.
        final String[] items = getArguments().getStringArray(ARGUMENT_ITEMS);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onTypePicked(items[position], position);
                dismiss();
            }
        });
        return listView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement the listener
        // interface.
        listener = (CustomListViewDialogFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface CustomListViewDialogFragmentListener {
        void onTypePicked(String type, int position);
    }
}
