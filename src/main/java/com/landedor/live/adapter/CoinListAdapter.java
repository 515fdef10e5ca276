/*
 * Shows coin packages in a RecyclerView, one row per Coin, with its coin count and a price stored
 * in hundredths and formatted for display. Each row carries its position as a tag, and one
 * adapter-wide click handler turns that tag back into an index for the registered
 * CoinClickListener. Data arrives later through setCoins, so the adapter shows no rows until then.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.model.Coin;

import java.util.List;

public class CoinListAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    public static interface CoinClickListener
    {
        void onCoinClick(int position);
    }

    private List<Coin> coins;

    private CoinClickListener listener;

    private Context context;

    public CoinListAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws; a null list yields zero rows.
     */
    public void setCoins(List<Coin> coins)
    {
        this.coins = coins;
        notifyDataSetChanged();
    }


    @Override
    public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new CoinViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mycoin, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CoinViewHolder h = (CoinViewHolder) holder;
        // The final row swaps the two spacer views, showing otherSpace and hiding lastSpace; every
        // other row does the reverse.
        if(position == (coins.size() - 1)){
            h.lastSpace.setVisibility(View.GONE);
            h.otherSpace.setVisibility(View.VISIBLE);
        }else{
            h.lastSpace.setVisibility(View.VISIBLE);
            h.otherSpace.setVisibility(View.GONE);
        }
        h.coinText.setText(getCoin(position).getCoinnum() + "");
        // The price is in hundredths of the displayed unit: 600 passes the whole-number test and
        // shows 6元, while 1250 fails it and formats as 12.50元.
        int price = getCoin(position).getMoneynum();
        if (price % 100 == 0) {
            h.priceText.setText((price / 100) + "元");
        } else {
            String priceString = String.format("%.2f元", (price / 100.0));
            h.priceText.setText(priceString);
        }
        // onClick parses this position tag back, so it is set on every bind because recycled rows
        // change position.
        h.layout.setTag(position);
        h.layout.setOnClickListener(this);
    }


    @Override
    public int getItemCount()
    {
        return coins == null ? 0 : coins.size();
    }

    public Coin getCoin(int position)
    {
        return coins.get(position);
    }

    class CoinViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        TextView coinText;
        TextView priceText;
        View lastSpace;
        View otherSpace;

        public CoinViewHolder(View convertView )
        {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            coinText = (TextView) convertView.findViewById(R.id.tv_coin_item);
            priceText = (TextView) convertView.findViewById(R.id.tv_price_item);
            lastSpace = convertView.findViewById(R.id.viewspace);
            otherSpace = convertView.findViewById(R.id.viewspace1);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.layout:
                if (listener != null) {
                    // With no listener registered the click is ignored.
                    listener.onCoinClick(Integer.parseInt(v.getTag().toString()));
                }
                break;
        }
    }

    public void setOnCoinClickListener(CoinClickListener listener)
    {
        this.listener = listener;
    }
}
