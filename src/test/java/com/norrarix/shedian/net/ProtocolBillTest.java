/*
 * Calls each ProtocolBill request against the inherited server and checks the typed result or the
 * server's failure message, using Calls to wait for each answer and to check the order of success
 * or fail, then finished. Requests pass either the RecordingActivity or its Calls as the callback,
 * and both record into the same Calls. Several tests change server state, such as codes,
 * passwords, collections and subscriptions, and read it back through later requests in the same
 * test, so the order of calls inside a test matters.
 */
package com.norrarix.shedian.net;

import static com.norrarix.shedian.net.Calls.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.AdInfoModel;
import com.norrarix.shedian.model.AdModel;
import com.norrarix.shedian.model.BrandInfoModel;
import com.norrarix.shedian.model.BrandModel;
import com.norrarix.shedian.model.BrandNewsModel;
import com.norrarix.shedian.model.BrandsModel;
import com.norrarix.shedian.model.FirstType;
import com.norrarix.shedian.model.MainContentModel;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.model.PictureListModel;
import com.norrarix.shedian.model.SysNoticeDetailModel;
import com.norrarix.shedian.model.SysNoticeModel;
import com.norrarix.shedian.model.TypeModel;
import com.norrarix.shedian.model.UpdataModel;
import com.norrarix.shedian.model.UserModel;
import com.norrarix.shedian.model.UserOderState;
import com.norrarix.shedian.net.bill.ProtocolBill;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Issue 3: each ProtocolBill call, made as the screens (a BaseProtocolActivity) or the widgets (a
 * ProcotolCallBack) make it, against the server stand-in, comes back typed or with the server's
 * message, and then to onTaskFinished.
 */
public class ProtocolBillTest extends ScreenTest {


	private final ProtocolBill bill = ProtocolBill.getInstance();
	private RecordingActivity activity;
	private Calls calls;

	@Before
	public void setUp() {
		// The activity's own Calls is used, so requests made with the activity as callback are
		// recorded there.
		activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
		calls = activity.calls;
	}

	/**
	 * Keeps the order of the models so the asserted lists also check the server's ordering.
	 */
	private static List<String> keys(List<NewsModel> news) {
		List<String> keys = new ArrayList<String>();
		for (NewsModel model : news) {
			keys.add(model.getAcskey());
		}
		return keys;
	}

	@Test
	public void loginAnswersTheUserOrTheServersMessage() {
		// Account u1001 with login type 01 is the one the server starts with.
		UserModel user = (UserModel) calls.succeeds(() -> bill.login(activity, "13800138000", "123456")).getResult();
		assertEquals("u1001", user.getUserid());
		assertEquals("01", user.getLogintype());
		assertEquals("密码错误", calls.fails(() -> bill.login(activity, "13800138000", "654321")));
		assertEquals("该手机号未注册", calls.fails(() -> bill.login(activity, "13900000000", "123456")));

		// 第三方登录第一次开户，之后是同一个账号
		UserModel sina = (UserModel) calls.succeeds(() -> bill.otherlogin(activity, "微博用户", "sina-42", "02")).getResult();
		UserModel again = (UserModel) calls.succeeds(() -> bill.otherlogin(activity, "微博用户", "sina-42", "02")).getResult();
		// The type 02 passed in comes back as the login type, and the given name becomes the user
		// name.
		assertEquals("02", sina.getLogintype());
		assertEquals("微博用户", sina.getUsername());
		assertEquals(sina.getUserid(), again.getUserid());
	}

