/*
 * Callback that also receives the response data as a JSON string.
 */
package com.weltetia.sdk.talos.inner.http;

public interface DataCallback extends ResponseCallback {
    void onData(String resultJson);
}
