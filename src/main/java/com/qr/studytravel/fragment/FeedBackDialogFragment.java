/*
 * Dialog that collects a feedback message under a title given at creation and passes both to the
 * host activity. newInstance stores the title in the arguments and onCreate reads it back.
 * onCreateView inflates the form and shows the title and a remaining-character counter, and
 * onActivityCreated adds the watcher that keeps the counter current. The host activity must
 * implement FeedBackDialogFragmentListener: onAttach casts it and throws otherwise, and onDetach
 * drops the reference. On submit the title and text are checked, handed to the listener, and the
 * dialog closes.
 */
package com.qr.studytravel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.qr.studytravel.R;

public class FeedBackDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String ARGUMENT_TITLE = "title";
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is only usable while the
     * dialog is attached.
     */
    private FeedBackDialogFragmentListener listener;
    private EditText editText_feed_back_message;
    private TextView textView_message_statistics;

    /**
     * Stays empty unless an argument supplies it; an empty title blocks submission in onClick.
     */
    private String title = "";

    public static FeedBackDialogFragment newInstance(String title) {
        FeedBackDialogFragment fragment = new FeedBackDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to "" when the title key is missing or holds null.
            this.title = getArguments().getString(ARGUMENT_TITLE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.fragment_feed_back, container, false);
        TextView textViewTitle = (TextView) content.findViewById(R.id.text_title);
        textViewTitle.setText(title);

        editText_feed_back_message = (EditText) content.findViewById(R.id.editText_feed_back_message);
        textView_message_statistics = (TextView) content.findViewById(R.id.textView_message_statistics);
        // The counter starts at the full 300 because the field is still empty.
        textView_message_statistics.setText(String.format(getString(R.string.ui_text_message_residue_count), 300));

        content.findViewById(R.id.button_back).setOnClickListener(this);
        content.findViewById(R.id.button_feed_back_message_submit).setOnClickListener(this);

        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher is added here, after onCreateView has assigned the EditText and counter
        // fields it uses.
        viewEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void viewEvent() {
        this.editText_feed_back_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole text from the field rather than the changed slice; e.g. 12
                // characters show 300 - 12 = 288.
                String editable = editText_feed_back_message.getText().toString();
                textView_message_statistics.setText(String.format(getString(R.string.ui_text_message_residue_count), 300 - editable.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                dismiss();
                break;
            case R.id.button_feed_back_message_submit:
                String message = editText_feed_back_message.getText().toString();
                // Both the title and the message must be non-empty; otherwise a toast is shown and
                // the dialog stays open.
                if (TextUtils.isEmpty(this.title) || TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), "信息填写不完整，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is called before dismiss, while the dialog is still attached and
                // listener is still set.
                this.listener.onFeedBackClicked(this.title, message);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws ClassCastException when the host activity does not implement the
            // listener, so attaching to such an activity fails at once.
            listener = (FeedBackDialogFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callback the host activity implements to receive the submitted title and message.
     */
    public interface FeedBackDialogFragmentListener {
        void onFeedBackClicked(String title, String message);
    }
}
