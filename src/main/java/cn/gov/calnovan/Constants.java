/*
 * Holds the app's shared constants: keys for cached user values, server base addresses, common
 * response field names, command codes and a broadcast action string. The private constructor keeps
 * the class from being instantiated, so every member is read statically.
 */
package cn.gov.calnovan;

/**
 * 全局静态变量
 */

public final class Constants {

	/**
	 * 不允许外部类直接生存实例.
	 */
	private Constants() {
	}

	/**
	 * 缓存key
	 */
	public static final String KEY_UID = "uid";
	public static final String KEY_UEMAIL = "uemail";
	public static final String KEY_UMOBILE = "umobile";
	public static final String KEY_UPASSPORT = "upassport";
	public static final String KEY_UDRIVERNUM = "udrivernum";
	public static final String KEY_UPLATENUM = "uplatenum";
	public static final String KEY_MYCOOKIE = "mycookie";
	// 帐号的认证状态
	public static final String KEY_USTATE = "ustate";
	public static final String KEY_AUTH = "auth";
	public static final String KEY_PWD = "pwd";
	/**
	 * 接口地址
	 */
	public static final String HOST3 = "http://203.0.113.25:28081/wsga/app/";
	public static final String HOST2 = "http://www.portal.example/wsga/app/";
	/**
	 * Along with the other base addresses, this is a prefix that callers join to a path;
	 * VideoDeailsActivity puts the photo/file base in place of a "/d/file/" segment.
	 */
	public static final String HOSTNEW = "http://203.0.113.25:28082/exchange/";
	/**
	 * 版本更新地址
	 */
	public static final String UPDATEURL = HOST3 + "version.json";

	/**
	 * 交流中心系统地址(照片放在这里)
	 */
	public static final String GAGAIMGURL = "http://www.portal.example/d/file/";
    /**
     * 安全专区系统地址
     */
    public static final String GAGAAPPURL = "http://203.0.113.25:28084";
	/**
	 * 常用缓存地址
	 */
	public static final String SHAREDPREFERENCES_NAME = "my_pref";
	/**
	 * 常用字段
	 */
	public static final String CODE = "code";
	public static final String TYPE = "type";
	public static final String MSG = "msg";
	
	/**
	 * Login and re-login are kept apart only by these two int values, 1 and 2, so each new command
	 * type needs a value of its own.
	 */
	public static final int CMD_TYPE_LOGIN = 1;
	public static final int CMD_TYPE_RELOGIN = 2;

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static class Extra {
		public static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}
	

	/**
	 * This action string matches the teltevel package name, not the calnovan package this class
	 * lives in.
	 */
	public static final String BROADCAST = "cn.gov.teltevel";
}
