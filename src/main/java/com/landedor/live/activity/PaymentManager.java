/*
 * Runs one coin purchase in three steps. verifyPayment stores the package and context and picks
 * the channel. startPayment asks the server for a charge, which PaymentChargeCallback handles.
 * handlePaymentResult reads the payment screen's result and credits coins on success. The shared
 * instance is created lazily and dropped after each result.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.CoinPrefs;
import com.landedor.live.model.Coin;

import utils.Logger;

public class PaymentManager {
	public static PaymentManager instance;
	public static PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}
	
	private Coin coin;
	Context context;
	
	public void verifyPayment(Context ctx, int pos, Coin coin) {
		this.coin = coin;
		this.context = ctx;
		
		// Position 0 selects "alipay" and 1 selects "wx"; any other position sends no request,
		// though coin and context are still stored.
		switch (pos) {
			case 0:
				startPayment("alipay");
				break;
			case 1:
				startPayment("wx");
				break;
		}
	}
	
	private int pendingCoinNum = 0;
	private void startPayment(String channel) {
		// Remembered at request time so a later success credits exactly the coins of the package
		// bought.
		pendingCoinNum = coin.getCoinnum();
		Object[] purchaseArgs = {
				String.valueOf(coin.getMoneynum()/100), String.valueOf(coin.getCoinnum())};
		LiveApi.getInstance().livePayCharge(context, channel, coin.
				getMoneynum(), coin.getCoinnum(), new PaymentChargeCallback(this, context));
	}
	
	protected void handlePaymentResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("wwww","==="+requestCode);
		//支付页面返回处理
		if (requestCode == 2) {
			Logger.debug("wwww","==="+resultCode);
			// -1 is Activity.RESULT_OK; other result codes, and request codes other than 2, show
			// nothing.
			if (resultCode == -1) {
				int resultStatus = -1;
				String result = data.getExtras().getString("pay_result");
				Logger.debug("wwww","==ddddddddddddddddddddddd="+result);
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				if (result != null) {
					// "invalid" maps to 3, and an unrecognised string leaves -1; both fall to the
					// default branch and show the unknown-failure toast, while "cancel" stays
					// silent.
					switch (result) {
						case "success":
							resultStatus = 0;
							break;
						case "fail":
							resultStatus = 1;
							break;
						case "cancel":
							resultStatus = 2;
							break;
						case "invalid":
							resultStatus = 3;
							break;
					}
					switch (resultStatus) {
						case 0:
							Logger.debug("wwww","==ddddddddddddddddddddddd=");
							// Example: a user holding 100 coins who buys 60 ends with 160 in
							// memory, and CoinPrefs gets the same 60 added.
							int tempCoinNum = MyApplication.getInstance().getUser().getCoinnum()+pendingCoinNum;
							MyApplication.getInstance().getUser().setCoinnum(tempCoinNum);
							CoinPrefs.addCoins(context, pendingCoinNum);
							Toast.makeText(context, context.getResources().getString(R.string.payment_success), Toast.LENGTH_SHORT).show();
							break;
						case 1:
							Toast.makeText(context, context.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
							Logger.debug("wwww", errorMsg+"  "+extraMsg);
							break;
						case 2:
							break;
						default:
							Toast.makeText(context, context.getResources().getString(R.string.payment_failed_unknown), Toast.LENGTH_SHORT).show();
							break;
					}
				}
			}
		}
		// Reached on every call, whatever the codes, so the next getInstance() builds a fresh
		// manager.
		instance = null;
	}
}
