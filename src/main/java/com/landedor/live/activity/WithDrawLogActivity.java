/*
 * Shows withdrawal records in a RecyclerView with a summary line above them. onCreate wires the
 * views, adapter and scroll listener, then refresh requests the first page of records and the
 * totals. Records are paged by cursor: loadLogs sends the order number of the last record in
 * entities, or null when there is none, with a page size of 10.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.WithDrawLogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class WithDrawLogActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView hintText;
    /**
     * Shared by loadLogs for the paging cursor and by the adapter for every row. It is created in
     * onCreate before the adapter is attached, because getItemCount reads its size.
     */
    List<WithDrawLogEntity> entities;
    WithDrawLogAdapter adapter;
    LinearLayoutManager layoutManager;
    int lastVisiblePosition;
    /**
     * Starts true, so the scroll listener may ask for the next page until something sets it false.
     */
    boolean hasMore = true;
    /**
     * Sent as the string "10" with every log request.
     */
    private final int pageSize = 10;
    /**
     * Asks for the next page when a downward scroll reaches the last row and hasMore is true.
     */
    RecyclerView.OnScrollListener scrollListener = new WithDrawLogScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_log);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        hintText = (TextView) findViewById(R.id.tv_with_hint);
        entities = new ArrayList<WithDrawLogEntity>();
        adapter = new WithDrawLogAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);
        findViewById(R.id.iv_back).setOnClickListener(new FinishClickListener(this));
        refresh();
    }

    private void refresh() {
        loadLogs();
        fetchSummary();
    }

    private void fetchSummary() {
        // Shows the hint with all three values at 0 straight away, before the totals request below
        // has replied.
        hintText.setText(String.format(getString(R.string.withdrawlog_hint), 0,
                0, 0));
        LiveApi.getInstance().getMyExtrTotal(this, new WithDrawTotalCallback(this, this));
    }


    final void loadLogs() {
        String lasId = null;
        // An empty list gives a null cursor, which requests the first page. E.g. with 10 records
        // held, the 10th record's order number is sent as the cursor for the next page.
        if (entities != null && entities.size() > 0) {
            lasId = entities.get(entities.size() - 1).getOrder_no();
        }
        LiveApi.getInstance().getMyExtrList(this, lasId, String.valueOf(pageSize), new WithDrawLogCallback(this, this));
    }


    class WithDrawLogAdapter extends RecyclerView.Adapter<WithDrawLogAdapter.LogViewHolder> {

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params but with attachToRoot false, since
            // RecyclerView attaches the row itself.
            return new LogViewHolder(LayoutInflater.from(WithDrawLogActivity.this).inflate(R.layout.itme_with_draw_log, parent, false));
        }


        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            WithDrawLogEntity entity = entities.get(position);
            // A null entry leaves the recycled holder showing whatever it last bound.
            if (entity != null) {
                holder.money.setText(entity.getMoney());
                holder.date.setText(entity.getAddtime());
                // Rows are recycled, so each status branch sets text, color, background and reason
                // visibility; without the GONE calls, a reason from an earlier status "2" row
                // would stay visible. Statuses "0" and "3" share the same check styling, and any
                // other value keeps the previous row's styling.
                if (entity.getStatus().equals("0")) {
                    holder.status.setText(getString(R.string.withdrawlog_item_check));
                    holder.status.setTextColor(getResources().getColor(R.color.color_live_name_yellow));
                    holder.status.setBackgroundResource(R.drawable.bg_withdraw_log_state_check);
                    holder.reason.setVisibility(View.GONE);
                } else if (entity.getStatus().equals("1")) {
                    holder.status.setText(getString(R.string.withdrawlog_item_pass));
                    holder.status.setTextColor(getResources().getColor(R.color.separate_color));
                    holder.status.setBackgroundResource(R.drawable.bg_withdraw_log_state_pass);
                    holder.reason.setVisibility(View.GONE);
                } else if (entity.getStatus().equals("2")) {
                    holder.status.setText(getString(R.string.withdrawlog_item_repulse));
                    holder.status.setTextColor(getResources().getColor(R.color.live_end_red));
                    holder.status.setBackgroundResource(R.drawable.bg_withdraw_log_state_repulse);
                    holder.reason.setText(entity.getReason());
                    holder.reason.setVisibility(View.VISIBLE);
                } else if (entity.getStatus().equals("3")) {
                    holder.status.setText(getString(R.string.withdrawlog_item_check));
                    holder.status.setTextColor(getResources().getColor(R.color.color_live_name_yellow));
                    holder.status.setBackgroundResource(R.drawable.bg_withdraw_log_state_check);
                    holder.reason.setVisibility(View.GONE);
                }

                holder.alipayUser.setText(entity.getAlipayuser());
            }
        }


        @Override
        public int getItemCount() {
            // Read from entities on each layout, so added records appear only after the adapter is
            // notified.
            return entities.size();
        }

        /**
         * Looks up the five row views once per inflated row, so binding does not repeat
         * findViewById.
         */
        class LogViewHolder extends RecyclerView.ViewHolder {
            TextView money;
            TextView date;
            TextView status;
            TextView alipayUser;
            TextView reason;

            public LogViewHolder(View itemView) {
                super(itemView);
                money = (TextView) itemView.findViewById(R.id.tv_money);
                date = (TextView) itemView.findViewById(R.id.tv_date);
                status = (TextView) itemView.findViewById(R.id.tv_status);
                alipayUser = (TextView) itemView.findViewById(R.id.tv_alipayuser);
                reason = (TextView) itemView.findViewById(R.id.tv_reason);
            }
        }


    }


}
