package com.landedor.live;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Receive share result
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
