/*
 * Builds and sends every client request to one backend servlet. Each public method takes a fresh
 * parameter map from getBaseData and adds a bean name and method name, which pick the server-side
 * service, plus its own fields. It wraps the map in a RequestConfig from getBaseConfig under a
 * request code and starts a new BaseAsyncTask with it. setCls names the type the response is
 * parsed into; when that is ArrayList, setElement names the element type. Results go to the
 * activity or ProcotolCallBack passed in, never back through a return value, and the request code
 * is how the receiver tells one reply from another.
 */
package com.norrarix.shedian.net.bill;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norrarix.shedian.AppConstant;
import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.AdInfoModel;
import com.norrarix.shedian.model.AdModel;
import com.norrarix.shedian.model.BrandInfoModel;
import com.norrarix.shedian.model.BrandNewsModel;
import com.norrarix.shedian.model.BrandsModel;
import com.norrarix.shedian.model.FirstType;
import com.norrarix.shedian.model.MainContentModel;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.model.SysNoticeDetailModel;
import com.norrarix.shedian.model.SysNoticeModel;
import com.norrarix.shedian.model.UpdataModel;
import com.norrarix.shedian.model.UserModel;
import com.norrarix.shedian.model.UserOderState;
import com.norrarix.shedian.net.BaseAsyncTask;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Apart from its singleton reference the class keeps no state, so every request builds its own map
 * and config and nothing carries over between calls.
 */
public class ProtocolBill implements AppConstant {
	/**
	 * The single shared instance, created on first use by getInstance.
	 */
	private static ProtocolBill protocolBill;
	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static ProtocolBill getInstance() {
		if (protocolBill == null) {
			protocolBill = new ProtocolBill();
		}
		return protocolBill;
	}
	
	/**
	 * Every request uses the same endpoint and the POST method, so the request code is the only
	 * thing in the config that tells calls apart. For example "rq_login" marks both login and
	 * otherlogin, while "rq_regist" marks registration.
	 */
	private RequestConfig getBaseConfig(String  requestcode){
		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setRequestCode(requestcode);
		requestConfig.setMethod("post");
		requestConfig.setWebAddress("http://api.example:8080/shed/servlet/ACSClientHttp");
		return requestConfig;
	}
	