	@Test
	public void registerAndResetNeedTheTextedCode() {
		String phone = "13911112222";
		// Type 1 asks for a registration code; the server keeps the code it sent, and getCode
		// reads it back.
		calls.succeeds(() -> bill.getCode(activity, phone, "1"));
		String code = server.getCode(phone);
		// A wrong code is picked so it differs from the real one: 111111 if the real code happens
		// to be 000000, otherwise 000000.
		String wrong = "000000".equals(code) ? "111111" : "000000";
		assertEquals("验证码错误", calls.fails(() -> bill.regist(activity, wrong, phone, "abcdef")));
		UserModel user = (UserModel) calls.succeeds(() -> bill.regist(activity, code, phone, "abcdef")).getResult();
		assertEquals(phone, user.getUsername());
		// Once registered, the phone can no longer ask for a registration code.
		assertEquals("该手机号已注册", calls.fails(() -> bill.getCode(activity, phone, "1")));

		// Type 2 asks for a reset code, which works only for a registered phone, as the last line
		// checks.
		calls.succeeds(() -> bill.getCode(activity, phone, "2"));
		String reset = server.getCode(phone);
		calls.succeeds(() -> bill.forgetPswd(activity, reset, phone, "ghijkl"));
		// The reset password is the one that now logs in.
		calls.succeeds(() -> bill.login(activity, phone, "ghijkl"));
		assertEquals("该手机号未注册", calls.fails(() -> bill.getCode(activity, "13700000000", "2")));
	}

	@Test
	public void changePasswordAndFeedback() {
		// Both failures come before the change because they rely on u1001's password still being
		// 123456; the login afterwards shows the new one took.
		assertEquals("原密码错误", calls.fails(() -> bill.changePswd(activity, "u1001", "000000", "abcdef")));
		assertEquals("用户不存在，请重新登录", calls.fails(() -> bill.changePswd(activity, "u9999", "123456", "abcdef")));
		calls.succeeds(() -> bill.changePswd(activity, "u1001", "123456", "abcdef"));
		calls.succeeds(() -> bill.login(activity, "13800138000", "abcdef"));

		calls.succeeds(() -> bill.feedBack(activity, "a@b.example", "图片加载慢"));
		// The server log shows what was submitted, in the form email：content.
		assertTrue(server.getLog().contains("反馈 a@b.example：图片加载慢"));
		assertEquals("请输入反馈内容", calls.fails(() -> bill.feedBack(activity, "a@b.example", "")));
	}

	@Test
	public void updateCheckOffersTheNewerVersion() {
		// The number passed is the app's current version code; with 1 the server answers isupdate
		// 1 and versioncode 2.
		UpdataModel update = (UpdataModel) calls.succeeds(() -> bill.chaeckUpdata(activity, 1)).getResult();
		assertEquals("1", update.getIsupdate());
		assertEquals("0", update.getQzupdate());
		assertEquals("2", update.getVersioncode());
		assertTrue(update.getUpdateurl().startsWith("http://api.example:8080/"));
		// chaeckUpdataNo with 2, the newest version, answers isupdate 0.
		UpdataModel none = (UpdataModel) calls.succeeds(() -> bill.chaeckUpdataNo(activity, 2)).getResult();
		assertEquals("0", none.getIsupdate());
	}

	@Test
	public void menusTypesBrandsAndAdsComeAsTypedLists() {
		List<MenuModel> menus = list(calls.succeeds(() -> bill.getMainMenus(activity)), MenuModel.class);
		List<String> shown = new ArrayList<String>();
		for (MenuModel menu : menus) {
			// Each menu becomes its code, isshow and menutemp run together, so one list checks all
			// three fields of all six menus in the server's order.
			shown.add(menu.getCode() + menu.getIsshow() + menu.getMenutemp());
		}
		assertEquals(Arrays.asList("ZX11", "MT12", "DY13", "BK14", "CL11", "GYWM04"), shown);

		// getTypes gets calls itself as the callback, as a widget would call it.
		List<FirstType> types = list(calls.succeeds(() -> bill.getTypes(calls)), FirstType.class);
		TypeModel sub = types.get(0).getTypes().get(0);
		assertEquals(TypeModel.class, sub.getClass());
		// Each nested TypeModel points back at its FirstType through parentid.
		assertEquals(types.get(0).getAcskey(), sub.getParentid());

		List<BrandsModel> brands = list(calls.succeeds(() -> bill.getBrands(calls)), BrandsModel.class);
		assertEquals("A", brands.get(0).getFirstChar());
		// Brands come grouped by first letter, the first group being A, with BrandModel elements
		// inside.
		assertEquals(BrandModel.class, brands.get(0).getBrands().get(0).getClass());

		assertEquals(2, list(calls.succeeds(() -> bill.getAds(activity)), AdModel.class).size());
		// Banners are filtered by menu: all three for menu 101 carry that menuid.
		List<AdInfoModel> banners = list(calls.succeeds(() -> bill.getNewAds(calls, "101")), AdInfoModel.class);
		assertEquals(3, banners.size());
		assertEquals("101", banners.get(0).getMenuid());
	}

