/*
 * Forwards a row click from the top-contributors adapter to a ContributeClickListener typed by
 * MyIncomeActivity. The holder's position is read at click time, so recycled rows report their
 * current index.
 */
package com.landedor.live.activity;

import android.view.View;

class NowTopItemViewClickListener implements View.OnClickListener {
	public NowTopItemViewClickListener(
			NowTopContributeActivity.ContributeAdapter.ContributeViewHolder viewHolder,
			NowTopContributeActivity.ContributeAdapter adapter, MyIncomeActivity.ContributeClickListener clickListener) {
		this.viewHolder = viewHolder;
		this.adapter = adapter;
		this.listener = clickListener;
	}
	
	final NowTopContributeActivity.ContributeAdapter.ContributeViewHolder viewHolder;
	final NowTopContributeActivity.ContributeAdapter adapter;
	final MyIncomeActivity.ContributeClickListener listener;
	
	@Override
	public void onClick(View view) {
		listener.onItemClick(view, viewHolder.getPosition());
	}

}
