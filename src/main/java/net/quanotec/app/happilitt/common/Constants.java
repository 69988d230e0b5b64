/*
 * Groups the app's shared values into nested static holders: parameter and setting keys, type and
 * status codes, activity request codes, relative server paths, and a date pattern. Two holders,
 * CACHES and SETTING, contain mutable statics that any code in the process can read and write;
 * this class neither saves nor loads them, so they start from their declared values each time the
 * class loads. The only method, format, renders a double with exactly two decimals through one
 * shared DecimalFormat instance.
 */
package net.quanotec.app.happilitt.common;

import com.baidu.navisdk.R;

import java.text.DecimalFormat;

import net.quanotec.app.happilitt.entitys.User;

public final class Constants {

	/**
	 * Mutable holders with no initializer: USER and VERSION start as null and hasNewVersion starts
	 * as false until other code assigns them, so readers must handle the unset state.
	 */
	public final static class CACHES {
		/* 用户 */
		public static User USER;
		/* 是否有新版本 */
		public static boolean hasNewVersion;
		/* 版本升级 */
		public static String VERSION;
	}

	/**
	 * Two naming styles share this holder. Bracketed keys such as "user[phone]" nest a field under
	 * a resource name, while upper-case keys such as "USER_CACHES" or the SETTING_ ones are plain
	 * identifiers. Some fields appear in both a bare and a nested form, for example "phone" and
	 * "user[phone]", so the correct one depends on where the value is sent.
	 */
	public final static class KEY {
		/* 新建Topic */
		public static final String KEY_NEW_TOPIC = "NEW_TOPIC";
		/* 提示绑卡 */
		public static final String KEY_REAL_AUTH_PROMPT = "REAL_AUTH_PROMPT";
		/* 返回状态码 */
		public static final String KEY_STAT_CODE = "stat_code";
		/* 返回错误信息 */
		public static final String KEY_STAT_DESC = "stat_desc";
		/* 用户密码 */
		public static final String KEY_USER_PASSWORD = "user[password]";
		/* 用户电话号码 */
		public static final String KEY_USER_PHONE = "user[phone]";
		/* 用户验证码 */
		public static final String KEY_USER_SMS_TOKEN = "user[sms_token]";
		/* 补充信息->昵称 */
		public static final String KEY_CUSTOMER_REG_INFO_NICK_NAME = "customer_reg_info[nick_name]";
		/* 补充信息->性别 */
		public static final String KEY_CUSTOMER_REG_GENDER = "customer_reg_info[gender]";
		/* 补充性处->上传图片 */
		public static final String KEY_CUSTOMER_REG_IMAGE_ATTRIBUTES = "customer_reg_info[image_attributes][photo]";
		/* 银行储蓄卡/信用卡 */
		public static final String KEY_BANK_CARD_TYPE = "bank_card_type";
		/* 用户缓存 */
		public static final String KEY_USER_CACHES = "USER_CACHES";
		/* 检测请求参数 */
		public static final String KEY_PHONE = "phone";
		/* 检测用户是否存在 */
		public static final String KEY_EXISTS = "exists";
		/* 重置密码->新密码 */
		public static final String KEY_PASSWORD = "password";
		/* 验证码 */
		public static final String KEY_SMS_TOKEN = "sms_token";
		/* 银行代码 */
		public static final String KEY_BANK_ID = "bank_id";
		/* 设备Token */
		public static final String KEY_DEVICE_TOKEN = "device_token";
		/* 发送验证码->电话号码 */
		public static final String KEY_SMS_TOKEN_PHONE = "sms_token[phone]";
		/* 返回体 */
		public static final String KEY_RES_MSG = "res_msg";
		/* 身份验证->证件号码 */
		public static final String KEY_IDENTITY_VERIFIES_ID_CARD = "identity_verify[id_card]";
		/* 身份验证->姓名 */
		public static final String KEY_IDENTITY_VERIFIES_NAME = "identity_verify[name]";
		/* 身份验证->正面照片 */
		public static final String KEY_IDENTITY_VERIFIES_FRONT_IMAGE_ATTRIBUTES = "identity_verify[front_image_attributes][photo]";
		/* 身份验证->反面照片 */
		public static final String KEY_IDENTITY_VERIFIES_BACK_IMAGE_ATTRIBUTES = "identity_verify[back_image_attributes][photo]";
		/* 银行卡号 */
		public static final String KEY_BANK_CARD_NO = "bankcard_no";
		/* 手机类型 */
		public static final String KEY_OS = "os";
		/**
		 * This key has no label of its own; it sits beside KEY_OS, and its value is the lower-case
		 * platform name.
		 */
		public static final String KEY_ANDROID = "android";
		/* 状态码 */
		public static final String KEY_RES_CODE = "res_code";
		/* 版本升级 */
		public static final String KEY_VERSION = "VERSION";
		/* 密码校验类型 */
		public static final String KEY_AUTH_TYPE = "auth_type";
		/* 嘉金/奖赏点 */
		public static final String KEY_JAJIN = "jajin";
		/* 网点Id */
		public static final String KEY_MERCHANT_ID = "merchant_id";
		/* 会员卡Id */
		public static final String KEY_MEMBER_CARD_POINT_LOG_MEMBER_CARD_ID = "member_card_point_log[member_card_id]";
		/* 会员卡Id */
		public static final String KEY_MEMBER_CARD_ID = "member_card_id";
		/* Id */
		public static final String KEY_ID = "id";
		/* 添加VIP卡->会员卡号 */
		public static final String KEY_MEMBER_CARDS_USERNAME = "member_card[user_name]";
		/* 添加VIP卡->登录密码 */
		public static final String KEY_MEMBER_CARDS_PASSWORD = "member_card[passwd]";
		/* 添加VIP卡->网点Id */
		public static final String KEY_MEMBER_CARDS_MERCHANT_ID = "member_card[merchant_id]";
		/**
		 * An unlabelled key whose value is the plain word "card".
		 */
		public static final String KEY_CARD = "card";
		/* 获赏点->奖励码 */
		public static final String KEY_JAJIN_VERIFY_LOG_VERIFY_CODE = "jajin_verify_log[verify_code]";
		/* 添加印记卡->印记卡积分 */
		public static final String KEY_MEMBER_CARD_POINT_LOG_POINT = "member_card_point_log[point]";
		/* 设置->声音 */
		public static final String KEY_SETTING_SOUND = "SETTING_SOUND";
		/* 设置->震动 */
		public static final String KEY_SETTING_VIBRATION = "SETTING_VIBRATION";
		/* 设置->搜索联系人 */
		public static final String KEY_SETTING_CONTACT = "SETTING_CONTACT";
		/* 设置->打开支付宝 */
		public static final String KEY_SETTING_ALIPAY = "SETTING_ALIPAY";
		/* 设置->打开微信 */
		public static final String KEY_SETTING_WECHAT = "SETTING_WECHAT";
		/* 设置->打开QQ */
		public static final String KEY_SETTING_QQ = "SETTING_QQ";
		/* 搜索 */
		public static final String KEY_SEARCH = "search";
		/* 搜索->内部 */
		public static final String KEY_SEARCH_IN = "in";
		/* 搜索->外部 */
		public static final String KEY_SEARCH_OUT = "out";
		/* 答案 */
		public static final String KEY_ANSWER = "answer";
		/* 设置->消息详情 */
		public static final String KEY_SETTING_DETAIL = "SETTING_DETAIL";
		/* 发布话题->网点Id */
		public static final String KEY_TOPIC_MERCHANT_ID = "topic[merchant_id]";
		/* 电话交易记录->用户Id */
		public static final String KEY_TICKET_CUSTOMER_ID = "ticket[customer_id]";
		/* 最后时间戳 */
		public static final String KEY_LAST_TIME = "last_time";
		/* 页数 */
		public static final String KEY_PAGE = "page";
		/* 奖励点->奖励码 */
		public static final String KEY_REWARD_LOG_VERIFY_CODE = "reward_log[verify_code]";
		/* 金额 */
		public static final String KEY_AMOUNT = "amount";
		/* 姓名 */
		public static final String KEY_NAME = "name";
	}

