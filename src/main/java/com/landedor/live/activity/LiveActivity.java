/*
 * Host side of a live broadcast: builds a KSYStreamer with a camera preview and pushes to the URL
 * from the LiveInfo extra, on top of the room features of LiveBaseActivity. initData reads the
 * live info and join-room message, shows the system message, configures the streamer, then
 * schedules a refresh, joins the chat group and marks the room as live. Pause, resume and destroy
 * are forwarded to the streamer. onPause also schedules a delayed LivePauseReporter and sends
 * LIVE_PAUSE, and onResume may submit LiveResumeWaiter. Listener and task classes are given this
 * activity and can read its package-private fields, such as resumed, pendingRetry and
 * networkHintView.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.landedor.live.R;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.model.JoinRoomMsg;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.MessageType;
import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksy.recordlib.service.stats.OnLogEventListener;
import com.ksy.recordlib.service.streamer.OnStatusListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 直播模块
 */
public class LiveActivity extends LiveBaseActivity {

	/**
	 * In this class it is used only for the delayed pause report.
	 */
	protected ScheduledExecutorService reportScheduler = Executors.newScheduledThreadPool(5);

	String pushUrl = null;

	private View switchButton;
	// ui
	private GLSurfaceView previewView;
	/**
	 * Single worker for LiveResumeWaiter. onDestroy shuts it down, and onResume checks for that.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	KSYStreamer streamer;
	/**
	 * Volatile because the main thread writes it in onPause and onResume while the pause report
	 * reads it on a scheduler thread.
	 */
	volatile boolean resumed = false;
	//美颜
	private ImageView beautyButton;
	// 美颜标识
	private boolean beautyEnabled = true;
	/**
	 * Time of the last accepted camera switch in milliseconds. Starting at 0 lets the first switch
	 * through.
	 */
	private long lastSwitchTime = 0;
	// 网络信号
	View networkHintView;
	long slowSendSince = 0;
	/**
	 * When true, onResume submits LiveResumeWaiter.
	 */
	boolean pendingRetry = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the content view already exists when the
		// base class's onCreate runs.
		setContentView(R.layout.activity_live);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		switchButton = findViewById(R.id.iv_switch);
		previewView = (GLSurfaceView) findViewById(R.id.videoview);
		networkHintView = findViewById(R.id.iv_live_room_network_hint);
		beautyButton = (ImageView) findViewById(R.id.iv_beauty);
	}

	@Override
	protected void initData() {
		// liveInfo is set before super.initData, so it is already available when the base initData
		// runs.
		liveInfo = (LiveInfo) getIntent().getSerializableExtra("intent_live_info");
		super.initData();
		switchButton.setVisibility(View.VISIBLE);
		beautyButton.setVisibility(View.VISIBLE);
		beautyButton.setOnClickListener(this);
		presentView.setVisibility(View.GONE);
		followView.setVisibility(View.GONE);
		JoinRoomMsg joinRoomMsg = (JoinRoomMsg) getIntent()
				.getSerializableExtra("intent_join_room_msg");
		// Requires the intent_join_room_msg extra, since its system message is read directly.
		addSystemMessage(joinRoomMsg.getJionroomsystemmsg());
		bindSwitchCameraListener();
		// pushUrl must be set before initStreamer, which copies it into the streamer config. A
		// null or empty URL leaves the builder's default.
		pushUrl = liveInfo.getPushliveurl();
		initStreamer();
		updateLiverInfo(liveInfo.getUserinfo());
		scheduleRefresh(0);
		joinGroup(liveInfo.getChatgroupid(), 5);
		setLiving(true);
	}

	private void initStreamer() {
		KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
		// The config is filled in only when the intent carries extras; otherwise the builder's
		// defaults are built. The bitrate range is 200 to 800, starting at 400.
		if (getIntent().getExtras() != null) {
			if (!TextUtils.isEmpty(pushUrl)) {
				builder.setmUrl(pushUrl);
			}
			// 视频码率范围和初始值
			builder.setMaxAverageVideoBitrate(800);
			builder.setMinAverageVideoBitrate(200);
			builder.setInitAverageVideoBitrate(400);

			// 视频的分辨率
			builder.setVideoResolution(0);
			//视频的硬编和软编设置
			builder.setEncodeMethod(KSYStreamerConfig.ENCODE_METHOD.SOFTWARE);
			// 音频采集采样率
			builder.setSampleAudioRateInHz(44100);
			builder.setEnableStreamStatModule(true);
			builder.setFrontCameraMirror(true);
			builder.setManualFocus(false);
		}

		streamer = new KSYStreamer(this);
		streamer.setConfig(builder.build());
		streamer.setEnableCameraMirror(true);
		streamer.setDisplayPreview(previewView);
		streamer.setOnStatusListener(statusListener);
		streamer.setOnLogListener(logListener);
		streamer.enableDebugLog(true);

		// 默认使用美颜
		streamer.setBeautyFilter(19);

	}

	//默认状态回调
	public OnStatusListener statusListener = new LiveStatusListener(this);

	private OnLogEventListener logListener = new LiveLogEventListener(this);

	public void bindSwitchCameraListener() {
		switchButton.setOnClickListener(new SwitchCameraClickListener(this));
	}

	final void switchCamera() {
		long curTime = System.currentTimeMillis();
		// Switches less than 1000 ms apart are ignored. For example, after a switch at 5000, a tap
		// at 5800 does nothing, while one at 6000 switches and becomes the new mark.
		if (curTime - lastSwitchTime >= 1000) {
			lastSwitchTime = curTime;
			streamer.switchCamera();
		}
	}

	@Override
	protected void onDestroy() {
		// The streamer is released first, then pending executor tasks are interrupted and
		// reportScheduler is shut down (a pause report already scheduled still runs), and only then
		// does the base class tear down.
		streamer.onDestroy();
		executor.shutdownNow();
		reportScheduler.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onLiveBroken() {
		// The stream stops before the liveInfo check, so it is stopped even when the end page
		// cannot be opened.
		if (streamer != null) {
			streamer.stopStream(true);
		}
		if (liveInfo == null) {
			return;
		}
		// LiveEndActivity receives the live id, the host live type, and the description as the
		// share title.
		Intent intent = new Intent(self, LiveEndActivity.class);
		intent.putExtra("intent_live_id", liveInfo.getLiveid());
		intent.putExtra("intent_live_type", AppConstants.LIVE_TYPE_HOST);
		intent.putExtra("live_end_share_title", liveInfo.getLivedesc());
		startActivityWithAnim(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// LivePauseReporter runs 500 ms later on reportScheduler. resumed is cleared right after scheduling, so
		// the task sees true only if onResume ran in between.
		reportScheduler.schedule(new LivePauseReporter(this), 500, TimeUnit.MILLISECONDS);
		resumed = false;
		streamer.onPause();
		sendLiveMessage(MessageType.LIVE_PAUSE, liveInfo.getChatgroupid(), 3);
	}

	@Override
	protected void onResume() {
		// Set before anything else in onResume, so a pause report still waiting to run sees true.
		resumed = true;
		streamer.onResume();
		// The push URL is applied to the streamer again on every resume.
		streamer.updateUrl(pushUrl);
		// The isShutdown check prevents a submit after onDestroy, which would throw
		// RejectedExecutionException.
		if (pendingRetry && !executor.isShutdown()) {
			executor.submit(new LiveResumeWaiter(this));
		}
		super.onResume();
	}

	// 日志信息：直播 id，若当前不在本页面则附带顶层 Activity 名称
	final String buildLogText() {
		// The id is empty when liveInfo is null. The top activity is appended only when another
		// activity is on top, giving "live id = 12 top activity : <name>".
		String liveMessage = "live id = " + (liveInfo != null ? liveInfo.getLiveid() : "");
		String topActivity = getTopActivityName(self);
		return !LiveActivity.class.getName().equals(topActivity) ? liveMessage + " top activity : " + topActivity : liveMessage;
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_beauty://美颜操作
				// Each tap flips the flag, then sets both the icon and the filter to match.
				beautyEnabled = !beautyEnabled;
				if (beautyEnabled) {
					beautyButton.setImageResource(R.drawable.selector_live_beauty_open);
					streamer.setBeautyFilter(19);
				} else {
					beautyButton.setImageResource(R.drawable.selector_live_beauty_close);
					streamer.setBeautyFilter(0);//美颜参数设置为0
				}
				break;
			default:
				break;
		}
	}
}
