/*
 * Prepares a broadcast: the user enters a description, may turn location off, may pick one share
 * target, then presses start. Start first probes the camera and microphone, then calls
 * checkCanLive with JoinRoomCallback. createRoom publishes the live with StartLiveCallback,
 * shareAndStart shares when a target is set, and enterLive opens LiveActivity with the live info
 * and room message. A one-shot Baidu location request runs from setupListeners, and the activity
 * stays registered on EventBus until onDestroy so a PrepareEvent can close it.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.ShareHelper;
import com.landedor.live.model.JoinRoomMsg;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.ui.PermissionDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class PrepareLiveActivity extends BaseActivity implements View.OnClickListener {

    EditText descEdit;
    private FrameLayout cameraPreview; // 显示摄像头的图像
    Button startButton;
    TextView cityText;

    /**
     * Sent with the live only while locationEnabled is true; otherwise createRoom sends an empty
     * city.
     */
    String cityName;
    private ImageView qqShareIcon;
    private ImageView weixinShareIcon;
    private ImageView pyqShareIcon;
    private ImageView weiboShareIcon;
    private ImageView qzoneShareIcon;
    private ImageView locationIcon;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();


    LocationClient locationClient = null;

    /**
     * Filled in setupListeners in the order of the qq, pyq, weibo, weixin and qzone icons;
     * toggleShare must not run before that or it meets null slots.
     */
    private ImageView[] shareIcons = new ImageView[5];

    boolean locationEnabled = true;
    /**
     * Null means no sharing; toggleShare keeps at most one medium selected.
     */
    private SHARE_MEDIA selectedShareMedia = null;

    private int shareIndex = -1;
    private UMShareListener shareListener = null;


    /**
     * Set when shareAndStart has a medium selected; onResume checks it together with
     * shareListener.
     */
    boolean isSharing = false;


    private BDLocationListener locationListener = new CityLocationListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prepare_live);

        initViews();
        setupListeners();
    }

    private void initViews() {
        startButton = (Button) findViewById(R.id.bt_start_live);
        findViewById(R.id.iv_close).setOnClickListener(this);
        descEdit = (EditText) findViewById(R.id.et_live_desc);
        cameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        cityText = (TextView) findViewById(R.id.tv_city);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        qqShareIcon = (ImageView) findViewById(R.id.iv_share_qq);
        pyqShareIcon = (ImageView) findViewById(R.id.iv_share_pyq);
        weiboShareIcon = (ImageView) findViewById(R.id.iv_share_weibo);
        weixinShareIcon = (ImageView) findViewById(R.id.iv_share_weixin);
        qzoneShareIcon = (ImageView) findViewById(R.id.iv_share_qzone);


    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // Does nothing until setupListeners has created the client.
        if (locationClient != null) {
            cityText.setText(getString(R.string.str_city_location));
            locationClient.start();
        }
    }

    //配置定位sdk参数
    private void configLocation() {
        LocationClientOption locationOption = new LocationClientOption();

        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;//高精度定位模式
        locationOption.setLocationMode(tempMode);

        String tempcoor = "bd09ll";//设置返回的定位结果坐标系
        locationOption.setCoorType(tempcoor);

        int span = 0;
        locationOption.setScanSpan(span);//0，即仅定位一次

        boolean isNeedAddress = true;
        locationOption.setIsNeedAddress(isNeedAddress);//需要地址信息

        locationOption.setOpenGps(true);//使用gps

        locationOption.setLocationNotify(true);

        locationOption.setIsNeedLocationDescribe(true);//需要位置语义化结果

        locationOption.setIsNeedLocationPoiList(true);//需要POI结果

        locationOption.setIgnoreKillProcess(false);

        locationOption.SetIgnoreCacheException(false);

        locationOption.setEnableSimulateGps(false);

        // Needs locationClient already created, so it runs only after the constructor call in
        // setupListeners.
        locationClient.setLocOption(locationOption);
    }


    private void setupListeners() {
        // Paired with unregister in onDestroy; onEvent(PrepareEvent) receives events only while
        // registered.
        EventBus.getDefault().register(this);

        startButton.setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        cameraPreview.setBackgroundResource(R.drawable.bg_start_live);

        qqShareIcon.setOnClickListener(this);
        pyqShareIcon.setOnClickListener(this);
        weiboShareIcon.setOnClickListener(this);
        weixinShareIcon.setOnClickListener(this);
        qzoneShareIcon.setOnClickListener(this);

        // Each icon's medium is stored under the layout id as tag key, and toggleShare reads it
        // back with the same key.
        qqShareIcon.setTag(R.layout.activity_prepare_live, SHARE_MEDIA.QQ);
        pyqShareIcon.setTag(R.layout.activity_prepare_live, SHARE_MEDIA.WEIXIN_CIRCLE);
        weiboShareIcon.setTag(R.layout.activity_prepare_live, SHARE_MEDIA.SINA);
        weixinShareIcon.setTag(R.layout.activity_prepare_live, SHARE_MEDIA.WEIXIN);
        qzoneShareIcon.setTag(R.layout.activity_prepare_live, SHARE_MEDIA.QZONE);

        shareIcons[0] = qqShareIcon;
        shareIcons[1] = pyqShareIcon;
        shareIcons[2] = weiboShareIcon;
        shareIcons[3] = weixinShareIcon;
        shareIcons[4] = qzoneShareIcon;


        locationClient = new LocationClient(getApplicationContext());
        // Order matters: the listener is registered and the options set before start, so the first
        // fix reaches CityLocationListener with the chosen settings.
        locationClient.registerLocationListener(locationListener);

        configLocation();
        startLocation();

        descEdit.setOnFocusChangeListener(new PrepareLiveFocusListener(this));
    }


    void createRoom(JoinRoomMsg roomMsg) {
        String liveDesc = descEdit.getText().toString();
        String city = locationEnabled ? cityName : "";

        // The cover is always an empty string here.
        String cover = "";
        LiveApi.getInstance().publishLive(self, liveDesc, cover, city, new StartLiveCallback(this, self, roomMsg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_close:
                finish();
                break;

            case R.id.ll_location:
                // Turning location off only swaps the label and icon and makes createRoom drop the
                // city; the client is not stopped. Turning it on starts a new request.
                locationEnabled = !locationEnabled;
                if (locationEnabled) {
                    cityText.setText(getString(R.string.str_city_location_open));
                    startLocation();
                    locationIcon.setImageResource(R.drawable.ic_location_open);
                } else {
                    cityText.setText(getString(R.string.str_city_location_close));
                    locationIcon.setImageResource(R.drawable.ic_location_close);
                }
                break;

            case R.id.iv_share_qq:
            case R.id.iv_share_pyq:
            case R.id.iv_share_weibo:
            case R.id.iv_share_weixin:
            case R.id.iv_share_qzone:
                toggleShare(v.getId());
                break;

            case R.id.bt_start_live:

                //判断摄像头和录音是否异常
                if (!isCameraAvailable() || !isMicAvailable()) {
                    PermissionDialog dialog = new PermissionDialog(self);
                    dialog.show();
                    return;
                }

                // Made unclickable so a second press cannot start another check; enterLive makes
                // it clickable again.
                startButton.setClickable(false);
                startButton.setText(R.string.hint_live_preparing);
                LiveApi.getInstance().checkCanLive(self, new JoinRoomCallback(this, self));
                break;
        }
    }

    private void toggleShare(int id) {
        // Single selection: the clicked icon flips and every other icon is cleared. Example: QQ
        // selected, Weibo tapped, QQ clears and the medium becomes SINA; tapping Weibo again
        // leaves none.
        for (ImageView shareIcon : shareIcons) {
            if (shareIcon.getId() == id) {
                shareIcon.setSelected(!shareIcon.isSelected());

                if (shareIcon.isSelected()) {
                    selectedShareMedia = (SHARE_MEDIA) shareIcon.getTag(R.layout.activity_prepare_live);
                } else {
                    selectedShareMedia = null;
                }

            } else {
                shareIcon.setSelected(false);
            }
        }

    }


    final void shareAndStart(final LiveInfo result, final JoinRoomMsg roomMsg) {
        // A null result does nothing, so the start button stays unclickable.
        if (result != null) {
            if (selectedShareMedia != null) {
                isSharing = true;


                // Weibo shares without an install check; any other medium whose app is missing
                // skips sharing and enters the live at once.
                if (selectedShareMedia != SHARE_MEDIA.SINA && !UMShareAPI.get(self).isInstall(self, selectedShareMedia)) {
                    enterLive(result, roomMsg);

                } else {


                    TutuUsers user = result.getUserinfo();
                    // Stored in a field so onResume can reach it once the activity comes back to
                    // the front.
                    shareListener = new ShareResultListener(this, result, roomMsg);
                    ShareHelper.getInstance().shareWithListener(self, selectedShareMedia, result.getLiveid(), user.getUid(), user.getNickname(), user.getAvatartime(), result.getLivedesc(), shareListener);
                }
            } else {
                enterLive(result, roomMsg);
            }
        }

    }



    final void enterLive(LiveInfo result, JoinRoomMsg roomMsg) {
        // The delayed runnable is posted and the button re-enabled even when result is null.
        handler.postDelayed(new StartLiveTextRunnable(this), 500);
        startButton.setClickable(true);
        if (result != null) {
            Intent intent = new Intent(self, LiveActivity.class);
            intent.putExtra("intent_live_info", result);
            intent.putExtra("intent_join_room_msg", roomMsg);
            startActivityWithAnim(intent);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // A resume while a share is in progress reports it as cancelled for the selected medium;
        // on the first resume isSharing is still false, so nothing happens.
        if (isSharing && shareListener != null) {
            shareListener.onCancel(selectedShareMedia);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share SDK can finish flows it started in
        // other activities.
        UMShareAPI.get(self).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Empty marker event; posting one on the default EventBus closes this screen through
     * finishWithoutAnim.
     */
    public static class PrepareEvent {

    }

    public void onEvent(PrepareEvent event) {
        finishWithoutAnim();
    }

    //判断摄像头和录音是否异常

    public static boolean isCameraAvailable() {
        Camera cam = null;
        try {
            // Camera.open returns null when there is no back-facing camera, so release throws and
            // the catch returns false; a camera held elsewhere throws from open. A camera that
            // opens is released at once.
            cam = Camera.open();
            cam.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMicAvailable() {
        boolean flag = false;
        AudioRecord audioRecord = null;
        try {
            // Opens the mic at 22050 Hz, mono, 16-bit PCM with the minimum buffer size; an invalid
            // setting makes the constructor throw, which counts as unavailable.
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(22050,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
            // A recorder still stopped after startRecording means recording could not begin, so
            // the mic counts as unavailable.
            audioRecord.startRecording();
            //判断AudioRecord是否可用
            if (audioRecord.getRecordingState() == audioRecord.RECORDSTATE_STOPPED) flag = false;
            else {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        } finally {
            // Released whether the mic is usable or not, so the recorder never outlives the check.
            if (audioRecord != null) audioRecord.release();
        }
        return flag;
    }




}
