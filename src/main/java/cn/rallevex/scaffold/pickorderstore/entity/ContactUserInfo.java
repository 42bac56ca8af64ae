/*
 * Holds a picker pin and mobile number, returned inside UserInfoResult.
 */
package cn.rallevex.scaffold.pickorderstore.entity;

public class ContactUserInfo {
	public String pickerPin;
	public String mobile;
}