	/**
	 * The pattern letters follow the java.text date-pattern convention: a four-digit year, then a
	 * two-digit month and a two-digit day, separated by slashes.
	 */
	public final static class TEMPLATE {
		/* 日期格式 yyyy/MM/dd */
		public static final String TEMPLATE_YYYY_MM_DD = "yyyy/MM/dd";
	}

	/**
	 * This holder mixes strings and ints. The topic types used by VpMainAdapter, TYPE_BANK through
	 * TYPE_TOPIC, take drawable resource ids from the imported R class rather than small literals,
	 * and the adapter switches on Topic.getType() against them. Among the literal ints,
	 * TYPE_DEFAULT, TYPE_CREDIT and TYPE_INT_SMS all equal 1 and TYPE_SAVINGS is 0, so a
	 * comparison cannot tell the first three apart.
	 */
	public final static class TYPE {
		/**
		 * The string counterpart of TYPE_INT_SMS: one is compared against strings, the other
		 * against ints.
		 */
		public static final String TYPE_SMS = "sms";
		/* 储蓄卡/信用卡 */
		public static final int TYPE_DEFAULT = 1;
		/* 信用卡 */
		public static final int TYPE_CREDIT = 1;
		/* 储蓄卡 */
		public static final int TYPE_SAVINGS = 0;
		/* 短信验证码 */
		public static final int TYPE_INT_SMS = 1;
		/* 积分商城->小额 */
		public static final String TYPE_SMALL_AMOUNT = "small_amount";
		/* 积分商城->小额-无需验证 */
		public static final int TYPE_INT_SMALL_AMOUNT = 4;
		/* 银行 */
		public static final int TYPE_BANK = R.drawable.nsdk_drawable_rg_ic_get_return;
		/* 扫一扫 */
		public static final int TYPE_SCAN = R.drawable.nsdk_drawable_rg_ic_its_horizontal;
		/* VIP */
		public static final int TYPE_VIP = R.drawable.nsdk_drawable_rg_ic_its_horizontal_night;
		/* 排行榜 */
		public static final int TYPE_RANK = R.drawable.nsdk_drawable_rg_ic_get_return_night;
		/* 关注网点 */
		public static final int TYPE_LIKE = R.drawable.nsdk_drawable_rg_ic_get_return_horizontal;
		/* 拍照 */
		public static final int TYPE_PHOTO = R.drawable.nsdk_drawable_rg_ic_get_return_horizontal_night;
		/* 话题 */
		public static final int TYPE_TOPIC = R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s;
		/* 信息列表->信用卡 */
		public static final int TYPE_BANK_CARD = 10;
		/* 信息列表->VIP */
		public static final int TYPE_VIP_CARD = 11;
		/* 交易记录->嘉金/奖赏点 */
		public static final int TYPE_JAJIN_RECORD = 12;
		/* 投资记录->小额/奖赏点 */
		public static final int TYPE_INVESTMENT_RECORD = 13;
		/* 网点搜索 */
		public static final int TYPE_SEARCH_MERCHANT = 14;
		/* 网点搜索->绑定 */
		public static final int TYPE_SEARCH_BIND_MERCHANT = 15;
		
