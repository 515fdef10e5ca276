/*
 * Shows the current user's live level: onCreate sets the layout and avatar display options, binds
 * the back button, then asks LiveApi for level data, whose reply goes to MyLevelInfoCallback.
 */
package com.landedor.live.activity;

import android.os.Bundle;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyLevelActivity  extends BaseActivity {


    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylevel);

        displayOptions = DisplayOptions.getAvatarOptions();

        findViewById(R.id.iv_back).setOnClickListener(new MyLevelBackListener(this ));

        initViews();
        loadLevelInfo();
    }


    private void initViews() {

    }

    private void loadLevelInfo() {
        // The callback gets this activity for both of its constructor arguments.
        LiveApi.getInstance().getLiveLevel(this, new MyLevelInfoCallback(this, this));
    }



}
