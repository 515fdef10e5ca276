/*
 * Shows a one-to-one chat with the peer whose id arrives in the "peer" intent extra, with a text
 * input, an emoji panel and a pull-to-refresh history list. initPage reads the extras, wires the
 * views, loads the latest 20 C2C messages and registers an IM message listener and an
 * "add_blacklist" broadcast receiver, and onDestroy removes both again. Sending needs the optional
 * "info" extra, because the send call takes peerInfo and not peerId. The face button's tag records
 * whether the emoji panel or the soft keyboard is showing, and touch, click and back-key handling
 * all switch between the two through showFacePanel and hideFacePanel.
 */
package com.landedor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.adapter.PrivateChatAdapter;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseFragmentActivity;
import com.landedor.live.helper.ImMessageBuilder;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.receiver.PrivateMessageListener;
import com.landedor.live.view.MoreMenuPopup;
import com.landedor.live.view.xlistview.XListView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import utils.Logger;

public class PrivateMessageActivity extends BaseFragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener{
	XListView listView;
	PrivateMessageListener messageListener;
	/**
	 * Set true only when the "info" extra is present.
	 */
	boolean hasPeerInfo = false;
	/**
	 * Anchor for loadOlderMessages. While it is null, that call uses the same arguments as
	 * loadLatestMessages.
	 */
	TIMMessage lastMessage;
	MessageInfo peerInfo;
	PrivateChatAdapter messageAdapter;
	private EmojiconEditText inputEdit;
	private LinearLayout facePanel;
	private ImageView faceButton;
	private String peerId;
	/**
	 * Stays true unless the "info" extra is present. It decides whether leaving this screen must
	 * first open MainActivity.
	 */
	private boolean launchedFromMain = true;
	
