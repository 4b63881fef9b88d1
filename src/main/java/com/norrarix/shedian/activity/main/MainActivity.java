/*
 * Drives the home screen: a sliding left menu over a center pager whose pages are built from the
 * main-menu list requested through ProtocolBill. findIds binds the views, then initViews wires the
 * listeners and sends the menu request. The reply arrives in onTaskSuccess, or in onTaskFail,
 * which rebuilds the same pages from menus read through Data.MainMenu. The page list, its adapter
 * and the current page position are shared by the pager listener, changeMenuState and
 * onActivityResult. The visibility of ll_yinying doubles as the record of whether the left menu is
 * open.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.activity.user.UserCenterActivity;
import com.norrarix.shedian.content.Data;
import com.norrarix.shedian.manager.LeftManager;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.UserOderState;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.SPUtil;
import com.norrarix.shedian.util.widget.FramentMenuBar;
import com.norrarix.shedian.util.widget.HomePage;
import com.norrarix.shedian.util.widget.LeftBrandWidget;
import com.norrarix.shedian.util.widget.LeftTypeWidget;
import com.norrarix.shedian.util.widget.SlidingMenu;
import com.norrarix.shedian.util.widget.adapter.HomePageAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives every click on the home screen through the single onClick switch, and receives request
 * replies through the onTaskSuccess and onTaskFail callbacks.
 */