	@Test
	public void newsByMenuTypeSearchAndBrandArePaged() {
		assertEquals(10, list(calls.succeeds(() -> bill.getMainNews(calls, activity, "101", 1)), NewsModel.class).size());
		// Menu 101 has 13 news items, split 10 on page 1 and 3 on page 2.
		assertEquals(3, list(calls.succeeds(() -> bill.getMainNews(calls, activity, "101", 2)), NewsModel.class).size());
		assertEquals("该栏目不存在", calls.fails(() -> bill.getMainNews(calls, activity, "999", 1)));

		// 文字页面的栏目给 HTML
		MainContentModel word = (MainContentModel) calls.succeeds(() -> bill.getMainContent(calls, "104")).getResult();
		assertTrue(word.getContent().contains("<a href="));
		// The same call works with the activity as callback; menu 106 gives the about page's HTML.
		MainContentModel about = (MainContentModel) calls.succeeds(() -> bill.getMainContent(activity, "106")).getResult();
		assertTrue(about.getContent().contains("关于奢店"));

		for (NewsModel news : list(calls.succeeds(() -> bill.getTypeNews(activity, "T01", 1)), NewsModel.class)) {
			// Asking for type T01 returns news of its sub-types T0101 to T0103.
			assertTrue(Arrays.asList("T0101", "T0102", "T0103").contains(news.getTypeids()));
		}
		// Search results come in the server's order, n012 before n013.
		assertEquals(Arrays.asList("n012", "n013"),
				keys(list(calls.succeeds(() -> bill.serchNews(activity, "安布琳", 1)), NewsModel.class)));
		// An empty keyword fails with the server's prompt rather than returning everything.
		assertEquals("请输入搜索关键字", calls.fails(() -> bill.serchNews(activity, "", 1)));

		// With user u1001 the brand header reports issubscribe 1, and the first page holds 10 news
		// items.
		BrandNewsModel brand = (BrandNewsModel) calls.succeeds(() -> bill.getBrandNews(activity, "B01", "u1001", 1)).getResult();
		assertEquals(BrandInfoModel.class, brand.getBrand().getClass());
		assertEquals("1", brand.getBrand().getIssubscribe());
		assertEquals(10, brand.getNewslist().size());
		assertEquals(NewsModel.class, brand.getNewslist().get(0).getClass());
	}

	@Test
	public void newsDetailCarriesPicturesAndCollectedState() {
		// For u1001, n001 is not collected and has three pictures, while n002 is already
		// collected.
		NewsDetailModel detail = (NewsDetailModel) calls.succeeds(() -> bill.getNewsDetail(activity, "n001", "u1001")).getResult();
		assertEquals(3, detail.getPiclist().size());
		assertEquals(PictureListModel.class, detail.getPiclist().get(0).getClass());
		assertEquals("0", detail.getIscollection());
		NewsDetailModel collected = (NewsDetailModel) calls.succeeds(() -> bill.getNewsDetail(activity, "n002", "u1001")).getResult();
		assertEquals("1", collected.getIscollection());
		// An unknown id fails even with a null user id.
		assertEquals("该资讯不存在", calls.fails(() -> bill.getNewsDetail(activity, "x", null)));
	}

