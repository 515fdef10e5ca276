/*
 * Shows a placeholder footer for a home list with no live content. It inflates an image and a
 * text, sets the image background from the type given at construction (0 or any other value), and
 * lets the caller toggle the image's visibility and set the text.
 */
package com.landedor.live.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;

public class HomeFrameFootView extends FrameLayout {

	private Context context;
	private ImageView imageView;
	private TextView textView;
	private int type;

	public HomeFrameFootView(Context context, int type) {
		super(context);
		this.type = type;
		init(context);
		
	}
	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.home_frame_foot_view, this);
		initViews();
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.imageview);
		if (type == 0) {
			imageView.setBackgroundResource(R.drawable.home_no_live);
			
		} else {
			imageView.setBackgroundResource(R.drawable.home_follow_no_live);
			
		}
		textView = (TextView) findViewById(R.id.textview);
	}
	public void setImageVisi(int vis) {
		imageView.setVisibility(vis);
	}
	
	public void setTextVal(String val) {
		textView.setText(val);
	}
}
