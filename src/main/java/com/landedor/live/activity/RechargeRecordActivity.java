/*
 * Lists the user's coin recharge orders in a RecyclerView, with swipe-to-refresh and scroll
 * listeners that call back into this activity. Each onStart asks LiveApi for one page of pageSize
 * orders, and RechargeRecordCallback handles the reply. RecordAdapter shows the list it is given
 * through setItems, one row per order with time, coin amount and arrival status.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.DrawableUtils;
import com.landedor.live.model.CoinBuyListinfo;

import java.util.List;

public class RechargeRecordActivity extends BaseActivity{

	private RecyclerView recyclerView;//滑动ListView
	private LinearLayoutManager layoutManager;
	RecordAdapter adapter;
	
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * Sent as the page-size string in every request, for example "10".
	 */
	private int pageSize = 10;
	/**
	 * Empty until some orders are loaded. It is then the order number of the last loaded order.
	 */
	private String lastOrderNo = "";

	
	List<CoinBuyListinfo> orders;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargerecord_layout);
		initViews();
	}
	
	private void initViews(){
		initTitle();
		
		recyclerView = (RecyclerView) findViewById(R.id.listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		refreshLayout.setOnRefreshListener(new RechargeRefreshListener(this));
		adapter = new RecordAdapter();
		layoutManager = new LinearLayoutManager(this);
		
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Both listeners get the activity so they can start more loading.
		recyclerView.setOnScrollListener(new RechargeRecordScrollListener(this));
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to this screen loads the records again.
		loadRecords();
	}
	
	private void loadRecords(){
		// Takes the last loaded order's number only when the list is non-empty and that number is
		// non-null. In every other case it resets to "".
		if(orders != null && !orders.isEmpty() && orders.get(orders.size() - 1).getOrder_no() != null)
			lastOrderNo = orders.get(orders.size() - 1).getOrder_no();
		else
			lastOrderNo = "";
		LiveApi.getInstance().getMyBuyList(this, "", "" + pageSize, new RechargeRecordCallback(this, this));
	}
	
	

	private void initTitle(){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.recharge_record));
	}
	
	public void onBack(View v){
		finish();
	}
	

	/**
	 * Does not copy the list. The adapter keeps the caller's List, so later changes to it show
	 * only after the next notify.
	 */
	class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder>{

		private List<CoinBuyListinfo> items;

		private RecordAdapter() {
		}

		@Override
		public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecordHolder holder, int position) {
			bindItem(holder, position);
			
		}

		@Override
		public int getItemCount() {
			// Before setItems is called there are no rows, and nothing is bound.
			if(items != null)
				return items.size();
			return 0;
		}
		
		public void setItems(List<CoinBuyListinfo> items){
			// Every replacement redraws all rows, with no item-level animations.
			this.items = items;
			notifyDataSetChanged();
		}
		
		
		public RecordHolder inflateHolder(ViewGroup parent, int viewType){
			View v = LayoutInflater.from(RechargeRecordActivity.this).inflate(
					R.layout.item_receargerecord, parent, false);
			return new RecordHolder(v);
		}
		
		public void bindItem(RecordHolder holder, int position){
			// The last row hides its spacer, so no gap is left after the final order. For example,
			// with 3 items only position 2 hides it.
			if(position == items.size() -1)
				holder.spaceView.setVisibility(View.GONE);
			else {
				holder.spaceView.setVisibility(View.VISIBLE);
			}
			CoinBuyListinfo orderListinfo = items.get(position);
			fillHolder(holder, orderListinfo);
		}
		
		/**
		 * 填数据
		 * @param holder
		 * @param orderListinfo
		 */
		private void fillHolder(RecordHolder holder,CoinBuyListinfo orderListinfo){
			holder.timeText.setText(orderListinfo.getAddtime());
			// The coin count always gets a leading "+", so 50 shows as "+50".
			holder.coinText.setText("+"+orderListinfo.getCoinnum());
			// Only status "1" counts as arrived, which means selected state and no icon. Any other
			// value shows the not_account icon on the left and unselected state.
			if(orderListinfo.getStatus().equals("1")){
				holder.statusText.setText("已到账");
				holder.statusText.setSelected(true);
				holder.statusText.setCompoundDrawables(null, null, null, null);
			}else{
				holder.statusText.setSelected(false);
				holder.statusText.setText("未到账");
				holder.statusText.setCompoundDrawables(DrawableUtils.getDrawable(RechargeRecordActivity.this, R.drawable.not_account), null, null, null);
			}
		}
		
		class RecordHolder extends RecyclerView.ViewHolder{

			View spaceView;
			TextView statusText;
			TextView coinText;
			TextView timeText;
			
			public RecordHolder(View itemView) {
				super(itemView);
				spaceView = itemView.findViewById(R.id.viewspace);
				statusText = (TextView)itemView.findViewById(R.id.status);
				coinText = (TextView)itemView.findViewById(R.id.coin_tv);
				timeText = (TextView)itemView.findViewById(R.id.time_tv);
			}
			
		}
		
	}

	
}
