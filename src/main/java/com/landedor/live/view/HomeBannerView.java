/*
 * Shows a home-screen image banner: a ViewPager of banner images with a row of radio buttons as
 * page dots. It is fed by a banner list from the server or, until that arrives, by the last list
 * cached in SharedPreferences as JSON. setDataOfBanner chooses the source, layoutBanners sizes the
 * pager once from the first image's aspect ratio, and showBanners builds one ImageView and one dot
 * per item and wires up the adapter and listeners. Auto-scroll runs through handler and
 * autoScrollTask, which post the next index every 3000 ms.
 */
package com.landedor.live.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.HomeBannerlist;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends FrameLayout {
	/**
	 * context, viewPager, radioButtons, bannerImages and handler have package visibility because
	 * the banner helper classes read them.
	 */
	Context context;
	ViewPager viewPager;
	private RadioGroup radioGroup;
	List<RadioButton> radioButtons;
	private RadioButton currentRadio;
	List<ImageView> bannerImages;
	private ImageView currentImage;
	/**
	 * This is set after the first non-empty server list is saved. Later server lists are then
	 * ignored, so server data builds the banner at most once per view.
	 */
	private boolean dataSaved = false;
	private OnTouchListener touchListener = new BannerTouchListener(this);
	private ViewPager.OnPageChangeListener pageListener = new BannerPageListener(this);
	DisplayImageOptions displayOptions;
	/**
	 * A value of 0 means the height is not yet computed. layoutBanners sets it once.
	 */
	int bannerHeight = 0;

	public HomeBannerView(Context context) {
		super(context);
		this.context = context;
		initView();
	}




	private void initView() {
		inflate(context, R.layout.ui_home_banner_layout, this);
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(MyApplication.getInstance().cacheInMemory)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		findViews();
		// Passing null shows the cached list, if there is one, right after inflation.
		setDataOfBanner(null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setDataOfBanner(List<HomeBannerlist> data) {
		SharedPreferences sp = context.getSharedPreferences("homebanner", Context.MODE_PRIVATE);
		String json = sp.getString("bannerinfo",null);	
		if (data != null) {
			if (data.size() > 0) {
				if (!dataSaved) {
					SharedPreferences.Editor editor = sp.edit();
					String banners = new Gson().toJson(data);
					editor.putString("bannerinfo", banners);
					// commit writes synchronously, so the cache is stored before the banner is
					// rebuilt.
					editor.commit();		
					dataSaved = true;
					// Old dots are removed before layoutBanners adds one dot per item, so the
					// indicator does not grow with each rebuild.
					radioGroup.removeAllViews();
					layoutBanners(data, true);
				}
			} else {
				((View)viewPager.getParent()).setVisibility(View.GONE);		
			}
		} else if (json != null){
			List<HomeBannerlist> bannerlist = new Gson().fromJson(json, new BannerListTypeToken(this).getType());
			if (bannerlist != null && bannerlist.size() > 0 ){
				radioGroup.removeAllViews();
				// needauto is false, so the cached banners are shown without auto-scroll.
				layoutBanners(bannerlist, false);
			}else {
				((View)viewPager.getParent()).setVisibility(View.GONE);
			}
		}
	}
	
	private void showBanners(List<HomeBannerlist> data, boolean needauto) {
		((View)viewPager.getParent()).setVisibility(View.VISIBLE);
		bannerImages = new ArrayList<ImageView>();
		radioButtons = new ArrayList<RadioButton>();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RadioGroup.LayoutParams radioparam = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each dot is a square of this dimension, with half of it as margin on each side, so the
		// dots sit one full size apart.
		int wh = (int)getResources().getDimension(R.dimen.home_banner_radio_height);
		radioparam.height = wh;
		radioparam.width = wh;
		radioparam.leftMargin=wh/2;
		radioparam.rightMargin=wh/2;
		for (int i = 0; i < data.size(); i++) {
			currentRadio = new RadioButton(context);
			// An empty BitmapDrawable hides the radio circle, leaving the selector background as
			// the dot.
			currentRadio.setButtonDrawable(new BitmapDrawable((Bitmap)null));
			currentRadio.setLayoutParams(radioparam);
			currentRadio.setBackgroundResource(R.drawable.home_banner_radio_selector);
			currentImage = new ImageView(context);
			currentImage.setLayoutParams(params);
			currentImage.setTag(data.get(i));
			ImageLoader.getInstance().displayImage(data.get(i).getPicurl(), currentImage);
			bannerImages.add(currentImage);
			radioButtons.add(currentRadio);
			radioGroup.addView(currentRadio);
		}
		viewPager.setCurrentItem(0);
		// Both callers pass only non-empty lists, so index 0 exists.
		radioButtons.get(0).setChecked(true);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(new BannerAdapter());
		bindItemClicks();
		if (needauto) {
			startAutoScroll();
		}
	}

	private void bindItemClicks() {
		for (int i = 0; i < bannerImages.size(); i++) {
			ImageView imageView = bannerImages.get(i);
			imageView.setOnClickListener(new BannerClickListener(this));
		}
	}
	
	/**
	 * JoinRoomCallback handles the response and opens either the player or the ended-live screen.
	 */
	final void joinRoom(String roomid) {
		LiveApi.getInstance().joinLiveRoom(context, roomid,
				new JoinRoomCallback(this, context));
	}

	/**
	 * Each page is one of the prebuilt ImageViews, added to and removed from the pager as needed.
	 * getCount is 0 until showBanners fills bannerImages.
	 */
	class BannerAdapter extends PagerAdapter{

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(bannerImages.get(position));
			return bannerImages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(bannerImages.get(position));
		}

		@Override
		public int getCount() {
			return bannerImages == null ? 0 : bannerImages.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	private void layoutBanners(List<HomeBannerlist> data, boolean needauto) {
		if (data != null && data.size() >  0) {
			if (bannerHeight == 0) {
				int picheight = data.get(0).getPicheight();
				int picwidth = data.get(0).getPicwidth();
				// The banner takes the full screen width at the first item's aspect ratio. For
				// example, a 1080 px screen and a 750x300 image give 1080 * 300 / 750 = 432 px.
				// Multiplying before dividing keeps the integer result exact.
				bannerHeight = BaseActivity.getScreenWidth() * picheight / picwidth;
				ViewGroup.LayoutParams vlP = viewPager.getLayoutParams();
				vlP.height = bannerHeight;
			}

		}
		showBanners(data, needauto);
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.home_banner_viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.home_banner_linearlayout);
	}


	private Runnable autoScrollTask = new BannerAutoScrollTask(this);

	Handler handler = new BannerHandler(this);

	// Whether auto-scroll is on, kept while the banner is out of its window.
	private boolean autoScrolling = false;

	final void startAutoScroll() {
		autoScrolling = true;
		// Removing the task before posting keeps only one pending task, so repeated starts do not
		// speed up the scroll.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 3000);
	}

	final void stopAutoScroll() {
		autoScrolling = false;
		handler.removeCallbacks(autoScrollTask);
	}

	/**
	 * Auto-scroll pauses while the banner is out of a window (a closed screen, the other tab, a
	 * list row scrolled away) and goes on when it comes back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScrolling) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoScrollTask);
	}

}
