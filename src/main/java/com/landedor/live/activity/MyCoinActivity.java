/*
 * Shows the logged-in user's coin balance and a list of coin packages to buy, loaded once from
 * LiveApi. Tapping a package hands it to a single CoinPayDialog that is created on first use and
 * then reused. Payment results arrive through onActivityResult and are forwarded to
 * PaymentManager.instance. When the screen was opened from a live room, it also returns RESULT_OK
 * and closes.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.adapter.CoinListAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.dialog.CoinPayDialog;
import com.landedor.live.model.Coin;

public class MyCoinActivity extends BaseActivity implements View.OnClickListener, CoinListAdapter.CoinClickListener {

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView coinNumView;
    private LinearLayoutManager layoutManager;
    CoinListAdapter coinAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new MyCoinRefreshListener(this);
    /**
     * Static, so all instances share it and it holds the value set by the most recently created
     * one.
     */
    public static boolean fromLive = false;
    CoinPayDialog coinDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoin);
        fromLive = getIntent().getBooleanExtra("intent_from_live", false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read from the user cached in MyApplication on each resume; no server call
        // is made here.
        showCoinCount();
    }

    final void showCoinCount() {
        // Without a logged-in user the count text is left unchanged.
        if (MyApplication.getInstance().getUser() != null) {
            int coinCount = MyApplication.getInstance().getUser().getCoinnum();
            coinNumView.setText(coinCount + "");
        }
    }

    private void initViews() {
        setupRecycler();
        loadCoinList();
    }

    private void setupRecycler() {
        setupTitleBar();
        coinAdapter = new CoinListAdapter(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        coinNumView = (TextView) findViewById(R.id.tv_coin_num);

        refreshLayout.setOnRefreshListener(refreshListener);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(coinAdapter);
        recyclerView.setOnScrollListener(new CoinListScrollListener(this));
        coinAdapter.setOnCoinClickListener(this);
    }

    private void setupTitleBar() {
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.mycoin));
        TextView rightTextView = (TextView) findViewById(R.id.right_textview);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getString(R.string.recharge_record));
        rightTextView.setOnClickListener(this);
    }

    public void onBack(View view) {
        finish();
    }

    private void loadCoinList() {
        LiveApi.getInstance().getCoinBuyList(this, new MyCoinListCallback(this, this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_textview:
                startActivityWithAnim(new Intent(this, RechargeRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从直播页进入时，返回结果并关闭
        if (fromLive) {
            // finish() does not return early, so the result is still forwarded to PaymentManager
            // below.
            setResult(RESULT_OK);
            finish();
        }
        if (PaymentManager.instance != null)
            PaymentManager.instance.handlePaymentResult(requestCode, resultCode, data);
    }

    @Override
    public void onCoinClick(int position) {
        Coin coin = coinAdapter.getCoin(position);
        // The dialog is built once per activity. Later taps only swap its coin and show it again.
        if (coinDialog == null) {
            coinDialog = new CoinPayDialog(this);
            coinDialog.setCancelable(true);
        }
        coinDialog.setCoin(coin);
        coinDialog.show();
    }
}
