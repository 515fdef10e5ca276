/*
 * Updates the coin balance kept in preferences after a purchase.
 */
package com.landedor.live.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The coin count saved in the "mcc" preferences under "coinnum", the key UserSession writes at login.
 */
public class CoinPrefs {

    /**
     * Adds the bought coins to the saved count and writes it at once.
     */
    public static void addCoins(Context context, int coins) {
        SharedPreferences sp = context.getSharedPreferences("mcc", Context.MODE_PRIVATE);
        // A missing count starts from 0, so adding 50 to none saves 50; commit writes to disk
        // before returning.
        sp.edit().putInt("coinnum", sp.getInt("coinnum", 0) + coins).commit();
    }
}
