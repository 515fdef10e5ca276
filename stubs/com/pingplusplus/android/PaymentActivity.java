package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Ping++ payment screen (com.pingplusplus.android.PaymentActivity). The app starts
 * it for a result with the charge JSON in the extra "com.pingplusplus.android.PaymentActivity.CHARGE";
 * it shows nothing and finishes with RESULT_OK and the extras "pay_result", "error_msg" and
 * "extra_msg". There is no payment channel, so it answers "cancel" (the user left without paying)
 * unless a test set the next answer with setNextResult; a charge that is not JSON is answered
 * "invalid". A "success" answer is first reported to the stand-in API server as the payment
 * network's notice (POST <live.api.url>/pay/webhook with the charge's order_no, or its id); if the
 * server does not accept it, the answer becomes "fail".
 */
public class PaymentActivity extends Activity {

    private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static final String HOST_PROPERTY = "live.api.url";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    private static String nextResult;

    /** Test entry: the answer of the next payment ("success", "fail", "cancel" or "invalid"); used once. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    private static synchronized String takeNextResult() {
        String result = nextResult;
        nextResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final JSONObject charge;
        try {
            charge = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE));
        } catch (JSONException | NullPointerException e) {
            finishWith("invalid", "invalid_charge", "the charge is not a JSON object");
            return;
        }
        String result = takeNextResult();
        if (result == null) {
            result = "cancel";
        }
        if (!"success".equals(result)) {
            finishWith(result, "cancel".equals(result) ? "user_cancelled" : "", "");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String refusal = reportPaid(charge);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refusal == null) {
                            finishWith("success", "", "");
                        } else {
                            finishWith("fail", "channel_returns_fail", refusal);
                        }
                    }
                });
            }
        }).start();
    }

    private void finishWith(String payResult, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Tells the API server the charge is paid; null when it accepted, else why not. */
    private static String reportPaid(JSONObject charge) {
        String orderNo = charge.optString("order_no");
        String form;
        try {
            form = TextUtils.isEmpty(orderNo)
                    ? "id=" + URLEncoder.encode(charge.optString("id"), "UTF-8")
                    : "order_no=" + URLEncoder.encode(orderNo, "UTF-8");
        } catch (IOException e) {
            return e.toString();
        }
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host + "/pay/webhook").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP " + connection.getResponseCode();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            return answer.optInt("code", -1) == 0 ? null : answer.optString("msg");
        } catch (IOException | JSONException e) {
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
