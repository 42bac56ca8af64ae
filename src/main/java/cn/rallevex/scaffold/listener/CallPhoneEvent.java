package cn.rallevex.scaffold.listener;

import cn.rallevex.scaffold.entity.OutStockCustomerInfo;

import java.util.List;

/**
 * Asks for a phone call: either a plain number (userPhone) or customers (info) whose encrypted
 * fields are named in encryptKeyList, for the function functionID.
 */
public class CallPhoneEvent {

    /**
     * There is no constructor, so every field starts null. Set only the ones the chosen call form
     * needs.
     */
    public String userPhone;
    public List<OutStockCustomerInfo> info;
    public String functionID;
    public List<String> encryptKeyList;
}
