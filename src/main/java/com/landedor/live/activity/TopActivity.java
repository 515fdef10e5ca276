/*
 * Shows a single ranking list inside a frame and lets two radio buttons switch which ranking it
 * displays, while a return button closes the screen. onCreate inflates the layout first, then
 * initViews builds and attaches the list before bindListeners wires the radios. That order matters
 * because onCheckedChanged calls topList, so the list must exist before any listener can fire.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.landedor.live.R;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.ui.TopListUI;

public class TopActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TopListUI topList;
	private RadioButton starRadio, richRadio;
	private FrameLayout contentContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);
		
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		starRadio = (RadioButton) findViewById(R.id.starTop);
		richRadio = (RadioButton) findViewById(R.id.richTop);
		contentContainer = (FrameLayout) findViewById(R.id.contentlist);
		
		// The list view is created in code rather than from the layout, and it fills the
		// contentlist frame.
		topList = new TopListUI(TopActivity.this);
		contentContainer.addView(topList);
	}
	
	private void bindListeners() {
		starRadio.setOnCheckedChangeListener(this);
		richRadio.setOnCheckedChangeListener(this);
		findViewById(R.id.returnhome).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.returnhome:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that became checked acts, so a switch that also unchecks the other
		// button updates the list once. starTop maps to rank type 0 and richTop to 1.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.starTop:
				topList.setRankType(0);
				break;
			case R.id.richTop:
				topList.setRankType(1);
				break;
			default:
				break;
			}
		}
	}//end method onCheckedChanged
}//end class TopActivity
