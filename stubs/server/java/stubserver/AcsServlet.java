// Stands in for the app's server: its ACSClientHttp servlet, which answers each beanName/methodName
// pair that net/bill/ProtocolBill sends, computed from the request and the server's data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * 协议调用。应答 {"error":"0","error_msg":"","result":...}；出错时 error 为 "1"，error_msg 是
 * 界面上显示的中文信息。列表按 page、pagesize（默认 10）分页。调用时服务器已加锁。
 */
class AcsServlet {

	private static final String MAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

	/** 缺少字段时的提示 */
	private static final Map<String, String> ASK = new HashMap<String, String>();
	static {
		ASK.put("username", "请输入手机号码");
		ASK.put("mobile", "请输入手机号码");
		ASK.put("userpswd", "请输入密码");
		ASK.put("userpswd1", "请再次输入密码");
		ASK.put("olduserpswd", "请输入原密码");
		ASK.put("verificationcode", "请输入验证码");
		ASK.put("email", "请输入邮箱");
		ASK.put("content", "请输入反馈内容");
		ASK.put("searchcontent", "请输入搜索关键字");
		ASK.put("userid", "您还没有登录，请先登录");
	}

	/** 拒绝请求，消息即 error_msg */
	private static class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refused(String msg) {
			super(msg, null, false, false);
		}
	}

	private final StubServer server;
	private final Random random = new Random();

	AcsServlet(StubServer server) {
		this.server = server;
	}

	JsonObject call(Map<String, String> p) {
		JsonObject answer = new JsonObject();
		String name = p.get("beanName") + "." + p.get("methodName");
		try {
			need(p, "beanName");
			need(p, "methodName");
			JsonElement result = dispatch(name, p);
			answer.addProperty("error", "0");
			answer.addProperty("error_msg", "");
			answer.add("result", result);
			server.log("调用 " + name + "：成功");
		} catch (Refused e) {
			answer.addProperty("error", "1");
			answer.addProperty("error_msg", e.getMessage());
			answer.add("result", JsonNull.INSTANCE);
			server.log("调用 " + name + "：失败 " + e.getMessage());
		}
		return answer;
	}

	private JsonElement dispatch(String name, Map<String, String> p) {
		switch (name) {
		case "appuserinfohttpservice.userLogin":
			return login(p);
		case "appuserinfohttpservice.userRegister":
			return register(p);
		case "appuserinfohttpservice.forgetPSWD":
			return forgetPswd(p);
		case "appuserinfohttpservice.modifyPSWD":
			return modifyPswd(p);
		case "appuserinfohttpservice.sendMobileVerificationCode":
			return sendCode(p);
		case "appfeedbackhttpservice.saveFeedback":
			return feedback(p);
		case "appversionhttpservice.updateNewVersion":
			return newVersion(p);
		case "shedmessagehttpservice.getMessageList":
			return messages(p);
		case "shedmessagehttpservice.getMessageInfo":
			return messageInfo(p);
		case "shedmenuhttpservice.getMenuList":
			return menus();
		case "shednewshttpservice.getNewsList":
			return newsList(p);
		case "shednewshttpservice.getNewsListByType":
			return newsByType(p);
		case "shednewshttpservice.searchNewsList":
			return search(p);
		case "shednewshttpservice.getNewsListByBrand":
			return brandNews(p);
		case "shednewshttpservice.getNewsInfo":
			return newsInfo(p);
		case "shednewshttpservice.saveNews":
			return saveNews(p);
		case "shednewshttpservice.cancelSaveNews":
			return cancelSaveNews(p);
		case "shednewshttpservice.getCollectionNewsList":
			return collections(p);
		case "shednewshttpservice.getCollectionNewsListByType":
			return collectionsByType(p);
		case "shednewshttpservice.getMyNewsListByType":
			return myNewsByType(p);
		case "shednewshttpservice.isSubscribe":
			return isSubscribe(p);
		case "shedtypehttpservice.getTypeList":
			return data().getAsJsonArray("types").deepCopy();
		case "shedbrandhttpservice.getBrandList":
			return brands();
		case "shedsubscribehttpservice.saveSubscribe":
			return subscribe(p, true);
		case "shedsubscribehttpservice.cancelSubscribe":
			return subscribe(p, false);
		case "shedsubscribehttpservice.getCanSubscribeList":
			return canSubscribe(p);
		case "shedadsensehttpservice.getAdsenseList":
			return data().getAsJsonArray("ads").deepCopy();
		case "shedadsensebannerhttpservice.getAdsenseBannerList":
			return banners(p);
		default:
			throw new Refused("未知的接口：" + name);
		}
	}

	// ---------- 用户 ----------

	private JsonElement login(Map<String, String> p) {
		String type = p.containsKey("logintype") ? p.get("logintype") : "01";
		if ("01".equals(type)) {
			String mobile = need(p, "username");
			String pswd = need(p, "userpswd");
			JsonObject u = userByMobile(mobile);
			if (u == null) {
				throw new Refused("该手机号未注册");
			}
			if (!pswd.equals(str(u, "userpswd"))) {
				throw new Refused("密码错误");
			}
			return userModel(u);
		}
		if (!"02".equals(type) && !"03".equals(type)) {
			throw new Refused("不支持的登录方式");
		}
		// 第三方登录：按平台和平台用户标识找账号，第一次登录时开户
		String uid = need(p, "userid");
		JsonObject u = null;
		for (JsonObject o : list("users")) {
			if (type.equals(str(o, "logintype")) && uid.equals(str(o, "uid"))) {
				u = o;
			}
		}
		if (u == null) {
			u = new JsonObject();
			u.addProperty("userid", newUserId());
			u.addProperty("logintype", type);
			u.addProperty("uid", uid);
			u.addProperty("username", "用户" + uid);
			data().getAsJsonArray("users").add(u);
			server.log("开户 " + str(u, "userid") + " 第三方 " + type);
		}
		if (!empty(p.get("username"))) {
			u.addProperty("username", p.get("username"));
		}
		return userModel(u);
	}

	private JsonElement sendCode(Map<String, String> p) {
		String mobile = need(p, "mobile");
		String type = need(p, "requesttype");
		if (!mobile.matches("^1[3-9]\\d{9}$")) {
			throw new Refused("请输入正确的手机号码");
		}
		boolean known = userByMobile(mobile) != null;
		if ("1".equals(type)) {
			if (known) {
				throw new Refused("该手机号已注册");
			}
		} else if ("2".equals(type)) {
			if (!known) {
				throw new Refused("该手机号未注册");
			}
		} else {
			throw new Refused("参数错误：requesttype");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		data().getAsJsonObject("codes").addProperty(mobile + "#" + type, code);
		// 替短信网关发送：写进日志
		server.log("短信 " + mobile + " 验证码 " + code);
		return new JsonPrimitive("验证码已发送");
	}

	private JsonElement register(Map<String, String> p) {
		String mobile = need(p, "mobile");
		String code = need(p, "verificationcode");
		String pswd = newPassword(p);
		if (userByMobile(mobile) != null) {
			throw new Refused("该手机号已注册");
		}
		useCode(mobile, "1", code);
		JsonObject u = new JsonObject();
		u.addProperty("userid", newUserId());
		u.addProperty("mobile", mobile);
		u.addProperty("userpswd", pswd);
		u.addProperty("username", mobile);
		u.addProperty("logintype", "01");
		data().getAsJsonArray("users").add(u);
		server.log("注册 " + mobile);
		return userModel(u);
	}

	private JsonElement forgetPswd(Map<String, String> p) {
		String mobile = need(p, "mobile");
		String code = need(p, "verificationcode");
		String pswd = newPassword(p);
		JsonObject u = userByMobile(mobile);
		if (u == null) {
			throw new Refused("该手机号未注册");
		}
		useCode(mobile, "2", code);
		u.addProperty("userpswd", pswd);
		server.log("重置密码 " + mobile);
		return userModel(u);
	}

	private JsonElement modifyPswd(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		String old = need(p, "olduserpswd");
		String pswd = newPassword(p);
		if (!u.has("userpswd")) {
			throw new Refused("第三方账号不能修改密码");
		}
		if (!old.equals(str(u, "userpswd"))) {
			throw new Refused("原密码错误");
		}
		u.addProperty("userpswd", pswd);
		server.log("修改密码 " + str(u, "userid"));
		return new JsonPrimitive("密码修改成功");
	}

	private String newPassword(Map<String, String> p) {
		String pswd = need(p, "userpswd");
		String pswd1 = need(p, "userpswd1");
		if (pswd.length() < 6) {
			throw new Refused("请输入6位以上密码");
		}
		if (!pswd.equals(pswd1)) {
			throw new Refused("两次输入的密码不一致");
		}
		return pswd;
	}

	/** 验证码用过一次即作废 */
	private void useCode(String mobile, String type, String code) {
		JsonObject codes = data().getAsJsonObject("codes");
		String key = mobile + "#" + type;
		if (!codes.has(key) || !codes.get(key).getAsString().equals(code.trim())) {
			throw new Refused("验证码错误");
		}
		codes.remove(key);
	}

	private JsonElement feedback(Map<String, String> p) {
		String email = need(p, "email");
		String content = need(p, "content");
		if (!email.matches(MAIL)) {
			throw new Refused("请输入正确的邮箱地址");
		}
		JsonObject f = new JsonObject();
		f.addProperty("email", email);
		f.addProperty("content", content);
		data().getAsJsonArray("feedback").add(f);
		server.log("反馈 " + email + "：" + content);
		return new JsonPrimitive("提交成功");
	}

	private JsonElement isSubscribe(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		JsonObject r = new JsonObject();
		r.addProperty("flag", subscribed(u, "subjects").size() + subscribed(u, "brands").size() > 0);
		return r;
	}

	// ---------- 版本、通知、菜单、广告 ----------

	/** 比客户端新的版本中最新的一个；其间有强制更新的版本时为强制更新 */
	private JsonElement newVersion(Map<String, String> p) {
		int client = number(need(p, "versioncode"), "versioncode");
		JsonObject newest = null;
		boolean forced = false;
		for (JsonObject v : list("versions")) {
			int code = number(str(v, "versioncode"), "versioncode");
			if (code > client) {
				if (newest == null || code > number(str(newest, "versioncode"), "versioncode")) {
					newest = v;
				}
				forced |= "1".equals(str(v, "qzupdate"));
			}
		}
		JsonObject r;
		if (newest == null) {
			r = new JsonObject();
			r.addProperty("isupdate", "0");
			r.addProperty("qzupdate", "0");
			r.addProperty("versioncode", String.valueOf(client));
		} else {
			r = newest.deepCopy();
			r.addProperty("isupdate", "1");
			r.addProperty("qzupdate", forced ? "1" : "0");
		}
		return r;
	}

	private JsonElement messages(Map<String, String> p) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : sorted("notices", "adddate")) {
			JsonObject item = n.deepCopy();
			item.remove("content");
			items.add(item);
		}
		return page(items, p);
	}

	private JsonElement messageInfo(Map<String, String> p) {
		JsonObject n = find("notices", "acskey", need(p, "id"));
		if (n == null) {
			throw new Refused("该通知不存在");
		}
		JsonObject r = new JsonObject();
		for (String key : new String[] { "title", "content", "adddate", "source" }) {
			r.addProperty(key, str(n, key));
		}
		return r;
	}

	private JsonElement menus() {
		List<JsonObject> menus = list("menus");
		Collections.sort(menus, (a, b) -> number(str(a, "orderby"), "orderby") - number(str(b, "orderby"), "orderby"));
		JsonArray r = new JsonArray();
		for (JsonObject m : menus) {
			JsonObject item = m.deepCopy();
			item.remove("content");
			r.add(item);
		}
		return r;
	}

	private JsonElement banners(Map<String, String> p) {
		String menuid = need(p, "MENUID");
		JsonArray r = new JsonArray();
		for (JsonObject b : list("banners")) {
			if (menuid.equals(str(b, "menuid")) && "1".equals(str(b, "status"))) {
				r.add(b.deepCopy());
			}
		}
		return r;
	}

	// ---------- 资讯 ----------

	/**
	 * 按栏目的模板：1 新闻、2 图片给该栏目的资讯列表；3 订阅给用户订阅的主题（operflag 1）或品牌
	 * （operflag 2）的资讯；其它模板给页面内容 {"content": HTML}。栏目按 menuid 或 acskey 找。
	 */
	private JsonElement newsList(Map<String, String> p) {
		String id = need(p, "menuid");
		JsonObject menu = menu(id);
		if (menu == null) {
			throw new Refused("该栏目不存在");
		}
		int temp = menu.get("menutemp").getAsInt();
		if (temp == 1 || temp == 2) {
			JsonObject u = optionalUser(p);
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject n : allNews()) {
				if (str(menu, "menuid").equals(str(n, "menuid"))) {
					items.add(newsItem(n, u));
				}
			}
			return page(items, p);
		}
		if (temp == 3) {
			JsonObject u = loggedIn(p);
			String kind = kind(p.containsKey("operflag") ? p.get("operflag") : "1");
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject n : allNews()) {
				for (JsonElement e : subscribed(u, kind)) {
					if (about(n, kind, e.getAsString()) && matches(n, p.get("searchcontent"))) {
						items.add(labelled(newsItem(n, u), target(kind, e.getAsString())));
						break;
					}
				}
			}
			return page(items, p);
		}
		JsonObject r = new JsonObject();
		r.addProperty("content", str(menu, "content"));
		return r;
	}

	/** 一个订阅的主题（operflag 1）或品牌（operflag 2）的资讯 */
	private JsonElement myNewsByType(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		String kind = kind(p.containsKey("operflag") ? p.get("operflag") : "1");
		String id = need(p, "typecode");
		JsonObject t = target(kind, id);
		if (t == null) {
			throw new Refused("subjects".equals(kind) ? "该主题不存在" : "该品牌不存在");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : allNews()) {
			if (about(n, kind, id) && matches(n, p.get("searchcontent"))) {
				items.add(labelled(newsItem(n, u), t));
			}
		}
		return page(items, p);
	}

	/** 分类（大类含其小类）的资讯，分类按 acskey 或 typecode 找 */
	private JsonElement newsByType(Map<String, String> p) {
		Set<String> types = typeKeys(need(p, "typeid"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : allNews()) {
			if (ofTypes(n, types)) {
				items.add(newsItem(n, optionalUser(p)));
			}
		}
		return page(items, p);
	}

	private JsonElement search(Map<String, String> p) {
		String key = need(p, "searchcontent");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : allNews()) {
			if (matches(n, key)) {
				items.add(newsItem(n, optionalUser(p)));
			}
		}
		return page(items, p);
	}

	private JsonElement brandNews(Map<String, String> p) {
		JsonObject b = brand(need(p, "brandid"));
		if (b == null) {
			throw new Refused("该品牌不存在");
		}
		JsonObject u = optionalUser(p);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : allNews()) {
			if (inList(str(n, "brandids"), str(b, "acskey"))) {
				items.add(newsItem(n, u));
			}
		}
		JsonObject r = new JsonObject();
		r.add("brand", withSubscribe(b, u, "brands"));
		r.add("newslist", page(items, p));
		return r;
	}

	private JsonElement newsInfo(Map<String, String> p) {
		JsonObject n = news(need(p, "newsid"));
		if (n == null) {
			throw new Refused("该资讯不存在");
		}
		JsonObject r = new JsonObject();
		for (String key : new String[] { "acskey", "title", "descr", "content", "pubtime", "source", "spicurl",
				"shareurl" }) {
			r.addProperty(key, str(n, key));
		}
		r.addProperty("iscollection", isCollected(n, optionalUser(p)) ? "1" : "0");
		r.add("piclist", n.has("piclist") ? n.get("piclist").deepCopy() : new JsonArray());
		return r;
	}

	// ---------- 收藏 ----------

	private JsonElement saveNews(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		JsonObject n = news(need(p, "newsid"));
		if (n == null) {
			throw new Refused("该资讯不存在");
		}
		if (!isCollected(n, u)) {
			collected(u).add(str(n, "acskey"));
		}
		server.log("收藏 " + str(u, "userid") + " " + str(n, "acskey"));
		return new JsonPrimitive("收藏成功");
	}

	/** newsid 可以是逗号分隔的多个 */
	private JsonElement cancelSaveNews(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		JsonArray collected = collected(u);
		boolean removed = false;
		for (String id : need(p, "newsid").split(",")) {
			JsonObject n = news(id.trim());
			if (n != null) {
				removed |= collected.remove(new JsonPrimitive(str(n, "acskey")));
			}
		}
		if (!removed) {
			throw new Refused("您还没有收藏该资讯");
		}
		server.log("取消收藏 " + str(u, "userid") + " " + p.get("newsid"));
		return new JsonPrimitive("取消收藏成功");
	}

	/** type 1 资讯、2 美图（图片栏目的资讯），后收藏的在前 */
	private JsonElement collections(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		boolean pictures = "2".equals(p.get("type"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : collectedNews(u)) {
			if (isPicture(n) == pictures && matches(n, p.get("searchcontent"))) {
				items.add(newsItem(n, u));
			}
		}
		return page(items, p);
	}

	private JsonElement collectionsByType(Map<String, String> p) {
		JsonObject u = loggedIn(p);
		Set<String> types = typeKeys(need(p, "typecode"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : collectedNews(u)) {
			if (ofTypes(n, types) && matches(n, p.get("searchcontent"))) {
				items.add(newsItem(n, u));
			}
		}
		return page(items, p);
	}

	// ---------- 品牌与订阅 ----------

	/** 按首字母分组，字母顺序 */
	private JsonElement brands() {
		Map<String, JsonArray> groups = new TreeMap<String, JsonArray>();
		for (JsonObject b : list("brands")) {
			JsonObject item = new JsonObject();
			for (String key : new String[] { "acskey", "name", "spicurl", "ipicurl" }) {
				item.addProperty(key, str(b, key));
			}
			groups.computeIfAbsent(str(b, "firstChar"), k -> new JsonArray()).add(item);
		}
		JsonArray r = new JsonArray();
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("firstChar", g.getKey());
			o.add("brands", g.getValue());
			r.add(o);
		}
		return r;
	}

	/** operflag 1 订阅主题（subjectid），2 订阅品牌（brandid） */
	private JsonElement subscribe(Map<String, String> p, boolean on) {
		JsonObject u = loggedIn(p);
		String kind = kind(need(p, "operflag"));
		String id = need(p, "subjects".equals(kind) ? "subjectid" : "brandid");
		if (target(kind, id) == null) {
			throw new Refused("subjects".equals(kind) ? "该主题不存在" : "该品牌不存在");
		}
		JsonArray list = subscribed(u, kind);
		JsonPrimitive key = new JsonPrimitive(id);
		if (on) {
			if (!list.contains(key)) {
				list.add(key);
			}
		} else if (!list.remove(key)) {
			throw new Refused("您还没有订阅");
		}
		server.log((on ? "订阅 " : "取消订阅 ") + str(u, "userid") + " " + id);
		return new JsonPrimitive(on ? "订阅成功" : "取消订阅成功");
	}

	private JsonElement canSubscribe(Map<String, String> p) {
		String kind = kind(need(p, "operflag"));
		JsonObject u = optionalUser(p);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject t : list(kind)) {
			items.add(withSubscribe(t, u, kind));
		}
		return page(items, p);
	}

	// ---------- 工具 ----------

	private JsonObject data() {
		return server.getData();
	}

	private static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (empty(v)) {
			throw new Refused(ASK.containsKey(key) ? ASK.get(key) : "缺少参数：" + key);
		}
		return v;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s, String key) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			throw new Refused("参数错误：" + key);
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		JsonElement e = data().get(key);
		if (e != null && e.isJsonArray()) {
			for (JsonElement o : e.getAsJsonArray()) {
				r.add(o.getAsJsonObject());
			}
		}
		return r;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) {
			if (value.equals(str(o, field))) {
				return o;
			}
		}
		return null;
	}

	/** 按 field 从新到旧 */
	private List<JsonObject> sorted(String key, String field) {
		List<JsonObject> r = list(key);
		Collections.sort(r, (a, b) -> str(b, field).compareTo(str(a, field)));
		return r;
	}

	private JsonArray page(List<JsonObject> items, Map<String, String> p) {
		int page = p.containsKey("page") ? number(p.get("page"), "page") : 1;
		int size = p.containsKey("pagesize") ? number(p.get("pagesize"), "pagesize") : 10;
		if (page < 1 || size < 1) {
			throw new Refused("参数错误：page");
		}
		JsonArray r = new JsonArray();
		for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) {
			r.add(items.get(i));
		}
		return r;
	}

	private JsonObject userByMobile(String mobile) {
		return find("users", "mobile", mobile.trim());
	}

	/** userid 必须是已有用户 */
	private JsonObject loggedIn(Map<String, String> p) {
		JsonObject u = find("users", "userid", need(p, "userid"));
		if (u == null) {
			throw new Refused("用户不存在，请重新登录");
		}
		return u;
	}

	/** 没给 userid 或用户不存在时为 null（未登录） */
	private JsonObject optionalUser(Map<String, String> p) {
		return empty(p.get("userid")) ? null : find("users", "userid", p.get("userid"));
	}

	private static JsonObject userModel(JsonObject u) {
		JsonObject r = new JsonObject();
		for (String key : new String[] { "userid", "username", "logintype" }) {
			r.addProperty(key, str(u, key));
		}
		return r;
	}

	private String newUserId() {
		int max = 1000;
		for (JsonObject u : list("users")) {
			try {
				max = Math.max(max, Integer.parseInt(str(u, "userid").substring(1)));
			} catch (RuntimeException e) {
				// 不是 u 加数字的标识
			}
		}
		return "u" + (max + 1);
	}

	private JsonObject menu(String id) {
		for (JsonObject m : list("menus")) {
			if (id.equals(str(m, "menuid")) || id.equals(str(m, "acskey"))) {
				return m;
			}
		}
		return null;
	}

	private List<JsonObject> allNews() {
		return sorted("news", "pubtime");
	}

	private JsonObject news(String id) {
		for (JsonObject n : list("news")) {
			if (id.equals(str(n, "acskey")) || id.equals(str(n, "newsid"))) {
				return n;
			}
		}
		return null;
	}

	/** 列表里的一条：不带图片列表，带图片数和当前用户的收藏状态 */
	private JsonObject newsItem(JsonObject n, JsonObject u) {
		JsonObject item = n.deepCopy();
		item.remove("piclist");
		item.addProperty("picnum", n.has("piclist") ? n.getAsJsonArray("piclist").size() : 0);
		item.addProperty("iscollection", isCollected(n, u) ? "1" : "0");
		return item;
	}

	/** 订阅列表里的资讯标上主题或品牌，供按类查看 */
	private static JsonObject labelled(JsonObject item, JsonObject target) {
		item.addProperty("typename", str(target, "name"));
		item.addProperty("typecode", str(target, "acskey"));
		return item;
	}

	private boolean isPicture(JsonObject n) {
		JsonObject m = menu(str(n, "menuid"));
		return m != null && m.get("menutemp").getAsInt() == 2;
	}

	private static boolean inList(String csv, String id) {
		return Arrays.asList(csv.split(",")).contains(id);
	}

	private static boolean matches(JsonObject n, String key) {
		if (empty(key)) {
			return true;
		}
		for (String field : new String[] { "title", "descr", "keywords", "tags", "typename" }) {
			if (str(n, field).contains(key.trim())) {
				return true;
			}
		}
		return false;
	}

	/** 分类和它的小类的 acskey；分类不存在时拒绝 */
	private Set<String> typeKeys(String id) {
		for (JsonObject g : list("types")) {
			List<JsonObject> subs = new ArrayList<JsonObject>();
			if (g.has("types")) {
				for (JsonElement e : g.getAsJsonArray("types")) {
					subs.add(e.getAsJsonObject());
				}
			}
			Set<String> keys = new HashSet<String>();
			if (id.equals(str(g, "acskey")) || id.equals(str(g, "typecode"))) {
				keys.add(str(g, "acskey"));
				for (JsonObject s : subs) {
					keys.add(str(s, "acskey"));
				}
				return keys;
			}
			for (JsonObject s : subs) {
				if (id.equals(str(s, "acskey")) || id.equals(str(s, "typecode"))) {
					keys.add(str(s, "acskey"));
					return keys;
				}
			}
		}
		throw new Refused("该分类不存在");
	}

	private static boolean ofTypes(JsonObject n, Set<String> types) {
		for (String t : str(n, "typeids").split(",")) {
			if (types.contains(t)) {
				return true;
			}
		}
		return false;
	}

	private JsonArray collected(JsonObject u) {
		JsonObject all = data().getAsJsonObject("collections");
		String id = str(u, "userid");
		if (!all.has(id)) {
			all.add(id, new JsonArray());
		}
		return all.getAsJsonArray(id);
	}

	private boolean isCollected(JsonObject n, JsonObject u) {
		return u != null && collected(u).contains(new JsonPrimitive(str(n, "acskey")));
	}

	private List<JsonObject> collectedNews(JsonObject u) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : collected(u)) {
			JsonObject n = news(e.getAsString());
			if (n != null) {
				r.add(0, n);
			}
		}
		return r;
	}

	/** operflag 1 主题，2 品牌 */
	private static String kind(String operflag) {
		if ("1".equals(operflag)) {
			return "subjects";
		}
		if ("2".equals(operflag)) {
			return "brands";
		}
		throw new Refused("参数错误：operflag");
	}

	private JsonObject target(String kind, String id) {
		return find(kind, "acskey", id);
	}

	private JsonObject brand(String id) {
		JsonObject b = find("brands", "acskey", id);
		return b != null ? b : find("brands", "brandid", id);
	}

	private static boolean about(JsonObject n, String kind, String id) {
		return inList(str(n, "subjects".equals(kind) ? "subjectids" : "brandids"), id);
	}

	private JsonArray subscribed(JsonObject u, String kind) {
		JsonObject all = data().getAsJsonObject("subscriptions");
		String id = str(u, "userid");
		if (!all.has(id)) {
			all.add(id, new JsonObject());
		}
		JsonObject mine = all.getAsJsonObject(id);
		if (!mine.has(kind)) {
			mine.add(kind, new JsonArray());
		}
		return mine.getAsJsonArray(kind);
	}

	private JsonObject withSubscribe(JsonObject t, JsonObject u, String kind) {
		JsonObject item = t.deepCopy();
		boolean on = u != null && subscribed(u, kind).contains(new JsonPrimitive(str(t, "acskey")));
		item.addProperty("issubscribe", on ? "1" : "0");
		return item;
	}
}
