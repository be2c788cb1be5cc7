package com.vector.update_app;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for UpdateAppManager's HttpManager (not served): the app implements it
 * (com.evnorix.utils.OkGoUpdateHttpUtil) so that UpdateAppManager can ask the update server.
 * The implementation calls the callback's onResponse with the body text or onError with a message.
 */
public interface HttpManager extends Serializable {

    /** GET url with params as query parameters. */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** POST url with params as form fields. */
    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Result of asyncGet / asyncPost. */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
