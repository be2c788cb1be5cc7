package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

/** Stand-in for UpdateAppManager's dialog listener (not served): told when the update prompt is cancelled. */
public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
