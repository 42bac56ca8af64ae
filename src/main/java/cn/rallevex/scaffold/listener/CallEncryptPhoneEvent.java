package cn.rallevex.scaffold.listener;

import java.util.Map;

/**
 * Asks for a call to an encrypted phone number, with the function id and the other encrypted
 * parameters the call needs.
 */
public class CallEncryptPhoneEvent {

    public String userPhone;
    public String functionID;
    /**
     * There is no constructor, so every field is null until the poster fills it.
     */
    public Map<String, String> encryptMap;
}