	/**
	 * Receives the "add_blacklist" broadcasts registered in initPage. It gets the activity so it
	 * can act on this screen.
	 */
	private BroadcastReceiver blacklistReceiver = new MessageListenerReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message);
		initPage();
		
	}

	private void initPage(){
		peerId = getIntent().getStringExtra("peer");
		peerInfo = (MessageInfo) getIntent().getSerializableExtra("info");
		if(peerInfo != null){
			((TextView)findViewById(R.id.tv_title)).setText(peerInfo.getNickname());
			hasPeerInfo = true;
			launchedFromMain = false;
		}
		initViews();
		inputEdit = (EmojiconEditText) findViewById(R.id.et_input);
		// Puts the emoji grid into the emojicons container. Clicks in it come back through
		// onEmojiconClicked and onEmojiconBackspaceClicked.
		getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();

		messageAdapter = new PrivateChatAdapter(this, peerId);
		loadLatestMessages();
		// The listener is bound to peerId, so only this conversation's traffic concerns it.
		messageListener = new PeerMessageReceiver(this, peerId);
		// Registered once per creation; onDestroy removes it again.
		TIMManager.getInstance().addMessageListener(messageListener);
		
		IntentFilter f = new IntentFilter();
		f.addAction("add_blacklist");
		// Registered in onCreate and unregistered in onDestroy.
		registerReceiver(blacklistReceiver, f);
	}
	
	@Override
	protected void onDestroy() {
		TIMManager.getInstance().removeMessageListener(messageListener);
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// that exception is swallowed.
		try {
			unregisterReceiver(blacklistReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Opened with "info", or with MainActivity still alive, it just finishes. Otherwise it starts
	 * MainActivity first, so leaving the chat does not empty the task.
	 */
	public void onBack(View v){
		Logger.log("status_notify", (launchedFromMain?"true":"false") + " instance"+(MainActivity.getInstance()==null?"error": "ok" ));
		if(!launchedFromMain || null != MainActivity.getInstance())
			finish();
		else {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}
	
	public void onFaceClick(View v){
		toggleFace();
	
	}
	
	public void onMore(View v){
		// peerId must hold a decimal integer, or parseInt throws NumberFormatException before the
		// popup appears. The ic_shape view is passed to the popup and then faded in over the
		// screen.
		new MoreMenuPopup(this, findViewById(R.id.ic_shape), Integer.parseInt(peerId));
		findViewById(R.id.ic_shape).setVisibility(View.VISIBLE);
		Animation fadeInAnim= AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_ins);
		findViewById(R.id.ic_shape).startAnimation(fadeInAnim);
	}
	
	public void onClick(View v){
		// Status -1 and -2 each show their own toast and return before anything is read or sent.
		// Any other status carries on.
		switch(MyApplication.getInstance().getUser().getStatus()){
		case -1:
			Toast.makeText(this, getString(R.string.be_dongjie), Toast.LENGTH_SHORT).show();
			return;
		case -2:
			Toast.makeText(this, getString(R.string.be_fenghao), Toast.LENGTH_SHORT).show();
			return;
		}
		String content = ((EditText) findViewById(R.id.et_input)).getText().toString().trim();
		// Whitespace-only input trims to empty and sends nothing. Without peerInfo the text also
		// stays in the box. The box is cleared only once the send starts, and the result goes to
		// PrivateMessageSendCallback.
		if(!content.isEmpty() && peerInfo != null) {
			((EmojiconEditText)findViewById(R.id.et_input)).setText("");
			ImMessageBuilder.getInstance().sendC2CText(content, peerInfo, new PrivateMessageSendCallback(this));
		}
		
		hideFacePanel();	
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, so one tap hides the keyboard once. The event is always
		// passed on to super, so the touched view still gets it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { 
			View v = getCurrentFocus(); 
			if (shouldHideKeyboard(v, ev)) { 
				hideKeyboard(v.getWindowToken()); 
			} 
		} 
		return super.dispatchTouchEvent(ev); 
	}
	/**
     * 是否需要隐藏小键盘
     * @param v 焦点所在View
     * @param event 触摸事件
     * @return true 隐藏，false 不隐藏
     */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // getLocationInWindow fills only indices 0 (x) and 1 (y).
            int[] leftTop = { 0, 0, 0, 0 };
            //获取输入框当前的location位置 
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds come from the field's position in the window plus its size. For example, a
            // field at (0, 1600) that is 1080 wide and 120 high spans y 1600 to 1720.
            int bottom = top + v.getHeight();
            int right = leftTop[0] + v.getWidth();
            // A touch inside the field's bounds keeps the keyboard; any other touch hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top 
            		&& event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
            	hideFacePanel();
            	// Tapping the field brings the keyboard back, so the face panel is closed and the
            	// list is told to keep scrolling to the newest row.
            	listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

	private void hideKeyboard(IBinder binder) {
		// A null token, such as when no view has focus, is skipped and nothing happens.
		if(binder != null){
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void toggleFace(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// A null tag means the emoji panel is hidden. The keyboard is dismissed before the panel
		// opens, so the two never share the screen.
		if(faceButton.getTag() == null){
			imm.hideSoftInputFromWindow(findViewById(R.id.et_input).getWindowToken(), 0);
			showFacePanel();
		}
		else{
			imm.showSoftInput(findViewById(R.id.et_input), 0);
			hideFacePanel();
		}
	}
	
	private void showFacePanel(){
		faceButton.setImageResource(R.drawable.selector_keyboard);
		// The tag value itself is never read. Only null versus non-null counts in toggleFace.
		faceButton.setTag(1);
		facePanel.setVisibility(View.VISIBLE);
		findViewById(R.id.emojicons).setVisibility(View.VISIBLE);
	}
	private void hideFacePanel(){
		faceButton.setImageResource(R.drawable.selector_face);
		faceButton.setTag(null);
		facePanel.setVisibility(View.GONE);
		findViewById(R.id.emojicons).setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back first closes an open emoji panel and consumes the key. It leaves the screen
			// only on the next press.
			if(facePanel.getVisibility() == View.VISIBLE)
				hideFacePanel();
			else {
				// The same rule as onBack, but when nothing extra is needed the default handling
				// finishes the activity.
				if(!launchedFromMain || null != MainActivity.getInstance())
					return super.onKeyDown(keyCode, event);
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				finish();
			}
			return true;
		}
		// Every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}
	private void loadLatestMessages(){
		// Fetches the 20 newest messages of the C2C conversation with the "peer" extra. A null
		// anchor means start from the latest message.
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, getIntent().getStringExtra("peer")).getMessage(20, null, 
				new HistoryMessageCallback(this));
	}
	private void initViews(){
		listView = (XListView) findViewById(R.id.mListView);
		// Only pull-down refresh is on. PrivateMessageListListener receives it and can ask for
		// older history.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new PrivateMessageListListener(this));
		facePanel = (LinearLayout) findViewById(R.id.ll_face_page);
		faceButton = (ImageView) findViewById(R.id.iv_face);
		// Shows the "more" entry, which opens onMore.
		findViewById(R.id.rl_more).setVisibility(View.VISIBLE);
	}
	
	final void loadOlderMessages(){
		// Fetches the 20 messages older than lastMessage. The results go to OlderMessagesCallback,
		// not the history callback.
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, getIntent().getStringExtra("peer")).getMessage(20, lastMessage, 
				new OlderMessagesCallback(this));
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(inputEdit, emojicon);
	}


	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(inputEdit);
	}

}
