/*
 * Central holder for values the whole app shares: date patterns and formatter instances, intent
 * extra keys, activity request and result codes, JSON field names, a GET URL builder, static
 * caches, storage path helpers, and a table mapping server result codes to display messages. Most
 * members are compile-time constants. Several are mutable statics (IMAGE_PATH, MY_ADDRESS,
 * MY_LOCATION, isFirst, the formatters and the cache collections), so every class that uses them
 * reads and writes the same state for the life of the process.
 */
package net.quanotec.app.base.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.base.entity.QuanotecHotAddress;

/**
 * 静态变量类
 *
 */
@SuppressLint("SimpleDateFormat")
public final class QuanotecConstants {
	/** 调试模式 */
	public static final boolean DEBUG = true;
	/** 清晰度 */
	public static final float CLARITY = 0.80f;
	/** 默认编码 */
	public static final String CHARSET_NAME = "utf-8";
	/**
	 * Year, month and day pattern with Chinese unit characters; SF formats with this same string,
	 * so editing it changes SF too.
	 */
	public static final String YYYY_MM_DD = "yyyy年MM月dd日";
	public static final String SPACE = " ";
	/** ，符号 */
	public static final String COMMA = ",";
	/**
	 * A full-width colon, not the ASCII ':'; it will not match ':' in string comparisons or
	 * splits.
	 */
	public static final String COLON = "：";
	public static final String DATA = "data";
	public static final String DATA_PID = "pid";
	public static final String PAGE = "page";
	/** 图片存放路径 */
	public static String IMAGE_PATH;
	// 每页条数
	public static final int PAGE_SIZE = 12;
	/**
	 * Every caller shares these formatter objects, so changing one's time zone, leniency or
	 * pattern changes it everywhere.
	 */
	public static SimpleDateFormat SF = new SimpleDateFormat(YYYY_MM_DD);
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat YYMMDD = new SimpleDateFormat(
			"yyyy年MM月dd日HH点");
	public static SimpleDateFormat Y_M_D = new SimpleDateFormat("yyyy.MM.dd");
	public static SimpleDateFormat SDF_COMPLETE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/** HH:mm:ss */
	public static SimpleDateFormat SDF_HMS = new SimpleDateFormat("HH:mm:ss");
	/** MM-dd */
	public static SimpleDateFormat MM_DD = new SimpleDateFormat("MM-dd");
	/**我的当前地理位置***/
	public static String MY_ADDRESS = "未知位置信息";
	/** 我的坐标 */
	public static String MY_LOCATION = "39.547,116.2317";
	/** 第一次进入应用 */
	public static boolean isFirst = true;
	/** 请求码 */
	public static final int REQUST_CODE = 0;
	/**
	 * Separate from REQUST_CODE (0) above; the two names differ by one letter and hold different
	 * values.
	 */
	public static final int REQUEST_CODE = 10000;
	/**二维码请求码**/
	public static final int REQUEST_QRCODE = 10001;
	public static final int LOGIN_RESULT_CODE = 12;
	/** 请求结果码 */
	public static final int RESULT_OK = 11;
	/** 请求登陆 */
	public static final int REQUST_LOGIN = 10;
	/** text/html */
	public static final String MIME_TYPE = "text/html";
	/** 配置文件 */
	public static final String FIRST_START = "first_start";
	/** intent 的bundle */
	public static final String INTENT_BUNDLE = "intent_bundle";
	/** intent 传递的数据 */
	public static final String INTENT_DATA = "intent_data";
	/** intent type */
	public static final String INTENT_TYPE = "intent_type";
	/** INTENT_TYPE_ADDITION */
	public static final String INTENT_TYPE_ADDITION = "intent_type_addition";
	/**
	 * Paired with INTENT_TYPE_ADDITION as the key for an extra payload next to INTENT_DATA.
	 */
	public static final String INTENT_DATA_ADDITION = "intent_data_addition";