public class MainActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private SlidingMenu sl_menu;
	private ImageView im_left, im_serch, im_user, im_about_icon;
	private HomePage viewpage_home;
	private FramentMenuBar menubar;
	private LinearLayout ll_left, ll_left_type1, ll_left_type2, ll_about,
			ll_bottom_user, ll_bottom_reservation;
	private RelativeLayout ll_type1, ll_type2;
	private RelativeLayout rl_center;
	private LinearLayout ll_yinying, ll_center;
	private TextView tv_center_nodata;
	private TextView tv_about_name;
	private List<MenuModel> list;
	private HomePageAdapter adapter;
	private LeftManager mLeftManager;
	/**
	 * Zero-based index of the selected pager page, kept so that onActivityResult can find the page
	 * that started an order screen.
	 */
	private int position;
	/**
	 * Hidden menu entry opened by the about row; it stays null until a menu list containing it has
	 * been processed.
	 */
	private MenuModel aboutMenuModel;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	
	private TextView leftTopType;
	private TextView leftTopBrand;
	
	/**
	 * The layout resource goes to the base class, which inflates it before findIds and initViews
	 * run.
	 */
	public MainActivity() {
		super(R.layout.activity_main);
	}

	@Override
	public void findIds() {
		sl_menu = (SlidingMenu) findViewById(R.id.sl_menu);
		im_left = (ImageView) findViewById(R.id.im_left);
		im_user = (ImageView) findViewById(R.id.im_user);
		im_serch = (ImageView) findViewById(R.id.im_serch);
		viewpage_home = (HomePage) findViewById(R.id.viewpage_home);
		// The menu bar is created with the activity instead of being looked up by id like the
		// other views.
		menubar = new FramentMenuBar(this);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		rl_center = (RelativeLayout) findViewById(R.id.rl_center);
		ll_left_type1 = (LinearLayout) findViewById(R.id.ll_left_type1);
		ll_left_type2 = (LinearLayout) findViewById(R.id.ll_left_type2);
		ll_type1 = (RelativeLayout) findViewById(R.id.ll_type1);
		ll_type2 = (RelativeLayout) findViewById(R.id.ll_type2);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_bottom_user = (LinearLayout) findViewById(R.id.ll_user_center);
		ll_bottom_reservation = (LinearLayout) findViewById(R.id.ll_reservation);
		ll_yinying = (LinearLayout) findViewById(R.id.ll_yinying);
		ll_center = (LinearLayout) findViewById(R.id.ll_center);
		tv_center_nodata = (TextView) findViewById(R.id.tv_center_nodata);
		im_about_icon = (ImageView) findViewById(R.id.im_about_icon);
		tv_about_name = (TextView) findViewById(R.id.tv_about_name);
		leftTopType = (TextView)findViewById(R.id.left_type);
		leftTopBrand = (TextView)findViewById(R.id.left_brand);
	}

	@Override
	public void initViews() {
		mLeftManager = new LeftManager(this);
		// The left panel and the center panel are handed to the sliding menu together with the
		// pager, so the menu can coordinate their movement with page swipes.
		sl_menu.addViews(ll_left, rl_center);
		sl_menu.setViewPage(viewpage_home);
		sl_menu.setActivity(this);
		ll_left_type1.setOnClickListener(this);
		// The first left tab starts selected, matching the ll_type1/ll_type2 visibility that
		// onClick sets when that tab is tapped.
		ll_left_type1.setSelected(true);
		ll_left_type2.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_bottom_user.setOnClickListener(this);
		ll_bottom_reservation.setOnClickListener(this);
		im_left.setOnClickListener(this);
		im_serch.setOnClickListener(this);
		im_user.setOnClickListener(this);

		// The detector must exist before the touch listener below runs, because that listener
		// forwards each event to it.
		gestureDetector = new GestureDetector(this, onGestureListener);
		ll_yinying.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		ll_yinying.setOnClickListener(this);
		tv_center_nodata.setOnClickListener(this);

		list = new ArrayList<>();

		viewpage_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				// Stored before changeMenuState runs, so a result coming back from an order screen
				// refers to the page that was showing.
				position = postion;
				changeMenuState(postion);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// A single drawable covers loading, empty-URI and failed states. RGB_565 halves the memory
		// per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.im_about_icon)
				.showImageForEmptyUri(R.drawable.im_about_icon)
				.showImageOnFail(R.drawable.im_about_icon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();

		// The instances are not stored; they are built only with this activity.
		new LeftTypeWidget(this);
		new LeftBrandWidget(this);
		
		// Menus load asynchronously; tapping tv_center_nodata repeats this request when no pages
		// have been built.
		ProtocolBill.getInstance().getMainMenus(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			// An overlay that is visible means the left menu is open, so the button closes the
			// menu when it is open and opens it otherwise.
			if (ll_yinying.getVisibility() == View.VISIBLE) {
				sl_menu.showContent();
				ll_yinying.setVisibility(View.GONE);
			} else {
				sl_menu.showLeftView();
				ll_yinying.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.im_user:
		case R.id.ll_user_center:
			JumpToActivity(UserCenterActivity.class);
			break;
		case R.id.im_serch:
			JumpToActivity(SerchActivity.class);
			break;
		case R.id.tv_center_nodata:
			ProtocolBill.getInstance().getMainMenus(this);
			break;
		case R.id.ll_yinying:
			sl_menu.showContent();
			ll_yinying.setVisibility(View.GONE);
			break;
		case R.id.ll_left_type1:
			MobclickAgent.onEvent(this, "left_category");
			ll_left_type1.setSelected(true);
			ll_left_type2.setSelected(false);
			// INVISIBLE keeps the hidden panel's layout space, so switching tabs does not reflow
			// the left menu.
			ll_type1.setVisibility(View.VISIBLE);
			ll_type2.setVisibility(View.INVISIBLE);
			
			leftTopType.setSelected(true);
			leftTopBrand.setSelected(false);
			break;
		case R.id.ll_left_type2:
			MobclickAgent.onEvent(this, "left_theme");
			ll_left_type1.setSelected(false);
			ll_left_type2.setSelected(true);
			ll_type2.setVisibility(View.VISIBLE);
			ll_type1.setVisibility(View.INVISIBLE);
			
			leftTopType.setSelected(false);
			leftTopBrand.setSelected(true);
			break;
		case R.id.ll_reservation:
			JumpToActivity(NewWapActivity.class, "http://www.app.example/m/booking/searchbooking");
			break;
		case R.id.ll_about:
			JumpToActivity(AboutActivity.class, aboutMenuModel);
			break;
		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user icon shows its marked variant when the stored update flag is set or the stored
		// count is positive, for example a count of 3.
		int mub = SPUtil.getInt("key_num");
		if(SPUtil.getBoolean("key_updata") || mub > 0){
			im_user.setImageResource(R.drawable.im_home_title_user_has);
		}else{
			im_user.setImageResource(R.drawable.im_home_title_user_no);
		}
	}

	private GestureDetector gestureDetector = null;
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A negative horizontal distance is a fling to the left, such as from x=300 to x=100
			// (distance -200), and it closes the menu. A rightward fling does nothing.
			if (e2.getX() - e1.getX() < 0) {
				sl_menu.showContent();
				ll_yinying.setVisibility(View.GONE);
			}
			// Returning true for every fling consumes it, even when the menu stays open.
			return true;
		}
	};

	/**
	 * Lets other code hide or show the overlay so it keeps matching the sliding menu's state.
	 */
	public void setYingyinVisibility(int visibility) {
		ll_yinying.setVisibility(visibility);
	}

	private void changeMenuState(int postion) {
		Map<String, String> map = new HashMap<>();
		map.put("栏目", list.get(postion).getName());
		MobclickAgent.onEvent(this, "column", map);
		// The menu bar counts from 1 and the pager from 0, so page 2 highlights entry 3.
		menubar.showMenu(postion + 1);
		// Guests who land on an order-template page are sent to OrderSetActivity. The result
		// returns to onActivityResult under ORDER_TYPE_THEME.
		if (getNowUser() == null
				&& TYPE_ORDER == list.get(postion).getMenutemp()) {
			JumpToActivityForResult(OrderSetActivity.class,
					MainOrderType.ORDER_TYPE_THEME, MainOrderType.ORDER_TYPE_THEME);
		}
	}

	/**
	 * 调整下方菜单
	 */
	public void menuselect(int type) {
		// Inverse of the offset in changeMenuState: menu entry 1 selects page 0.
		viewpage_home.setCurrentItem(type - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page is looked up by the stored position and cast to MainOrderType before the
		// request code is checked.
		MainOrderType mainOrderType = (MainOrderType) adapter.getViewModels()
				.get(position);
		switch (requestCode) {
		case MainOrderType.ORDER_TYPE_THEME:
		case MainOrderType.ORDER_TYPE_BRAND:
			if (resultCode == RESULT_OK) {
				// The returned intent carries an int "flag", which the page uses to refresh
				// itself.
				int flag = data.getExtras().getInt("flag");
				mainOrderType.refreshOnActivityResult(flag);
			}
			break;
		}

	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_main_menu".equals(result.getRequest_code())) {
			List<MenuModel> temp = (List<MenuModel>) result.getResult();
			// The list is emptied before the null check, so a null result leaves no pages in the
			// list.
			list.clear();
			if (temp == null) {
				return;
			}
			
			// The manager receives the full reply, hidden entries included, before filtering.
			mLeftManager.batchUpdateMainMenu(temp);
			
			// Only menus whose isshow is "1" become pages. A hidden menu with code "GYWM" is kept
			// as the target of the about entry, which then shows with its icon and name.
			for (MenuModel menuModel : temp) {
				if("1".equals(menuModel.getIsshow())){
					list.add(menuModel);
				}else{
					if("GYWM".equals(menuModel.getCode())){
						ll_about.setVisibility(View.VISIBLE);
						aboutMenuModel = menuModel;
						imageLoader.displayImage("http://m.app.example:8080/shed" + menuModel.getSpicurl(), im_about_icon, options);
						tv_about_name.setText(aboutMenuModel.getName());
					}
				}
			}
			// When every menu is hidden, no adapter is set and the no-data text is left as it was.
			if (list.size() > 0) {
				tv_center_nodata.setVisibility(View.INVISIBLE);
				ll_center.setVisibility(View.VISIBLE);
				// The menu bar is filled first, then the pager gets a new adapter, then entry 1 is
				// highlighted to match page 0.
				menubar.initdata(list);
				adapter = new HomePageAdapter(this, list);
				viewpage_home.setAdapter(adapter);
				menubar.showMenu(1);
			}
		} else if ("rq_get_news_detail".equals(result.getRequest_code())) {
			NewsDetailModel detail = (NewsDetailModel) result.getResult();
			JumpToActivity(PictureShowDetailActivity.class, detail);
		} else if ("rq_get_order_state".endsWith(result.getRequest_code())) {
			UserOderState orderstate = (UserOderState) result.getResult();
			// A false flag in the order state sends the user to OrderSetActivity.
			if (!orderstate.isFlag()) {
				JumpToActivity(OrderSetActivity.class);
			}
		}

	}

	@Override
	public void onTaskFail(BaseModel result) {
		// The base class handles the failure first; the main-menu fallback below runs afterwards.
		super.onTaskFail(result);
		
		if("rq_get_main_menu".equals(result.getRequest_code())){
			// A failed menu request falls back to the menus that Data.MainMenu returns for this
			// context.
			ArrayList<Data.MainMenu> arrayList = Data.MainMenu.queryMainMenuList(this);
			// Unlike the success path, the list is left unchanged when no menus are returned.
			if(arrayList == null){
				return;
			}
			list.clear();
			// The rows are converted to MenuModel so that the filtering, the about entry and the
			// page setup below follow the same rules as a successful reply.
			List<MenuModel> temp = parseList(arrayList);
			for (MenuModel menuModel : temp) {
				if("1".equals(menuModel.getIsshow())){
					list.add(menuModel);
				}else{
					if("GYWM".equals(menuModel.getCode())){
						ll_about.setVisibility(View.VISIBLE);
						aboutMenuModel = menuModel;
						imageLoader.displayImage("http://m.app.example:8080/shed" + menuModel.getSpicurl(), im_about_icon, options);
						tv_about_name.setText(aboutMenuModel.getName());
					}
				}
			}
			if (list.size() > 0) {
				tv_center_nodata.setVisibility(View.INVISIBLE);
				ll_center.setVisibility(View.VISIBLE);
				menubar.initdata(list);
				adapter = new HomePageAdapter(this, list);
				viewpage_home.setAdapter(adapter);
				menubar.showMenu(1);
			}
		}
	}

	/**
	 * Copies each Data.MainMenu field into a new MenuModel in the same order as the input, so an
	 * empty input gives an empty list.
	 */
	private List<MenuModel> parseList(ArrayList<Data.MainMenu> arrayList) {
		List<MenuModel> modelList = new ArrayList<>();
		
		for(Data.MainMenu mainMenu : arrayList){
			MenuModel menuModel = new MenuModel();
			menuModel.setAcskey(mainMenu.getAcsKey());
			menuModel.setCode(mainMenu.getCode());
			menuModel.setDescr(mainMenu.getDescr());
			// The row's show value becomes isshow, the field that decides whether a menu gets a
			// page.
			menuModel.setIsshow(mainMenu.getShow());
			menuModel.setMenuid(mainMenu.getMenuId());
			menuModel.setMenutemp(mainMenu.getMenuTemp());
			menuModel.setName(mainMenu.getName());
			menuModel.setOrderby(mainMenu.getOrderBy());
			menuModel.setSpicurl(mainMenu.getSpicUrl());
			menuModel.setStatus(mainMenu.getStatus());
			menuModel.setType(mainMenu.getType());
			menuModel.setShowcode(mainMenu.getShowCode());
			modelList.add(menuModel);
		}
		
		return modelList;
	}
}
