package com.dorribex.lib.callback;

import java.io.Reader;

/**
 * Answer of RequestExecutor: 2xx gives the parsed body, 401 and other statuses the error body, no answer onError.
 */
public interface ResponseCallback {
    void onSuccess(Object responseBody);

    void onFailure(Reader errorBody);

    void onUnauthorized(Reader errorBody);

    void onError();
}
