/*
 * Applies one transform to the content argument and replies {"result": value}. md5 gives the
 * lowercase hex MD5 digest of the content's UTF-8 bytes. base64Encode and base64Decode convert
 * between UTF-8 text and Base64. Unknown methods get notImplemented, and any exception becomes a
 * channel error.
 */
package com.belneza.jdf_container_plugin.handler;

import android.util.Base64;

import com.belneza.jdf_container_plugin.assistant.JDFCommonUtils;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFChannelHandler;
import com.belneza.jdf_container_plugin.components.channel.protocol.IJDFMessageResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 加解密插件通道组件：md5摘要与Base64编解码
 */
public class JDFEncDecChannelHandler implements IJDFChannelHandler {

    @Override
    public void onChannel(String moduleName, String methodName, Map<String, Object> intentMap, IJDFMessageResult<Map> result) {
        JDFLogger.getLogger(JDFLogger.JDFEncDec).i("moduleName=" + moduleName + " methodName=" + methodName);
        // A missing content argument becomes an empty string, so md5 then hashes zero bytes
        // instead of failing.
        String content = JDFCommonUtils.getStringValueOf(intentMap, "content");
        String answer;
        try {
            if ("md5".equals(methodName)) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
                    // %02x writes each signed byte as two lowercase hex digits; for example, byte
                    // -1 becomes ff and 10 becomes 0a. The 16-byte digest therefore gives 32
                    // characters.
                    hex.append(String.format("%02x", b));
                }
                answer = hex.toString();
            } else if ("base64Encode".equals(methodName)) {
                answer = Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } else if ("base64Decode".equals(methodName)) {
                // Malformed Base64 throws IllegalArgumentException, which is caught below and sent
                // as an error. Bytes that are not valid UTF-8 are replaced, not rejected.
                answer = new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
            } else {
                result.notImplemented();
                return;
            }
        } catch (Exception e) {
            // The error code is the class name, and the message names the method, for example
            // "base64Decode Failed".
            result.error("JDFEncDecChannelHandler", methodName + " Failed", e.getMessage());
            return;
        }
        Map map = new HashMap();
        map.put("result", answer);
        result.success(map);
    }

    @Override
    public String getModuleName() {
        return "jdf_encdec_plugin_channel";
    }
}
