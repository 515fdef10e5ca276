/*
 * Click listener that opens the settlement rules page in WebViewActivity, passing the page address
 * as the url extra.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.view.View;

class SettlementClickListener implements View.OnClickListener {

    final WithdrawActivity activity;

    SettlementClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "http://apis.live.example/static/settlement.html");
        activity.startActivity(intent);
    }
}
