/*
 * Bridges a row click in the income adapter to the ContributeClickListener. The holder's position
 * is read at click time, so a row reused for another item still reports its current index.
 */
package com.landedor.live.activity;

import android.view.View;

class MyIncomeItemViewClickListener implements View.OnClickListener {
	public MyIncomeItemViewClickListener(
			MyIncomeActivity.ContributeAdapter.ContributeViewHolder viewHolder,
			MyIncomeActivity.ContributeAdapter adapter, MyIncomeActivity.ContributeClickListener clickListener) {
		this.viewHolder = viewHolder;
		this.adapter = adapter;
		this.listener = clickListener;
	}
	
	final MyIncomeActivity.ContributeAdapter.ContributeViewHolder viewHolder;
	final MyIncomeActivity.ContributeAdapter adapter;
	final MyIncomeActivity.ContributeClickListener listener;
	
	@Override
	public void onClick(View view) {
		listener.onItemClick(view, viewHolder.getPosition());
	}

}
