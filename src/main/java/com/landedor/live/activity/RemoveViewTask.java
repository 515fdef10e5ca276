/*
 * Runnable that removes the holder's image view from the content view of its activity.
 */
package com.landedor.live.activity;

class RemoveViewTask implements Runnable {

    final ViewFadeOutListener holder;

    RemoveViewTask(ViewFadeOutListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.contentView.removeView(holder.imageView);
    }
}