		/* 消息详情 */
		public static final int TYPE_MESSAGE_DETAIL = 2;
		/* 我的网点->关注 */
		public static final int TYPE_MERCHANT_ATTENTION = 6;
		/* 我的网点->附近 */
		public static final int TYPE_MERCHANT_NEARBY = 7;
		/* 昵称 */
		public static final int TYPE_NICKNAME = 8;
		/* 姓名 */
		public static final int TYPE_NAME = 9;
	}

	/**
	 * Mutable flags, each starting as true; each has a KEY_SETTING_ constant with a matching name
	 * in KEY, and a change made here lasts only while the process lives.
	 */
	public final static class SETTING {
		/* 设置->声音 */
		public static boolean isSettingSound = true;
		/* 设置->震动 */
		public static boolean isSettingVibration = true;
		/* 设置->搜索联系人 */
		public static boolean isSettingContact = true;
		/* 设置->打开支付宝 */
		public static boolean isSettingAlipay = true;
		/* 设置->打开微信 */
		public static boolean isSettingWechat = true;
		/* 设置->打开QQ */
		public static boolean isSettingQQ = true;
		/*设置->消息详情*/
		public static boolean isSettingDetail = true;

	}

	/* 请求状态码 */
	public final static class STATUS {
		/* 未验证 */
		public static final String STATUS_UNVERIFIED = "unverified";
		/* 验证成功 */
		public static final String STATUS_VERIFIED_SUCCESS = "0000";
		/* 验证失败 */
		public static final String STATUS_VERIFIED_FAILURE = "verified_fail";
		/* 验证失败->不存在 */
		public static final String STATUS_VERIFIED_EXISTS1 = "00";
		/* 验证失败->不存在 */
		public static final String STATUS_VERIFIED_EXISTS2 = "02";
		/* 身份验证->已经验证 */
		public static final String STATUS_VERIFIED = "verified";
		/* 身份验证->等待验证 */
		public static final String STATUS_WAIT_VERIFY = "wait_verify";
		/* 签约错误->已验证得用户有存在 */
		public static final String STATUS_ANSWER_ERROR = "11";
		/* 签约->未开户 */
		public static final String STATUS_NO_OPEN_ACCOUNT = "not_created";
		/* 签约->等待开户 */
		public static final String STATUS_OPENING_ACCOUNT = "processing";
		/* 签约->已经开户 */
		public static final String STATUS_OPENED_ACCOUNT = "success";
		/* 签约->开户失败 */
		public static final String STATUS_OPEN_ACCOUNT_FAILURE = "fail";
		/* 身份信息验证->正在验证 */
		public static final String STATUS_VERIFING = "2004";
	}

