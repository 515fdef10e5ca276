package com.landedor.live.activity;

class RemoveViewTask implements Runnable {

    final ViewFadeOutListener holder;

    RemoveViewTask(ViewFadeOutListener holder) {
        this.holder = holder;
    }

    /**
     * The cast requires holder.activity to be a LiveBaseActivity.
     */
    @Override
    public void run() {
        ((LiveBaseActivity) holder.activity).contentView.removeView(holder.imageView);
    }
}
