/*
 * Holds server endpoint paths as string constants, each a relative path starting with a slash and
 * carrying no host, so callers must join it to a base address themselves. The class has no methods
 * and no mutable state; every member is a public static final String. The paths are grouped by
 * prefix, such as /appapi, /appuserloginapi, /commonalityapi, /coursesignapi and /kfpt/manage.
 * Because the values are compile-time constants, Java inlines them into the classes that read
 * them, so changing a value needs those callers recompiled.
 */
package com.xn.evmenia.config;

/**
 * Two pairs of constants hold the same path: WECHAT_BINDING with WECHAT_BIND_AFTER_LOGIN, and
 * GET_ARTICLE_BY_LABLE with QUERY_ARTICLE_NAME_LIST. Editing one value of a pair leaves the other
 * on the old path. UPDATE_VERSION already ends in the query string info.type=Android, so any
 * further parameter appended to it must begin with an ampersand rather than a question mark.
 */
public class UriConfig {

	/**
	 * appapi-手机登录发送手机号
	 */
	public static final String LOGIN_SEND_PHONE = "/appapi/fristTimeOpen";

	/** 启动app发送验证码 **/
	public static final String LOGIN_SEND_CODE = "/appapi/captcha";

	/** 校验token **/
	public static final String IS_TOKEN = "/magus/repairsweb/is_token";

	/**
	 * Login path under the /appuserloginapi prefix, which the binding, captcha and WeChat routes
	 * below also use. It differs from LOGIN, which sits under /appapi, so the two constants are
	 * not interchangeable.
	 */
	public static final String NEWLOGIN = "/appuserloginapi/userlogin";

	/**
	 * 登录
	 */
	public static final String LOGIN = "/appapi/login";

	/** 获取应用更新信息 */
	public static final String UPDATE_VERSION = "/vsersionmanagement/getUpdateJson_json?info.type=Android";

	/** app应用下载路径 */
	public static final String UPDATE_URL = "/updateinfo.html";

	/** 绑定手机号 **/
	public static final String BINDINGPHONE = "/appuserloginapi/bindingPhone";

	/** 绑定手机号并登录 **/
	public static final String NOTOKEN_BIND_PHONE = "/appuserloginapi/noTokenBindingPhone";

	/** 验证绑定手机号 **/
	public static final String NOTOKEN_VERIFY_PHONE = "/appuserloginapi/noTokenVerifyPhone";

	/**
	 * 发送验证码
	 */
	public static final String GETCAPTCHA = "/appuserloginapi/getCaptcha";

	/**
	 * 验证码验证
	 */
	public static final String VERIFYCAPTCHA = "/appuserloginapi/verifyCaptcha";

	/** 验证手机号 **/
	public static final String VERIFYPHONE = "/appuserloginapi/verifyPhone";

	/** 忽略/取消忽略消息 */
	public static final String IGNOREMESSAGE = "/commonalityapi/ignoreMessage";

	/** 修改密码 */
	public static final String UPDATEPASSWORD = "/appuserloginapi/updatePassword";

	/**
	 * 下载用户头像
	 */
	public static final String GET_PHOTO = "/appuserloginapi/getPhotos";

	/**
	 * 上传用户头像
	 */
	public static final String UPDATE_PHOTO = "/appuserloginapi/updatePhotos";

	/**
	 * 获取app首页数据
	 */
	public static final String QUERAPPHOMEDATA = "/commonalityapi/queryAppHomeData";

	/**
	 * 获取app首页banner和菜单
	 */
	public static final String QUERYBANNERANDH5MENU = "/commonalityapi/queryBannerAndH5Menu";

	/**
	 * 获取app首页常用应用
	 */
	public static final String QUERYCOMMOALITYMENU = "/commonalityapi/queryCommoalityMenu";

	/** 获取所有信息 */
	public static final String SHOWMESSAGELIST = "/commonalityapi/showMessageList";

	/** 通过手机号获取服务列表 */
	public static final String GETSERVICE = "/appuserloginapi/getService";

	/** 通过服务验证码登录 */
	public static final String YZBDPHONE = "/appuserloginapi/yzbdLogin";

	/** 获取未完成的课程签到消息条数 */
	public static final String COURSE_MESSAGE_COUNT = "/coursesignapi/countInform";

	/** 微信登录（微信用户已绑定账号，后台直接登录返回token,不需要绑定） **/
	public static final String WECHATLOGIN = "/appuserloginapi/wechatLogin";

	/** 微信登录（微信用户未绑定帐号，需要进行绑定） 登录前 **/
	public static final String WECHATBINDINGATLOGINBUFORE = "/appuserloginapi/wechatBindingAtLoginBefore";

	/** 微信登录（微信用户未绑定账号，需要进行绑定） 登录后 **/
	public static final String WECHAT_BINDING = "/appuserloginapi/wechatBindingAtLoginAfter";

	/** 微信用户未绑定帐号，需要进行绑定） 登录后 **/
	public static final String WECHAT_BIND_AFTER_LOGIN = "/appuserloginapi/wechatBindingAtLoginAfter";

	/** 微信解绑 **/
	public static final String WECHAT_UNBIND = "/appuserloginapi/wechatUnbound";

	/**
	 * 首次打开登录页时发送手机号获取服务（手机通讯录）
	 */
	public static final String LOGIN_SEND_NOTLOGIN = "/appapi/submitResponse";

	/** 获取文章详情 */
	public static final String GET_ARTICLE = "/kfpt/manage/tbOpenPlatformArticle/queryArticle";

	/** 通过标签获取文章列表 */
	public static final String GET_ARTICLE_BY_LABLE = "/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList";

	/** 获取广告列表 */
	public static final String GET_Advertising = "/kfpt/manage/tbOpenPlatformAdvertising/queryAdvertising";

	/** 通过父级菜单code获取相关子集菜单内容 */
	public static final String GET_MENU_DATA = "/kfpt/manage/tbOpenPlatformMenus/queryPcode";

	/** 获取用户信息 */
	public static final String QUERY_USER_INFO = "/aboutUserCherk/aboutUserInfoQuery";

	/** 获取文章阅读量 */
	public static final String QUERY_ARTICAL_CLICK = "/kfpt/manage/tbOpenPlatformArticle/queryArticleClick";

	/** 通过标签获取文章列表 */
	public static final String QUERY_ARTICLE_NAME_LIST = "/kfpt/manage/tbOpenPlatformArticle/queryArticleByLableNameList";
}
