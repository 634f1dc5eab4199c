/*
 * Describes one agreement: a type tag, a display name and a web address. The static obtain methods
 * are fixed factories; PrivacyDialog links only the entries from obtainUse and obtainPolicy,
 * searching its text for each name in 《》 brackets and opening the address in a web page when
 * tapped.
 */
package com.xn.evmenia.ui.view;

/**
 * 协议信息
 */
public class ProtocolInfo {
    public static final String TYPE_FIRST = "first";
    public static final String TYPE_USE = "use";
    public static final String TYPE_USER = "user";
    public static final String TYPE_POLICY = "policy";
    public static final String TYPE_THIRD = "third";

    private String type;
    private String name;
    private String url;

    /**
     * Values are stored as given with no checks; the setters let them be changed after creation.
     */
    public ProtocolInfo(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Address left empty here, unlike the linked agreements.
     */
    public static ProtocolInfo obtainFirst() {
        return new ProtocolInfo(TYPE_FIRST, "协议弹窗首页", "");
    }

    public static ProtocolInfo obtainUse() {
        return new ProtocolInfo(TYPE_USE, "使用协议", "https://portal.example/open_static/appInstallation/html/Agreement.html");
    }

    /**
     * Same address as obtainUse, under a different name and type.
     */
    public static ProtocolInfo obtainUser() {
        return new ProtocolInfo(TYPE_USER, "用户协议", "https://portal.example/open_static/appInstallation/html/Agreement.html");
    }

    public static ProtocolInfo obtainPolicy() {
        return new ProtocolInfo(TYPE_POLICY, "隐私政策", "https://portal.example/open_static/appInstallation/html/Policy.html");
    }

    /**
     * Address left empty, like obtainFirst.
     */
    public static ProtocolInfo obtainThirdSDK() {
        return new ProtocolInfo(TYPE_THIRD, "第三方信息共享清单", "");
    }
}
