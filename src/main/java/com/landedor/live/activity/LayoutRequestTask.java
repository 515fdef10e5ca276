/*
 * Runnable that asks the chat area of the holder's activity to lay itself out again.
 */
package com.landedor.live.activity;

class LayoutRequestTask implements Runnable {

    final KeyboardVisibilityListener holder;

    LayoutRequestTask(KeyboardVisibilityListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.chatZone.requestLayout();
    }
}
