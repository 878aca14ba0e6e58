/*
 * Lets the user view and change the server host that ApiEndpoints uses, while the app is running.
 * onCreate shows the current and production hosts and pre-fills the edit field with the current
 * host. Both buttons go through onClick to applyNewHost or resetHostToProduction. Each of these
 * changes the host in ApiEndpoints and then reads it back, so the labels show what ApiEndpoints
 * actually holds rather than what was typed.
 */
package com.sybera.dl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.networkrequests.ApiEndpoints;

public class AdminActivity extends BaseFragmentActivity implements View.OnClickListener {

    EditText mNewHostEditText;
    TextView mCurrentHostTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Admin Settings");

        String currentHost = ApiEndpoints.getCurrentHost();

        mCurrentHostTextView = (TextView) findViewById(R.id.admin_current_host);
        mCurrentHostTextView.setText(currentHost);

        mNewHostEditText = (EditText) findViewById(R.id.admin_new_host);
        // Because the field starts with the current host, tapping apply without editing re-applies
        // the same host.
        mNewHostEditText.setText(currentHost);

        TextView productionHostTextView = (TextView) findViewById(R.id.admin_production_host);
        productionHostTextView.setText(ApiEndpoints.getProductionHost());

        // Set button listeners
        Button applyNewHostButton = (Button) findViewById(R.id.admin_apply_button);
        applyNewHostButton.setOnClickListener(this);

        Button resetHostButton = (Button) findViewById(R.id.admin_reset_button);
        resetHostButton.setOnClickListener(this);
    }

    @Override
    public UpNavigationType getUpNavigationType() {
        return UpNavigationType.BACK;
    }

    @Override
    public void getUpIntentExtras(Intent upIntent) {
    }

    @Override
    public boolean needToSkipLevel() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; a click from any other view id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.admin_apply_button:
                applyNewHost();
                break;
            case R.id.admin_reset_button:
                resetHostToProduction();
                break;
        }
    }

    private void applyNewHost() {
        String message;
        String newHost = mNewHostEditText.getText().toString();
        // Only an empty field is rejected; whitespace or malformed text is passed to ApiEndpoints
        // as typed.
        if (!TextUtils.isEmpty(newHost)) {
            if(!newHost.endsWith("/")){
                newHost += "/";
            }

            ApiEndpoints.setHost(newHost);
            message = "New host applied";
        } else {
            message = "Invalid host address";
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        // The host is read back from ApiEndpoints rather than reusing newHost, so on the invalid
        // branch the field is restored to the unchanged host.
        String currentHost = ApiEndpoints.getCurrentHost();
        mCurrentHostTextView.setText(currentHost);
        mNewHostEditText.setText(currentHost);
    }

    private void resetHostToProduction() {
        // After the reset, the labels are refreshed from ApiEndpoints in the same way as in
        // applyNewHost.
        ApiEndpoints.resetHostToProduction();

        String currentHost = ApiEndpoints.getCurrentHost();
        mCurrentHostTextView.setText(currentHost);
        mNewHostEditText.setText(currentHost);
        Toast.makeText(this, "Host set to production", Toast.LENGTH_SHORT).show();
    }
}
