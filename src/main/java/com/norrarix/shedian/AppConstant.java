/*
 * Gathers shared constants that activities use without qualification by implementing this
 * interface, which also inherits every AppConfig value. The int tags record where a login or
 * registration came from and what kind of title a screen shows; the two groups reuse the values 1
 * to 3, so a value only has meaning inside its own group. RQ_ strings are request codes that
 * result handlers compare with a response's request code to tell tasks apart. KEY_ strings name
 * stored entries, such as the first-launch flag and the declined update version that
 * LoadingActivity uses.
 */
package com.norrarix.shedian;

/**
 * Extending AppConfig lets an implementor use APP_PATH or IMAGE_URL as bare names alongside the
 * keys below.
 */
public interface AppConstant extends AppConfig{
	/** 注册标源 */
	public static final int KEY_REGIST = 0x0001;
	/** 新浪注册标源 */
	public static final int KEY_SINA_LOGIN = 0x0002;
	/** 普通登陆标源 */
	public static final int KEY_LOGIN = 0x0003;
	
	/** 标题为新闻的时候 */
	public static final int TYPE_NEWS = 0x0001;
	/** 标题为图片的时候 */
	public static final int TYPE_PICTURE = 0x0002;
	/** 标题为订单的时候 */
	public static final int TYPE_ORDER = 0x0003;
	/** 标题为一个页面的时候 */
	public static final int TYPE_PAGE = 0x0004;
	
	/**acs异常后需要重新登陆的key */
	public static final String EXTRA_ACS_KEY = "acs_key";

	/** 微博分享显示的标题 */
	public static final String WEI_BO_NAME = "ExampleShop";
	
	/** 注册请求码 */
	public static final String RQ_REGIST = "rq_regist";
	/** 新浪注册请求码 */
	public static final String RQ_SINA_LOGIN = "rq_sina_login";
	/** 普通登陆请求码 */
	public static final String RQ_LOGIN = "rq_login";
	/** 获取首次启动 */
	public static final String KEY_IS_FIRST = "key_is_first";
	/** 保存更新信息 */
	public static final String KEY_UPDATA = "key_updata";
	/** 保存不是更新信息（版本号） */
	public static final String KEY_UPNO = "key_upno";
	/** 获取用户登陆信息 */
	public static final String KEY_USERINFO = "key_userinfo";
	/**
	 * As with every KEY_ and RQ_ constant here, code matches on the string value; two constants
	 * with the same value could not be told apart, and changing a value breaks any match against
	 * data written under the old one.
	 */
	public static final String KEY_DOWN = "key_down";
	/**
	 * Matching uses the value "key_num", which differs from the constant's name, so searching by
	 * the name will not find it.
	 */
	public static final String KEY_NOCNUM = "key_num";
	/** 获取code请求码 */
	public static final String RQ_GET_CODE = "rq_getcode";
	/** 修改密码请求码 */
	public static final String RQ_CHANGE_PSWD = "rq_change_pswd";
	/** 忘记密码请求码 */
	public static final String RQ_FORGET_PSWD = "rq_forget_pswd";
	/** 新浪分享 */
	public static final String RQ_SINA_SHARE = "rq_sina_share";
	/** 获取我的优惠劵 */
	public static final String RQ_GET_MYCOUPON = "rq_MY_coupon";
	/** 获取主页菜单 */
	public static final String RQ_GET_MAIN_MENU = "rq_get_main_menu";
	/** 获取主页新闻 */
	public static final String RQ_GET_MAIN_NEWS = "rq_get_main_news";
	/** 获取广告信息 */
	public static final String RQ_GET_ADS = "rq_get_ads";
	/** 获取新广告信息 */
	public static final String RQ_GET_NEW_ADS = "rq_get_new_ads";
	/** 检查更新请求码 */
	public static final String RQ_CHECKUPDATA = "rq_check_updata";
	/** 获取更多的优惠劵 */
	public static final String RQ_GET_MORE_COUPON = "rq_get_more_coupon";
	/** 加入优惠劵 */
	public static final String RQ_JION_COUPON = "rq_join_coupon";
	/** 获取优惠劵的详情 */
	public static final String RQ_COUPON_DETAIL = "rq_get_coupon_detail";
	/** 分享优惠劵 */
	public static final String RQ_GET_COUPON_SHARE = "rq_get_coupon_share";
	/** 收藏优惠劵 */
	public static final String RQ_COLLECT_NEWS = "rq_collect_news";
	/** 取消收藏优惠劵 */
	public static final String RQ_DISCOLLECT_NEWS = "rq_discollect_news";
	/** 获取反馈列表 */
	public static final String RQ_GET_FEED_BACK = "get_rq_feed_back";
	/** 查看反馈详情 */
	public static final String RQ_FEED_BACK = "rq_feed_back";
	/** 获取品牌列表 */
	public static final String RQ_GET_BRANDS = "rq_get_brands";
	/** 商户列表 */
	public static final String RQ_GET_STORES = "rq_get_stores";
	/** 获取品牌有关的新闻和优惠劵 */
	public static final String RQ_GET_BRANDS_NEWS = "rq_get_brands_news";
	/** 获取商户有关的新闻和优惠劵 */
	public static final String RQ_GET_SET_BRANDS = "rq_get_set_brands";
	/** 类型列表 */
	public static final String RQ_GET_TYTPES = "rq_get_types";
	/** 获取模块配置信息 */
	public static final String RQ_GET_MAIN_CONTENt = "rq_get_main_content";
	/**游戏状态查询 */
	public static final String RQ_GAMESTATE = "rq_get_gamestate";
	/**获取天气信息 */
	public static final String RQ_WEATHER = "rq_get_weather";
	/**获取城市列表 */
	public static final String RQ_GET_AREA = "rq_get_area";
	/**优惠券天气推荐 */
	public static final String RQ_WEATHER_COUPON ="rq_get_weather_coupon";
	/**公告 */
	public static final String RQ_GONGGAO = "rq_gonggao";
	/**获取公告接口 */
	public static final String RQ_GET_NOTICES = "rq_get_notices";
	/**获取公告详情 */
	public static final String RQ_GET_NOTICE_DETAIL = "rq_get_notices_detail";
	/**获取订单状态 */
	public static final String RQ_ORDER_STATE = "rq_get_order_state";
	/**获取新闻详情 */
	public static final String RQ_GET_NEWS_DETAIL = "rq_get_news_detail";
	/**获取商品列表 */
	public static final String RQ_GET_PRODUCTS = "rq_get_products";
}
