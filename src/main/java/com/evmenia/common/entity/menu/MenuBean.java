package com.evmenia.common.entity.menu;

/** 菜单项 */
public class MenuBean {
	public String menuName;
	/** "LB" marks a banner image. */
	public String menuDesc;
	public String iconUrl;
	/** "1" for an entry that is shown. */
	public String status;
	/** The class name of the screen the entry opens. */
	public String androidParam;
}
