package com.vector.update_app;

/**
 * Stand-in for UpdateAppManager's UpdateCallback (not served): UpdateAppManager.checkNewApp calls
 * onBefore, asks the server, hands the answer to parseJson, then calls hasNewApp when the bean says
 * "Yes" or noNewApp otherwise (also with the error text when the request fails), then onAfter.
 * All calls arrive on the main thread.
 */
public class UpdateCallback {

    /** Turns the server's answer into the bean; the default reads nothing and says "No". */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean().setUpdate("No");
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
