/*
 * Refreshes every row of the ChatAdapter held by the given listener; ChatAdapter posts it after
 * caching a level icon.
 */
package com.landedor.live.adapter;

class NotifyRunnable implements Runnable {
        final ChatAdapter.ImageLoadListener listener;

        NotifyRunnable(ChatAdapter.ImageLoadListener l) {
        listener = l;
        }

@Override
public void run() {
        listener.adapter.notifyDataSetChanged();
        }
        }