	/**
	 * Lower-case values; String.equals is case-sensitive, so "Male" would match neither of them.
	 */
	public final static class SEX {
		/* 男 */
		public static final String SEX_MALE = "male";
		/* 女 */
		public static final String SEX_FEMALE = "female";

	}
	
	/**
	 * The pattern "0.00" keeps at least one integer digit and exactly two fraction digits: 3.456
	 * becomes "3.46", 7 becomes "7.00" and 0.5 becomes "0.50". Symbols come from the default
	 * locale, so the decimal separator may be a comma on some devices.
	 */
	private static final DecimalFormat DC_FORMAT = new DecimalFormat("0.00");
	
	/**
	 * Every call goes through the single shared formatter above; negative values keep their minus
	 * sign, so -1.2 gives "-1.20".
	 */
	public static final String format(double value)  {
		return DC_FORMAT.format(value);
	}

	/**
	 * The consecutive codes 256 to 258 keep these three results apart in onActivityResult;
	 * VpMainAdapter passes REQUEST_CODE_SCAN_QRCODE when it opens MipcaActivity.
	 */
	public static final class REQUEST_CODE {

		/* 扫描银行 */
		public static final int REQUEST_CODE_SCAN_BANK = 256;
		/* 扫描二维码 */
		public static final int REQUEST_CODE_SCAN_QRCODE = 257;
		/* 查询地址返回值 */
		public static final int REQUEST_CODE_ADDRESS = 258;
	}