	/** QUANOTEC_URL */
	public static final class QUANOTEC_URL {
		/** API */
		public static final String API = "api";
		/**
		 * Query-string separators used only by getAPI to join the action and its key=value pairs.
		 */
		private static final String MARK_QUESTION = "?";
		private static final String MARK_EQUAL = "=";
		private static final String MARK_AND = "&";
		/**
		 * Base that every URL from getAPI starts with; the action string is appended directly, so
		 * it must not begin with a slash.
		 */
		public static final String SERVER_URL = "http://api.app.example/";
		public static final String SERVER_TEST = "http://203.0.113.10/";

		/**
		 * 获取地址
		 * 
		 * @param action
		 * @param params
		 * @return 请求地址
		 */
		public static final String getAPI(String action, Map<String, ?> params) {
			// Appends action and '?', then key=value& for each entry in the map's own iteration
			// order, then removes the last character. For action "list" with params {page=1,
			// avatar=x}, the result is base + "list?page=1".
			StringBuffer url = new StringBuffer(SERVER_URL);
			url.append(action).append(MARK_QUESTION);
			// When params is null, the loop and the trim are both skipped, so the URL ends with a
			// bare '?'.
			if (params != null) {
				for (String key : params.keySet())
					try {
						// Skipped before the key is appended, so no empty "avatar=" pair appears.
						if (key.equals("avatar")) {
							continue;
						}
						url.append(key).append(MARK_EQUAL);
						Object obj = params.get(key);
						if (key.equals("image") || key.equals("images"))
							obj = "test";
						// A null value becomes an empty string. URLEncoder uses form encoding, so
						// a space in "a b" is sent as "a+b".
						url.append(URLEncoder
								.encode(String.valueOf(obj == null ? "" : obj),
										CHARSET_NAME)).append(MARK_AND);
					} catch (Exception e) {
						e.printStackTrace();
					}
				// Removes the trailing '&'. If the map is empty or holds only "avatar", the
				// character removed is the '?' instead, which leaves base + action.
				url.deleteCharAt(url.length() - 1);
			}
			return url.toString();
		}
	}

	/** QUANOTEC_CACHES */
	public static final class QUANOTEC_CACHES {
		/** ACTIVITY_MAP */
		public static final Map<String, Activity> ACTIVITY_MAP = new LinkedHashMap<String, Activity>();
		/** HOT_ADDRESSES */
		public static final List<QuanotecHotAddress> HOT_ADDRESSES = new ArrayList<QuanotecHotAddress>();
		/** SELECTORS */
		public static final Map<String, Integer> SELECTORS = new HashMap<String, Integer>();
	}

	/** QUANOTEC_KEY */
	public static final class QUANOTEC_KEY {
		/** CODE */
		public static final String CODE = "code";
		/** DATE */
		public static final String DATE = "date";
		/** RESULT */
		public static final String RESULT = "result";
		/** ERROR */
		public static final String ERROR = "error";
		/** 内容 */
		public static final String CONTENT = "content";
		/** 命令 */
		public static final String COMMAND = "command";
		/**
		 * Same value as the outer PAGE constant. PAGE_SIZE below is the request key "pageSize",
		 * while the outer int PAGE_SIZE (12) is the row count, so qualify the name with its class.
		 */
		public static final String PAGE = "page";
		public static final String PAGE_SIZE = "pageSize";
		public static final String MSG = "msg";
		public static final String ADDRESS = "address";
		public static final String PICTURE = "picture";
		/**
		 * Scheme prefix string, kept with the JSON keys rather than in QUANOTEC_URL.
		 */
		public static final String HTTP_HEAD = "http://";
		/**
		 * Keys for coordinate and city fields in request or response maps.
		 */
		public static final String LONGITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String CITY = "city";
	}

