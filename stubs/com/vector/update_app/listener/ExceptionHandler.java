package com.vector.update_app.listener;

/** Stand-in for UpdateAppManager's exception handler (not served): receives failures of the update check. */
public interface ExceptionHandler {
    void onException(Exception e);
}
