/*
 * Shows the user's order history as three lists, one per status, with a radio group choosing which
 * list is visible. On creation it binds the views, sets up the toolbar with a back action,
 * attaches the radio listener and then starts all three lists loading at once. Because of that,
 * switching tabs only changes visibility and never reloads a list. The stored user object is read
 * from shared preferences during creation.
 */
package com.melmerix.clientapp.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.base.BaseActivity;
import com.melmerix.clientapp.customviews.CustomHistoryView;
import com.melmerix.clientapp.customviews.CustomToolbar;
import com.melmerix.clientapp.model.User;
import com.melmerix.clientapp.preferences.AppSharedPreferences;

public class HistoryScreen extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @BindView(R.id.radioGroupHistory)
    RadioGroup radioGroupHistory;
    @BindView(R.id.radioButtonPending)
    RadioButton radioButtonPending;
    @BindView(R.id.radioButtonInProgress)
    RadioButton radioButtonInProgress;
    @BindView(R.id.radioButtonCompleted)
    RadioButton radioButtonCompleted;
    @BindView(R.id.historyViewPending)
    CustomHistoryView historyViewPending;
    @BindView(R.id.historyViewInProgress)
    CustomHistoryView historyViewInProgress;
    @BindView(R.id.historyViewCompleted)
    CustomHistoryView historyViewCompleted;

    private Context context;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_screen);
        context = this;
        // Binding must precede the later steps because each of them dereferences a bound view.
        ButterKnife.bind(this);

        user = (User) AppSharedPreferences.getSharedObject(context, "user", User.class);

        initHeader();
        setListeners();
        initLayout();
    }

    /**
     * All three lists load at creation, each with its own status key passed exactly as written.
     * The keys differ in casing, and nothing here normalises them.
     */
    private void initLayout() {
        historyViewPending.startLoad("Pending");
        historyViewInProgress.startLoad("inProgress");
        historyViewCompleted.startLoad("Complete");
    }

    private void setListeners() {
        radioGroupHistory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == radioButtonPending.getId()) {
                    historyViewPending.setVisibility(View.VISIBLE);
                    historyViewInProgress.setVisibility(View.GONE);
                    historyViewCompleted.setVisibility(View.GONE);
                } else if (checkedId == radioButtonInProgress.getId()) {
                    historyViewPending.setVisibility(View.GONE);
                    historyViewInProgress.setVisibility(View.VISIBLE);
                    historyViewCompleted.setVisibility(View.GONE);
                } else if (checkedId == radioButtonCompleted.getId()) {
                    historyViewPending.setVisibility(View.GONE);
                    historyViewInProgress.setVisibility(View.GONE);
                    historyViewCompleted.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initHeader() {
        // The toolbar takes five positional slots for images and five for text. Only the first
        // image slot and the last text slot are filled here: the image acts as back and the text
        // gets the history label.
        customToolbar.initHeaderImages(R.drawable.back_icon_selector, null, null, null, null);
        customToolbar.initHeaderText(null, null, null, null, getString(R.string.history));
        customToolbar.setHeaderImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null, null, null, null);
        customToolbar.setHeaderTextListener(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
}
