package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group manager: joins and quits groups of this process's user
 * (kept by TIMManager). Results come on the main thread.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Any group can be joined; joining one this user is already a member of answers error 10013.
     */
    public void applyJoinGroup(String group, String reason, final TIMCallBack callback) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.groups.add(group)) {
            manager.post(callback::onSuccess);
        } else {
            manager.post(() -> callback.onError(10013, "already a member of group " + group));
        }
    }

    /**
     * Quitting a group this user is not a member of answers error 10007.
     */
    public void quitGroup(String group, final TIMCallBack callback) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.groups.remove(group)) {
            manager.post(callback::onSuccess);
        } else {
            manager.post(() -> callback.onError(10007, "not a member of group " + group));
        }
    }
}
