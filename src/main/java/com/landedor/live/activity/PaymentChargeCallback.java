/*
 * Takes the charge string returned by the pay-charge request and opens the payment SDK's
 * PaymentActivity with it. It uses request code 2, which PaymentManager.handlePaymentResult checks
 * later.
 */
package com.landedor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landedor.live.api.ApiCallback;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONException;

class PaymentChargeCallback extends ApiCallback {

	final PaymentManager manager;

	public PaymentChargeCallback(PaymentManager manager, Context context) {
		super(context);
		this.manager = manager;
	}
	
	public void onSuccess(Object object) throws JSONException {
		String charge = (String) object;
		startCharge(charge);
	}
	
	public void startCharge(String charge){  
		
		// manager.context must be an Activity, since it is cast for startActivityForResult; it is
		// the context stored by verifyPayment.
		Intent intent = new Intent(manager.context, PaymentActivity.class);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		((Activity)manager.context).startActivityForResult(intent, 2);  
	}
}