	/** QUANOTEC_REQUSET_CODE */
	public static final class QUANOTEC_REQUSET_CODE {
		/** 图片选择 */
		public static final int REQUSET_PICTURE = 0X500;
		/** 查看图片 */
		public static final int REQUSET_LOOK = 0X501;
		/** 启动相机 */
		public static final int REQUSET_CAMERA = 0X502;
		/** 城市 */
		public static final int REQUSET_CITY = 0X503;
		/** site */
		public static final int REQUSET_SITE = 0X504;
	}

	/** QUANOTEC_TYPE */
	public static final class QUANOTEC_TYPE {
		/** 常量 */
		public static final int TYPE_LAST = 0X000;
		/**
		 * Sequential type codes counting up from TYPE_LAST = 0.
		 */
		public static final int TYPE_LATER = 0X001;
		public static final int TYPE_LOOK = 0X002;
		public static final int TYPE_EDIT = 0X003;
	}

	/** QUANOTEC_FLAG */
	public static final class QUANOTEC_FLAG {
		/** 开关常量 */
		public static final int FLAG_ON = 0X000;
		/**
		 * FLAG_ON is 0 and FLAG_OFF is 1, so a nonzero value means off.
		 */
		public static final int FLAG_OFF = 0X001;
	}

	/**
	 * Sex codes are strings rather than ints, so compare them with equals.
	 */
	public static final class QUANOTEC_SEX {
		/**
		 * ALL is kept distinct from MAN "0" and WOMAN "1".
		 */
		public static final String ALL = "";
		public static final String MAN = "0";
		public static final String WOMAN = "1";
	}

	/**
	 * Prefixes the number with the tel: scheme and does not escape it, e.g. "12345" gives
	 * tel:12345.
	 */
	public static final Uri URI(String num) {
		return Uri.parse("tel:" + num);
	}

