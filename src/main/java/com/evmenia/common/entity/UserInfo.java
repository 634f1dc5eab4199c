/*
 * All twelve fields are Strings, the yes/no flags included, so callers compare them as text rather
 * than as numbers or booleans.
 */
package com.evmenia.common.entity;

/** The "userinfo" object of the login reply. */
public class UserInfo {
	public String id;
	public String userName;
	public String card;
	public String userZhname;
	public String phone;
	public String userType;
	public String isBindingPhone;
	public String isBindingWechat;
	public String bindingPhone;
	public String isNewStudent;
	public String headerUrl;
	public String gradeName;
}
