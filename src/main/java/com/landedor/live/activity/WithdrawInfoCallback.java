/*
 * Fills the withdraw form from the server's withdrawal info: the bean count, the maximum amount
 * line, and the alipayuser, phone and username values. Each view is set only when its value is
 * present, so missing values keep whatever the view already shows.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.text.TextUtils;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.ExtrInfoEntity;
import com.landedor.live.model.VirtualInfoEntity;
import com.landedor.live.model.WithDrawEntity;

class WithdrawInfoCallback extends ApiCallback<WithDrawEntity> {

    final WithdrawActivity activity;

    WithdrawInfoCallback(WithdrawActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(WithDrawEntity data) {
        if (data != null) {
            VirtualInfoEntity virtual = data.getVirtualinfo();
            // A bean count of 0 is not shown, just as when the virtual info is missing.
            if (virtual != null && virtual.getBeannum() != 0) {
                activity.tvBeanNum.setText("" + virtual.getBeannum());
            }
            // 设置余额提醒
            if (!TextUtils.isEmpty(data.getMaxmoney())) {
                // The line is the label string, then the value, then 元; for example, a value of 50
                // gives the label followed by 50元.
                activity.tvMaxMoney.setText(activity.getString(R.string.withdraw_max_money) + data.getMaxmoney() + "元");
            }
            // 如果有足够多的数据可以显示那就显示出来
            ExtrInfoEntity extr = data.getExtrinfo();
            if (extr != null) {
                // Each field is checked on its own, so a partial record fills only the values it
                // has.
                if (!TextUtils.isEmpty(extr.getAlipayuser())) {
                    activity.alipayUser.setText(extr.getAlipayuser());
                }
                if (!TextUtils.isEmpty(extr.getPhone())) {
                    activity.phoneNum.setText(extr.getPhone());
                }
                if (!TextUtils.isEmpty(extr.getUsername())) {
                    activity.userName.setText(extr.getUsername());
                }
            }
        }
    }

}
