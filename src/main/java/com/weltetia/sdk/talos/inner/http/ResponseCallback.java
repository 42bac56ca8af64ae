/*
 * Callback for an HTTP call's outcome: a failure with its URL, or a JSON response.
 */
package com.weltetia.sdk.talos.inner.http;

public interface ResponseCallback {
    void onFailure(String url, Throwable ex);

    void onResponse(String resultJson);
}
