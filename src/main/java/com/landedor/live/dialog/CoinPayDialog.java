/*
 * Lets the user choose the alipay or wxpay way to pay for a coin package from MyCoinActivity. The
 * constructor inflates the layout, wires the confirm button and both radio buttons, then hides any
 * way missing from MyApplication.payTypes. Checking a radio button moves the tick drawable to it.
 * Confirming sets the static paySubmitted flag, hands the chosen way and the coin given to setCoin
 * to PaymentManager.verifyPayment, then dismisses. setCoin has to be called before confirming, or
 * a null coin is passed on.
 */
package com.landedor.live.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.activity.MyCoinActivity;
import com.landedor.live.activity.PaymentManager;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.Coin;

/**
 * 我的金币充值向导对话框
 * 
 * 
 */
public class CoinPayDialog extends Dialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private MyCoinActivity activity;
    /**
     * Static and public, so it outlives the dialog; this class only ever sets it to true, on
     * confirm.
     */
    public static boolean paySubmitted = false;

    private Coin coin;
    private TextView payButton;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;

    public CoinPayDialog(MyCoinActivity activity) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    public void setCoin(Coin coin) {
        this.coin = coin;
    }

    private void initView() {
        setContentView(R.layout.dialog_item_mycoin_click_layout);
        bindViews();
    }

    private void bindViews() {
        payButton = (TextView) findViewById(R.id.payway_ok);
        alipayRadio = (RadioButton) findViewById(R.id.way_zhifubao);
        wechatRadio = (RadioButton) findViewById(R.id.way_weixin);
        payButton.setOnClickListener(this);
        alipayRadio.setOnCheckedChangeListener(this);
        wechatRadio.setOnCheckedChangeListener(this);
        // Runs once, in the constructor, so a later change to payTypes does not affect an existing
        // dialog. The checked-change listeners are set just before it, so the forced check in
        // refreshPayWays also updates the icons.
        refreshPayWays();
    }

    // 2 表示服务器未提供该支付方式，此时隐藏对应选项
    private void refreshPayWays() {
        // 0 means payTypes is null, and both ways stay visible. Once the array exists, both codes
        // start at 2 and a matching entry turns that way to 1. For payTypes {"wxpay"}, alipay
        // stays 2 and is hidden while wechat gets the check; for an empty array, both end at 2 and
        // both are hidden.
        int alipaySupport = 0;
        String alipay = "alipay";
        int weixinpaySupport = 0;
        String wxpay = "wxpay";
        if (MyApplication.getInstance().payTypes != null) {
            alipaySupport = 2;
            weixinpaySupport = 2;

            for (int i = 0; i < MyApplication.getInstance().payTypes.length; i++) {
                if (MyApplication.getInstance().payTypes[i].equals(alipay)) {
                    alipaySupport = 1;
                }
                if (MyApplication.getInstance().payTypes[i].equals(wxpay)) {
                    weixinpaySupport = 1;
                }
            }
        }
        if (alipaySupport != 2) {
            alipayRadio.setVisibility(View.VISIBLE);
        } else {
            alipayRadio.setVisibility(View.GONE);
            // Moves the selection to wechat so that getSelectedPayWay cannot report the hidden
            // alipay option.
            alipayRadio.setChecked(false);
            wechatRadio.setChecked(true);
        }
        if (weixinpaySupport != 2) {
            wechatRadio.setVisibility(View.VISIBLE);
        } else {
            // Hiding wechat leaves the checked state as it was, so what is checked then comes from
            // the layout.
            wechatRadio.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payway_ok:
                paySubmitted = true;
                PaymentManager.getInstance().verifyPayment(activity,
                        getSelectedPayWay(), coin);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private int getSelectedPayWay() {
        // Returns 1 for wechat and 0 otherwise, including when neither button is checked.
        return wechatRadio.isChecked() ? 1 : 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked acts; both buttons are redrawn so that the
        // way_pay_ok tick shows on the selected one alone.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.way_zhifubao:
                    wechatRadio.setCompoundDrawables(
                            getIconDrawable(R.drawable.way_pay_wechat), null,
                            null, null);
                    alipayRadio.setCompoundDrawables(
                            getIconDrawable(R.drawable.way_pay_zhifubao),
                            null,
                            getIconDrawable(R.drawable.way_pay_ok), null);
                    break;
                case R.id.way_weixin:
                    wechatRadio.setCompoundDrawables(
                            getIconDrawable(R.drawable.way_pay_wechat),
                            null,
                            getIconDrawable(R.drawable.way_pay_ok), null);
                    alipayRadio.setCompoundDrawables(
                            getIconDrawable(R.drawable.way_pay_zhifubao),
                            null, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    private Drawable getIconDrawable(int id) {
        Drawable drawable = getContext().getResources().getDrawable(id);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // its minimum size; without bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        return drawable;
    }
}