	@Test
	public void collectingChangesTheCollectionLists() {
		// n005 is collected on top of n002, which u1001 had already collected.
		calls.succeeds(() -> bill.collectNews(activity, "n005", "u1001"));
		// The newly collected item is listed first.
		assertEquals(Arrays.asList("n005", "n002"),
				keys(list(calls.succeeds(() -> bill.getCollectNews(activity, 1, "u1001", 1, "")), NewsModel.class)));
		// The same call with 2 as its fourth argument lists only p001.
		assertEquals(Arrays.asList("p001"),
				keys(list(calls.succeeds(() -> bill.getCollectNews(activity, 1, "u1001", 2, "")), NewsModel.class)));
		assertEquals(Arrays.asList("n005", "n002"), keys(list(
				calls.succeeds(() -> bill.getCollectTypeNews(activity, "FS01", 1, "u1001", null)), NewsModel.class)));

		// Several keys can be removed in one call, joined with commas.
		calls.succeeds(() -> bill.discollectNews(activity, "n005,n002", "u1001"));
		// Both removals show on the first list, which comes back empty.
		assertTrue(list(calls.succeeds(() -> bill.getCollectNews(activity, 1, "u1001", 1, "")), NewsModel.class).isEmpty());
		assertEquals("该资讯不存在", calls.fails(() -> bill.collectNews(activity, "x", "u1001")));
	}

	@Test
	public void subscriptionsFeedTheSubscriptionPage() {
		// u1001 starts with the state flag set.
		assertTrue(((UserOderState) calls.succeeds(() -> bill.getUserState(activity, "u1001")).getResult()).isFlag());
		// Topic S01 comes first and is subscribed; the second topic is not.
		List<BrandInfoModel> topics = list(calls.succeeds(() -> bill.getSetBrands(activity, 1, "u1001", 1)), BrandInfoModel.class);
		assertEquals("S01", topics.get(0).getAcskey());
		assertEquals("1", topics.get(0).getIssubscribe());
		assertEquals("0", topics.get(1).getIssubscribe());

		// 订阅品牌后，订阅页按品牌列出它的资讯，标上品牌
		calls.succeeds(() -> bill.collectBrand(activity, 2, "u1001", "B03"));
		// After subscribing to B03, the news listed under the name filter are c001, c003 and p004,
		// each tagged with typecode B03.
		List<NewsModel> byBrand = list(calls.succeeds(
				() -> bill.getOrderNews(calls, activity, "MENU_DY", 1, "u1001", 2, "贝尔库")), NewsModel.class);
		assertEquals(Arrays.asList("c001", "c003", "p004"), keys(byBrand));
		assertEquals("B03", byBrand.get(0).getTypecode());
		// The per-brand list for B03 gives the same three items.
		assertEquals(3, list(calls.succeeds(() -> bill.getorderTypeNews(activity, "B03", 1, "u1001", "", "2")),
				NewsModel.class).size());

		calls.succeeds(() -> bill.discollectBradn(activity, "B03", "u1001", 2));
		// Unsubscribing twice fails the second time with the not-subscribed message.
		assertEquals("您还没有订阅", calls.fails(() -> bill.discollectBradn(activity, "B03", "u1001", 2)));
		// Without the name filter, the subscription list no longer holds c001 once B03 is dropped.
		assertFalse(keys(list(calls.succeeds(() -> bill.getOrderNews(calls, activity, "MENU_DY", 1, "u1001", 2, "")),
				NewsModel.class)).contains("c001"));
	}

	@Test
	public void noticesArePagedAndOpen() {
		// Eleven notices in all: 10 on page 1 and 1 on page 2.
		assertEquals(10, list(calls.succeeds(() -> bill.getSysNotices(activity, 1)), SysNoticeModel.class).size());
		assertEquals(1, list(calls.succeeds(() -> bill.getSysNotices(activity, 2)), SysNoticeModel.class).size());
		SysNoticeDetailModel notice = (SysNoticeDetailModel) calls.succeeds(() -> bill.getSysNoticeDetail(activity, "N01")).getResult();
		// The notice body is HTML containing a link.
		assertTrue(notice.getContent().contains("<a href="));
		assertEquals("该通知不存在", calls.fails(() -> bill.getSysNoticeDetail(activity, "N99")));
	}
}