	/**
	 * Relative paths with no leading slash. Entries containing %s are templates for String.format:
	 * String.format(TOPIC_ID, 42) gives "topics/42", and MERCHANT_ID_FOLLOW with "7" gives
	 * "merchants/7/follow". Supplying no argument throws MissingFormatArgumentException.
	 */
	public final static class ACTION {
		/* 用户登录 */
		public static final String USER_SIGN_IN = "users/sign_in";
		/* 读取注册信息 */
		public static final String CUSTOMER_REG_INFO = "customer_reg_info";
		/* 银行信息 */
		public static final String BANKS = "banks";
		/* 身份验证 */
		public static final String IDENTITY_VERIFIES = "identity_verifies";
		/* 用户创建 */
		public static final String USERS = "users";
		/* 嘉金 */
		public static final String JAJIN = "jajin";
		/* 奖赏点 */
		public static final String PENSION = "pension";
		/* 奖赏点获取明细 */
		public static final String PENSION_LOGS = "pension_logs";
		/* 嘉金获取明细 */
		public static final String JAJIN_LOGS = "jajin_logs";
		/* 检测用户是否存在 */
		public static final String CHECK_USER = "check_user";
		/* 创建设备 */
		public static final String CHECK_USER_DEVICE = "check_user/device";
		/* 重置密码 */
		public static final String CHECK_USER_RESET = "check_user/reset";
		/* 获取积分商品列表 */
		public static final String BOARDS = "boards";
		/* 兑换积分商品 */
		public static final String BOARDS_ID = "boards/%s";
		/* 获取验证码 */
		public static final String SMS_TOKENS = "sms_tokens";
		/* 银行卡类型 */
		public static final String BANK_CARD_TYPES = "bank_card_types";
		/* 交易 */
		public static final String YL_TRADES = "yl_trades";
		/* 银行卡 */
		public static final String BANK_CARDS = "bank_cards";
		/* 发送验证信息 */
		public static final String BANK_CARDS_SEND_MSG = "bank_cards/send_msg";
		/* 签约 */
		public static final String BANK_CARDS_VERIFY = "bank_cards/verify";
		/* 银行卡->银行信息 */
		public static final String BANK_CARDS_BANK_INFO = "bank_cards/bank_info";
		/* vip */
		public static final String MEMBER_CARDS = "member_cards";
		/* vip网点section */
		public static final String MERCHANT = "merchant";
		/* 网点 */
		public static final String MERCHANTS = "merchants";
		/* vip->绑定->网点 */
		public static final String MEMBER_CARDS_BIND = "member_cards/bind";
		/* 会员卡积分记录 */
		public static final String MEMBER_CARD_POINT_LOG = "member_card_point_log";
		/* 嘉金验证 */
		public static final String JAJIN_VERIFY_LOGS_VERIFY = "jajin_verify_logs/verify";
		/* 奖励验证 */
		public static final String REWARD_LOGS_VERIFY = "reward_logs/verify";
		/* 信息列表 */
		public static final String MERCHANT_MESSAGE = "merchant_messages";
		/* 喜欢 */
		public static final String MERCHANT_MESSAGES_ID_LIKE = "merchant_messages/%s/like";
		/* 取消喜欢 */
		public static final String MERCHANT_MESSAGES_ID_UNLIKE = "merchant_messages/%s/unlike";
		/* 网点关注者列表 */
		public static final String MERCHANTS_ID_GET_FOLLOWERS = "merchants/%s/get_followers";
		/**
		 * The only path in this holder without a label; it has no placeholder, so it is used
		 * exactly as written.
		 */
		public static final String MERCHANTS_CUSTOMER_INDEX = "merchants/customer_index";
		/* 话题详情 */
		public static final String TOPIC_ID = "topics/%s";
		/* 网点列表 */
		public static final String MERCHANTS_ID_SHOPS = "merchants/%s/shops";
		/* 话题列表 */
		public static final String TOPICS = "topics";
		/* 关注网点 */
		public static final String MERCHANT_ID_FOLLOW = "merchants/%s/follow";
		/* 取消关注 */
		public static final String MERCHANT_ID_UNFOLLOW = "merchants/%s/unfollow";
		/* 票券 */
		public static final String TICKETS = "tickets";

	}
}
