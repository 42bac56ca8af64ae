/*
 * The reply for one channel call: a success value, an error triple, or notImplemented.
 */
package com.belneza.jdf_container_plugin.components.channel.protocol;

/**
 * 通道调用的应答，交回给Dart侧
 */
public interface IJDFMessageResult<T> {
    void success(T result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