	/**
	 * Returns a new HashMap on each call, so a method can add or overwrite keys without touching
	 * another request's data. The request_code entry is a body field and is separate from the
	 * RequestConfig request code set in getBaseConfig.
	 */
	private Map<String, String> getBaseData(){
		Map<String, String> data = new HashMap<String, String>();
		data.put("imei", "android001");
		data.put("appcode","SHED");
		data.put("devicetype", "android");
		// This value is sent only if the package lookup below throws NameNotFoundException;
		// otherwise it is replaced by the installed versionName.
		String visonname = "1.0";
		PackageManager manager = ApplicationEx.getInstance().getPackageManager();
		try {
			visonname = manager.getPackageInfo(ApplicationEx.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		data.put("version", visonname);
		data.put("request_code", "1");
		// These are defaults that paged calls overwrite with put. For example
		// getSysNotices(activity, 3) sends page "3" while pagesize stays "10". Calls that never
		// set page still send "1".
		data.put("page", "1");
		data.put("pagesize", "10");
		return data;
	}
	
	//登录
	public void login(BaseProtocolActivity protocolActivity,String username,String pswd){
		// The second constructor argument is a status text; the forms that take only the activity
		// or callback pass none.
		BaseAsyncTask<UserModel> baseAsyncTask = new BaseAsyncTask<UserModel>(protocolActivity,"正在登录...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "userLogin");
		// "01" is the login type for username and password. otherlogin sends the same bean and
		// method with a caller-chosen logintype and a uid instead of a password.
		data.put("logintype", "01");
		data.put("username", username);
		data.put("userpswd", pswd);
		// Both login paths use the same request code and the UserModel result, so the receiver
		// handles their replies alike.
		RequestConfig config = getBaseConfig("rq_login");
		config.setCls(UserModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	public void getUserState(BaseProtocolActivity protocolActivity,String userid){
		BaseAsyncTask<UserOderState> baseAsyncTask = new BaseAsyncTask<UserOderState>
		(protocolActivity,"正在检查...");
		// Calls isSubscribe for one user and parses the reply into a single UserOderState under
		// its own request code.
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "isSubscribe");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_order_state");
		config.setCls(UserOderState.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//三方登录
	public void otherlogin(BaseProtocolActivity protocolActivity,String username,String uid,String logintype){
		BaseAsyncTask<UserModel> baseAsyncTask = new BaseAsyncTask<UserModel>(protocolActivity,"正在登录...");
		// logintype comes from the caller here, and uid is sent under the userid key with no
		// password field.
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "userLogin");
		data.put("logintype", logintype);
		data.put("userid", uid);
		data.put("username", username);
		RequestConfig config = getBaseConfig("rq_login");
		config.setCls(UserModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//注册
	public void regist(BaseProtocolActivity protocolActivity,String code,String phone,String pswd){
		BaseAsyncTask<UserModel> baseAsyncTask = new BaseAsyncTask<UserModel>(protocolActivity,"正在注册...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "userRegister");
		// The password is sent twice, as userpswd and userpswd1. requesttype "1" is the only field
		// value that separates this request from forgetPswd, which sends "2".
		data.put("logintype", "01");
		data.put("mobile", phone);
		data.put("verificationcode", code);
		data.put("userpswd", pswd);
		data.put("userpswd1", pswd);
		data.put("requesttype", "1");
		RequestConfig config = getBaseConfig("rq_regist");
		config.setCls(UserModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//忘记密码
	public void forgetPswd(BaseProtocolActivity protocolActivity,String code,String phone,String pswd){
		BaseAsyncTask<UserModel> baseAsyncTask = new BaseAsyncTask<UserModel>(protocolActivity,"正在重置密码...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "forgetPSWD");
		data.put("logintype", "01");
		data.put("mobile", phone);
		data.put("verificationcode", code);
		data.put("userpswd", pswd);
		data.put("userpswd1", pswd);
		// Apart from the request type and method name, these are the same fields as regist,
		// including the doubled password.
		data.put("requesttype", "2");
		// Unlike regist, no response class is set on this config.
		RequestConfig config = getBaseConfig("rq_forget_pswd");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//修改密码
	public void changePswd(BaseProtocolActivity protocolActivity,String userid,String olduserpswd,String userpswd){
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>
		(protocolActivity,"正在修改...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "modifyPSWD");
		// The old password goes in its own field, and the new one is repeated in userpswd and
		// userpswd1.
		data.put("userid", userid);
		data.put("olduserpswd", olduserpswd);
		data.put("userpswd", userpswd);
		data.put("userpswd1", userpswd);
		RequestConfig config = getBaseConfig("rq_change_pswd");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取验证码
	public void getCode(BaseProtocolActivity protocolActivity,String mobile,String requesttype){
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>
		(protocolActivity,"正在获取...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "sendMobileVerificationCode");
		data.put("mobile", mobile);
		// requesttype is passed through as given. regist and forgetPswd send "1" and "2" in a
		// field of the same name.
		data.put("requesttype", requesttype);
		RequestConfig config = getBaseConfig("rq_getcode");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//反馈
	public void feedBack(BaseProtocolActivity protocolActivity,String email,String content){
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>
		(protocolActivity,"正在提交...");
		Map<String, String> data = getBaseData();
		// Sends no user id, only the email and the feedback text.
		data.put("beanName", "appfeedbackhttpservice");
		data.put("methodName", "saveFeedback");
		data.put("email", email);
		data.put("content", content);
		RequestConfig config = getBaseConfig("rq_feed_back");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//检查更新
	public void chaeckUpdata(BaseProtocolActivity protocolActivity,int versioncode){
		BaseAsyncTask<UpdataModel> baseAsyncTask = new BaseAsyncTask<UpdataModel>(protocolActivity,
				"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "appversionhttpservice");
		data.put("methodName", "updateNewVersion");
		// The int is turned into its decimal text by concatenation, so a versioncode of 12 is sent
		// as "12".
		data.put("versioncode", versioncode+"");
		RequestConfig config = getBaseConfig("rq_check_updata");
		config.setCls(UpdataModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//检查更新无提示
	public void chaeckUpdataNo(BaseProtocolActivity protocolActivity,int versioncode){
		// Builds the same request as chaeckUpdata under the same request code. The only difference
		// is that this task gets no status text.
		BaseAsyncTask<UpdataModel> baseAsyncTask = new BaseAsyncTask<UpdataModel>(protocolActivity);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appversionhttpservice");
		data.put("methodName", "updateNewVersion");
		data.put("versioncode", versioncode+"");
		RequestConfig config = getBaseConfig("rq_check_updata");
		config.setCls(UpdataModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	//获取系统通知
	public void getSysNotices(BaseProtocolActivity protocolActivity,int page){
		BaseAsyncTask<SysNoticeModel> baseAsyncTask = new BaseAsyncTask<SysNoticeModel>(protocolActivity,"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedmessagehttpservice");
		data.put("methodName", "getMessageList");
		data.put("page", page+"");
		RequestConfig config = getBaseConfig("rq_get_notices");
		// The reply is parsed as a list whose elements are SysNoticeModel.
		config.setCls(ArrayList.class);
		config.setElement(SysNoticeModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取系统通知详情
	public void getSysNoticeDetail(BaseProtocolActivity protocolActivity,String id){
		BaseAsyncTask<SysNoticeDetailModel> baseAsyncTask = new BaseAsyncTask<SysNoticeDetailModel>(protocolActivity,"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedmessagehttpservice");
		data.put("methodName", "getMessageInfo");
		// The notice id goes in as given and the reply is one SysNoticeDetailModel, not a list.
		data.put("id", id);
		RequestConfig config = getBaseConfig("rq_get_notices_detail");
		config.setCls(SysNoticeDetailModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//主页菜单
	public void getMainMenus(BaseProtocolActivity protocolActivity){
		BaseAsyncTask<MenuModel> baseAsyncTask = new BaseAsyncTask<MenuModel>(protocolActivity,"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedmenuhttpservice");
		// Adds no fields of its own, so the request carries only the defaults, including page "1"
		// and pagesize "10".
		data.put("methodName", "getMenuList");
		RequestConfig config = getBaseConfig("rq_get_main_menu");
		config.setCls(ArrayList.class);
		config.setElement(MenuModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取主页新闻列表
	public void getMainNews(ProcotolCallBack protocolCallBack,BaseActivity activity,String menuid,int page){
		BaseAsyncTask<NewsModel> baseAsyncTask = null;
		// Both branches build the task from the callback alone. page changes only the page field
		// sent below.
		if (page == 1) {
			baseAsyncTask = new BaseAsyncTask<NewsModel>(protocolCallBack);
		}else {
			baseAsyncTask = new BaseAsyncTask<NewsModel>(protocolCallBack);
		}
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getNewsList");
		data.put("menuid", menuid);
		data.put("page", page+"");
		// Several NewsModel list calls share "rq_get_main_news", so this code alone does not say
		// which query a reply answers.
		RequestConfig config = getBaseConfig("rq_get_main_news");
		config.setCls(ArrayList.class);
		config.setElement(NewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	//首页的定义菜单
	public void getTypeNews(BaseProtocolActivity protocolActivity,String typeid,int page){
		BaseAsyncTask<NewsModel> baseAsyncTask = new BaseAsyncTask<NewsModel>(protocolActivity);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		// Filters by typeid instead of menuid and builds the task from the activity without a
		// status text.
		data.put("methodName", "getNewsListByType");
		data.put("typeid", typeid);
		data.put("page", page+"");
		RequestConfig config = getBaseConfig("rq_get_main_news");
		config.setCls(ArrayList.class);
		config.setElement(NewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取收藏夹列表
	public void getCollectTypeNews(BaseProtocolActivity protocolActivity,String typecode,int page,String userid,String searchcontent){
		BaseAsyncTask<NewsModel> baseAsyncTask = new BaseAsyncTask<NewsModel>(protocolActivity);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getCollectionNewsListByType");
		data.put("typecode", typecode);
		data.put("page", page+"");
		data.put("userid", userid);
		// TextUtils.isEmpty is true for both null and "", so either one leaves out the
		// searchcontent key entirely.
		if (!TextUtils.isEmpty(searchcontent)) {
			data.put("searchcontent", searchcontent);
		}
		RequestConfig config = getBaseConfig("rq_get_main_news");
		config.setCls(ArrayList.class);
		config.setElement(NewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取头条新闻
	public void getMainContent(ProcotolCallBack protocolCallBack,String menuid){
		// Calls the same getNewsList method as getMainNews but never overrides page, so it asks
		// for page "1". The reply is parsed as one MainContentModel under its own request code.
		// This overload takes a callback and sets no status text.
		BaseAsyncTask<MainContentModel> baseAsyncTask = new BaseAsyncTask<MainContentModel>(protocolCallBack);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getNewsList");
		data.put("menuid", menuid);
		RequestConfig config = getBaseConfig("rq_get_main_content");
		config.setCls(MainContentModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取头条新闻
	public void getMainContent(BaseProtocolActivity protocolActivity,String menuid){
		// Matches the callback overload except that the task is built from an activity with a
		// status text.
		BaseAsyncTask<MainContentModel> baseAsyncTask = new BaseAsyncTask<MainContentModel>(protocolActivity,"加载中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getNewsList");
		data.put("menuid", menuid);
		RequestConfig config = getBaseConfig("rq_get_main_content");
		config.setCls(MainContentModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取收藏夹分类列表 
	public void getTypes(ProcotolCallBack protocolCallBack){
		// Returns the collection category tree as a list of FirstType elements.
		BaseAsyncTask<FirstType> baseAsyncTask = new BaseAsyncTask<FirstType>(protocolCallBack);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedtypehttpservice");
		data.put("methodName", "getTypeList");
		RequestConfig config = getBaseConfig("rq_get_types");
		config.setCls(ArrayList.class);
		config.setElement(FirstType.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	
	//  我的订阅夹 品牌列表
	public void getBrands(ProcotolCallBack protocolCallBack){
		// Takes a callback instead of an activity and returns the brand list as BrandsModel
		// elements.
		BaseAsyncTask<BrandsModel> baseAsyncTask = new BaseAsyncTask<BrandsModel>(protocolCallBack);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedbrandhttpservice");
		data.put("methodName", "getBrandList");
		RequestConfig config = getBaseConfig("rq_get_brands");
		config.setCls(ArrayList.class);
		config.setElement(BrandsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取品牌新闻列表 
	public void getBrandNews(BaseProtocolActivity protocolActivity,String brandid,String userid,int page){
		BaseAsyncTask<BrandNewsModel> baseAsyncTask = new BaseAsyncTask<BrandNewsModel>(protocolActivity,"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getNewsListByBrand");
		data.put("brandid", brandid);
		data.put("page", page + "");
		// The user id is optional; when it is null or empty the userid key is not sent. The reply
		// is one BrandNewsModel object, not a list.
		if (!TextUtils.isEmpty(userid)) {
			data.put("userid", userid);
		}
		RequestConfig config = getBaseConfig("rq_get_brands_news");
		config.setCls(BrandNewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取新闻详情
	public void getNewsDetail(BaseProtocolActivity protocolActivity,String id,String userid){
		BaseAsyncTask<NewsDetailModel> baseAsyncTask = new BaseAsyncTask<NewsDetailModel>(protocolActivity,"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getNewsInfo");
		// The id parameter is sent under the newsid key.
		data.put("newsid", id);
		if (!TextUtils.isEmpty(userid)) {
			data.put("userid", userid);
		}
		RequestConfig config = getBaseConfig("rq_get_news_detail");
		config.setCls(NewsDetailModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//收藏新闻
	public void collectNews(BaseProtocolActivity protocolActivity,String newsid,String userid){
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>(protocolActivity,"操作中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "saveNews");
		data.put("newsid", newsid);
		data.put("userid", userid);
		// Saving and cancelling a news item use different request codes, so the receiver can tell
		// the two replies apart.
		RequestConfig config = getBaseConfig("rq_collect_news");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	//取消收藏新闻
	public void discollectNews(BaseProtocolActivity protocolActivity,String newsid,String userid){
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>(protocolActivity,"操作中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "cancelSaveNews");
		data.put("newsid", newsid);
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_discollect_news");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//  订阅品牌
	public void collectBrand(BaseProtocolActivity protocolActivity,int operflag,String userid,String brandid){
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>(protocolActivity,"操作中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedsubscribehttpservice");
		data.put("methodName", "saveSubscribe");
		data.put("operflag", operflag+"");
		// The brand id is sent twice, as subjectid and as brandid. This call reuses
		// "rq_collect_news", so saving a brand and saving a news item report under the same code.
		data.put("subjectid", brandid);
		data.put("brandid", brandid);
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_collect_news");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//  取消订阅品牌
	public void discollectBradn(BaseProtocolActivity protocolActivity,String brandid,String userid,int operflag){
		// The parameter order differs from collectBrand: brandid comes first and operflag last.
		// The request reuses "rq_discollect_news".
		BaseAsyncTask<String> baseAsyncTask = new BaseAsyncTask<String>(protocolActivity,"操作中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedsubscribehttpservice");
		data.put("methodName", "cancelSubscribe");
		data.put("operflag", operflag+"");
		data.put("subjectid", brandid);
		data.put("brandid", brandid);
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_discollect_news");
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//  设置新闻订阅品牌
	public void getSetBrands(BaseProtocolActivity protocolActivity,int operflag,String userid,int page){
		BaseAsyncTask<BrandInfoModel> baseAsyncTask = new BaseAsyncTask<BrandInfoModel>(protocolActivity,"正在加载...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedsubscribehttpservice");
		data.put("methodName", "getCanSubscribeList");
		// operflag is sent as its decimal text, and userid is added only when it is non-empty.
		data.put("operflag",operflag + "");
		data.put("page", page + "");
		if (!TextUtils.isEmpty(userid)) {
			data.put("userid", userid);
		}
		RequestConfig config = getBaseConfig("rq_get_set_brands");
		config.setCls(ArrayList.class);
		// The reply is a list of BrandInfoModel elements under its own request code.
		config.setElement(BrandInfoModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取归档新闻列表
	public void getOrderNews(ProcotolCallBack protocolCallBack,BaseActivity activity,String menuid,int page,String userid,int operflag,String searchcontent){
		BaseAsyncTask<NewsModel> baseAsyncTask = null;
			// The task is built from the callback alone.
			baseAsyncTask = new BaseAsyncTask<NewsModel>(protocolCallBack);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getNewsList");
		data.put("menuid", menuid);
		data.put("page", page+"");
		data.put("userid", userid);
		data.put("operflag", operflag+"");
		// searchcontent must not be null, because trim() is called on it before the check. A text
		// of only whitespace is left out. Otherwise the text is sent untrimmed, so "  shoe " goes
		// out with its spaces.
		if (!TextUtils.isEmpty(searchcontent.trim())) {
			data.put("searchcontent", searchcontent);
		}
		RequestConfig config = getBaseConfig("rq_get_main_news");
		config.setCls(ArrayList.class);
		config.setElement(NewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	public void getCollectNews(BaseProtocolActivity protocolActivity,int page,String userid,int operflag,String searchcontent){
		BaseAsyncTask<NewsModel> baseAsyncTask =  new BaseAsyncTask<NewsModel>(protocolActivity,"加载中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "getCollectionNewsList");
		data.put("page", page+"");
		data.put("userid", userid);
		// operflag is sent under the key "type" here, not "operflag" as in getOrderNews.
		data.put("type", operflag+"");
		// The same trim rule applies: null is not accepted, and only text that is non-blank after
		// trimming is sent, without being trimmed.
		if (!TextUtils.isEmpty(searchcontent.trim())) {
			data.put("searchcontent", searchcontent);
		}
		RequestConfig config = getBaseConfig("rq_get_main_news");
		config.setCls(ArrayList.class);
		config.setElement(NewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//搜索新闻
	public void serchNews(BaseProtocolActivity protocolActivity,String searchcontent,int page){
		BaseAsyncTask<NewsModel> baseAsyncTask =  new BaseAsyncTask<NewsModel>(protocolActivity,"加载中...");
		Map<String, String> data = getBaseData();
		data.put("beanName", "shednewshttpservice");
		data.put("methodName", "searchNewsList");
		data.put("page", page+"");
		// Unlike the other search-capable calls, searchcontent is always sent, even when it is
		// empty.
		data.put("searchcontent", searchcontent);
		RequestConfig config = getBaseConfig("rq_get_main_news");
		config.setCls(ArrayList.class);
		config.setElement(NewsModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	//获取归类的归档夹列表
		public void getorderTypeNews(BaseProtocolActivity protocolActivity,String typecode,int page,String userid,String searchcontent,String operflag){
			BaseAsyncTask<NewsModel> baseAsyncTask = new BaseAsyncTask<NewsModel>(protocolActivity);
			Map<String, String> data = getBaseData();
			data.put("beanName", "shednewshttpservice");
			data.put("methodName", "getMyNewsListByType");
			data.put("typecode", typecode);
			data.put("page", page+"");
			data.put("userid", userid);
			// operflag is already a String here, so adding "" changes nothing for a non-null
			// value.
			data.put("operflag", operflag+"");
			// searchcontent is checked without trimming, so a string of spaces is still sent.
			if (!TextUtils.isEmpty(searchcontent)) {
				data.put("searchcontent", searchcontent);
			}
			RequestConfig config = getBaseConfig("rq_get_main_news");
			config.setCls(ArrayList.class);
			config.setElement(NewsModel.class);
			config.setData(data);
			baseAsyncTask.execute(config);
		}
	
	//获取广告列表
	public void getAds(BaseProtocolActivity protocolActivity){
		BaseAsyncTask<AdModel> baseAsyncTask = new BaseAsyncTask<AdModel>(protocolActivity);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedadsensehttpservice");
		// Adds no fields of its own and builds the task without a status text. The reply is a list
		// of AdModel elements.
		data.put("methodName", "getAdsenseList");
		RequestConfig config = getBaseConfig("rq_get_ads");
		config.setCls(ArrayList.class);
		config.setElement(AdModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	//获取横幅广告列表
	public void getNewAds(ProcotolCallBack protocolCallBack,String menuId){
		BaseAsyncTask<AdInfoModel> baseAsyncTask = new BaseAsyncTask<AdInfoModel>(protocolCallBack);
		Map<String, String> data = getBaseData();
		data.put("beanName", "shedadsensebannerhttpservice");
		data.put("methodName", "getAdsenseBannerList");
		// The menu id goes under the uppercase key "MENUID". Map keys are sent exactly as written,
		// so this key does not match the lowercase menuid used by the news calls.
		data.put("MENUID", menuId);
		RequestConfig config = getBaseConfig("rq_get_new_ads");
		// The reply is a list of AdInfoModel elements under a request code separate from getAds.
		config.setCls(ArrayList.class);
		config.setElement(AdInfoModel.class);
		config.setData(data);
		baseAsyncTask.execute(config);
	}
	
	

}
