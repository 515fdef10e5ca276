package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng share's Weibo callback screen (com.umeng.socialize.media.WBShareCallBackActivity),
 * which receives the Weibo client's answer to a share. No Weibo client answers here (shares finish
 * in-process), so the screen closes as soon as it opens.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