	/**
	 * Always returns a path string. It uses the external storage root when that storage is
	 * mounted, and the system root directory otherwise.
	 */
	public static String getSDPath() {
		File sdDir;
		boolean sdCardExist = isExistSD(); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		} else {
			// Fallback when isExistSD is false.
			sdDir = Environment.getRootDirectory();
		}
		return sdDir.toString();
	}

	/**
	 * True only for the exact MEDIA_MOUNTED state; any other state, including a read-only mount,
	 * counts as absent.
	 */
	public static boolean isExistSD() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** QUANOTEC_ERROR */
	public static final class QUANOTEC_ERROR {
		/**
		 * Codes the server returns in the "code" field. 1030 and 1032 are not defined, so
		 * ERROR_MAP has no text for them.
		 */
		public static final int CODE_0 = 0;
		public static final int CODE_1001 = 1001;
		public static final int CODE_1002 = 1002;
		public static final int CODE_1003 = 1003;
		public static final int CODE_1004 = 1004;
		public static final int CODE_1005 = 1005;
		public static final int CODE_1006 = 1006;
		public static final int CODE_1007 = 1007;
		public static final int CODE_1008 = 1008;
		public static final int CODE_1009 = 1009;
		public static final int CODE_1010 = 1010;
		public static final int CODE_1011 = 1011;
		public static final int CODE_1012 = 1012;
		public static final int CODE_1013 = 1013;
		public static final int CODE_1014 = 1014;
		public static final int CODE_1015 = 1015;
		public static final int CODE_1016 = 1016;
		public static final int CODE_1017 = 1017;
		public static final int CODE_1018 = 1018;
		public static final int CODE_1019 = 1019;
		public static final int CODE_1020 = 1020;
		public static final int CODE_1021 = 1021;
		public static final int CODE_1022 = 1022;
		public static final int CODE_1023 = 1023;
		public static final int CODE_1024 = 1024;
		public static final int CODE_1025 = 1025;
		public static final int CODE_1026 = 1026;
		public static final int CODE_1027 = 1027;
		public static final int CODE_1028 = 1028;
		public static final int CODE_1029 = 1029;
		public static final int CODE_1031 = 1031;
		public static final int CODE_1033 = 1033;
		public static final int CODE_1034 = 1034;
		public static final int CODE_1035 = 1035;
		public static final int CODE_1036 = 1036;
		public static final int CODE_1037 = 1037;
		public static final int CODE_1038 = 1038;
		public static final int CODE_1039 = 1039;
		/**
		 * Filled once by the static block when the class initialises. get(code) returns null for
		 * any code not put there, such as 1030.
		 */
		public static final SparseArray<String> ERROR_MAP = new SparseArray<String>();

		static {
			// Code 0 is mapped to a success message, so callers can show the same lookup for both
			// success and failure.
			ERROR_MAP.put(CODE_0, "成功");
			ERROR_MAP.put(CODE_1001, "用户不存在！");
			ERROR_MAP.put(CODE_1002, "参数错误！");
			ERROR_MAP.put(CODE_1003, "其他错误！");
			ERROR_MAP.put(CODE_1004, "没有数据！");
			ERROR_MAP.put(CODE_1005, "账号已存在！");
			ERROR_MAP.put(CODE_1006, "短信发送失败！");
			ERROR_MAP.put(CODE_1007, "用户名或密码错误！");
			ERROR_MAP.put(CODE_1008, "已关注过！");
			ERROR_MAP.put(CODE_1009, "sql异常！");
			ERROR_MAP.put(CODE_1010, "已赞过！");
			ERROR_MAP.put(CODE_1011, "环信注册失败！");
			ERROR_MAP.put(CODE_1012, "已经是好友或正在申请中，不能重复添加！");
			ERROR_MAP.put(CODE_1013, "很遗憾兑换条件不满足！");
			ERROR_MAP.put(CODE_1014, "评论的内容已删除！");
			ERROR_MAP.put(CODE_1015, "未加入！");
			ERROR_MAP.put(CODE_1016, "该昵称已被注册过,请更换昵称！");
			ERROR_MAP.put(CODE_1017, "昵称不能与原来相同，请重新填写！");
			ERROR_MAP.put(CODE_1018, "旧密码错误！");
			ERROR_MAP.put(CODE_1019, "服务端创建关联对象失败！");
			ERROR_MAP.put(CODE_1020, "文件不存在！");
			ERROR_MAP.put(CODE_1021, "你已经收藏了，不能重复收藏！");
			ERROR_MAP.put(CODE_1022, "您已经收藏过帖子了！");
			ERROR_MAP.put(CODE_1023, "好友关系不存在！");
			ERROR_MAP.put(CODE_1024, "活动不存在！");
			ERROR_MAP.put(CODE_1025, "活动报名已满！");
			ERROR_MAP.put(CODE_1026, "条件不满足！");
			ERROR_MAP.put(CODE_1027, "已经签到！");
			ERROR_MAP.put(CODE_1028, "签到成功！");
			ERROR_MAP.put(CODE_1029, "签到失败！");
			ERROR_MAP.put(CODE_1031, "亲，我是系统管理员哦！");
			ERROR_MAP.put(CODE_1033, "亲，您今天发布活动的次数已达到上限！");
			ERROR_MAP.put(CODE_1034, "俱乐部不存在！");
			ERROR_MAP.put(CODE_1035, "俱乐部已截止申请！");
			ERROR_MAP.put(CODE_1036, "俱乐部成员不存在！");
			ERROR_MAP.put(CODE_1037, "已被拒绝加入该俱乐部！");
			ERROR_MAP.put(CODE_1038, "已申请加入该俱乐部！");
			ERROR_MAP.put(CODE_1039, "当前用户当前时段已参加其他活动！");
		}
		/**
		 * Client-side failure texts for an empty response or a parse failure; they have no numeric
		 * code and are not in ERROR_MAP.
		 */
		public static final String NO_RESPONSE = "no response";
		public static final String JSON_ERROR = "json error";
	}
}
