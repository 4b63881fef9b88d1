/*
 * Drives a five-slot menu bar that lives in MainActivity's layout: it looks the slot views up by
 * id, fills them from a list of MenuModel and marks one slot selected. A tap on a slot first
 * highlights it with showMenu(int), then reports the slot number, 1 to 5, to
 * MainActivity.menuselect. The activity must be a MainActivity whose content view already holds
 * these ids, since the constructor casts it and binds the views straight away.
 */
package com.norrarix.shedian.util.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.main.MainActivity;
import com.norrarix.shedian.model.MenuModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FramentMenuBar implements View.OnClickListener{
	
	private LinearLayout ll_menu_bar;
	
	private LinearLayout ll_menu_item1;
	private LinearLayout ll_menu_item2;
	private LinearLayout ll_menu_item3;
	private LinearLayout ll_menu_item4;
	private LinearLayout ll_menu_item5;
	
	private ImageView im_menu1;
	private ImageView im_menu2;
	private ImageView im_menu3;
	private ImageView im_menu4;
	private ImageView im_menu5;
	
	private TextView tv_menu1;
	private TextView tv_menu2;
	private TextView tv_menu3;
	private TextView tv_menu4;
	private TextView tv_menu5;
	
	private MainActivity activity;
	
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader;
	
	/**
	 * Missing or failing icon addresses show ic_launcher; images are cached in memory and on disc
	 * and decoded as RGB_565, two bytes per pixel without alpha.
	 */
	public FramentMenuBar(Activity activity) {
		this.activity = (MainActivity) activity;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		imageLoader = ImageLoader.getInstance();
		
		// initViews must come first, since initEvents sets listeners on the views it found.
		// findViewById gives null for an id that is not in the layout, which would fail here.
		initViews();
		initEvents();		
	}	
	
	/**
	 * Highlights the given slot without calling menuselect, so the activity is not notified of
	 * this starting choice.
	 */
	public FramentMenuBar(Activity activity, int type) {
		this(activity);
		showMenu(type);
	}
	
	/**
	 * Hides all five slots first so that a shorter list leaves no stale items, then shows one slot
	 * per entry, in order. Entries beyond the fifth match no case and are ignored; a null list
	 * leaves the bar empty.
	 */
	public void initdata(List<MenuModel> menulist){
		ll_menu_item1.setVisibility(View.GONE);
		ll_menu_item2.setVisibility(View.GONE);
		ll_menu_item3.setVisibility(View.GONE);
		ll_menu_item4.setVisibility(View.GONE);
		ll_menu_item5.setVisibility(View.GONE);
		if(menulist != null){
			for (int i = 0; i < menulist.size(); i++) {
				switch (i) {
				case 0:
					ll_menu_item1.setVisibility(View.VISIBLE);
					tv_menu1.setText(menulist.get(i).getName());
					// The icon address is a fixed server prefix followed by the entry's getSpicurl
					// value.
					imageLoader.displayImage("http://images.example:8080/img"+menulist.get(i).getSpicurl(), im_menu1, options);
					break;				
				case 1:
					ll_menu_item2.setVisibility(View.VISIBLE);
					tv_menu2.setText(menulist.get(i).getName());
					imageLoader.displayImage("http://images.example:8080/img"+menulist.get(i).getSpicurl(), im_menu2, options);
					break;	
				case 2:
					ll_menu_item3.setVisibility(View.VISIBLE);
					tv_menu3.setText(menulist.get(i).getName());
					imageLoader.displayImage("http://images.example:8080/img"+menulist.get(i).getSpicurl(), im_menu3, options);
					break;
				case 3:
					ll_menu_item4.setVisibility(View.VISIBLE);
					tv_menu4.setText(menulist.get(i).getName());
					imageLoader.displayImage("http://images.example:8080/img"+menulist.get(i).getSpicurl(), im_menu4, options);
					break;
				case 4:
					ll_menu_item5.setVisibility(View.VISIBLE);
					tv_menu5.setText(menulist.get(i).getName());
					imageLoader.displayImage("http://images.example:8080/img"+menulist.get(i).getSpicurl(), im_menu5, options);
					break;
				}
					
			}						
		}
	}
	
	private void initViews(){
		ll_menu_bar = (LinearLayout) activity.findViewById(R.id.ll_menu_bar);
		
		ll_menu_item1 = (LinearLayout) activity.findViewById(R.id.ll_menu1);
		ll_menu_item2 = (LinearLayout) activity.findViewById(R.id.ll_menu2);
		ll_menu_item3 = (LinearLayout) activity.findViewById(R.id.ll_menu3);
		ll_menu_item4 = (LinearLayout) activity.findViewById(R.id.ll_menu4);
		ll_menu_item5 = (LinearLayout) activity.findViewById(R.id.ll_menu5);
		
		im_menu1 = (ImageView) activity.findViewById(R.id.im_menu1);
		im_menu2 = (ImageView) activity.findViewById(R.id.im_menu2);
		im_menu3 = (ImageView) activity.findViewById(R.id.im_menu3);
		im_menu4 = (ImageView) activity.findViewById(R.id.im_menu4);
		im_menu5 = (ImageView) activity.findViewById(R.id.im_menu5);
		
		tv_menu1 = (TextView) activity.findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) activity.findViewById(R.id.tv_menu2);
		tv_menu3 = (TextView) activity.findViewById(R.id.tv_menu3);
		tv_menu4 = (TextView) activity.findViewById(R.id.tv_menu4);
		tv_menu5 = (TextView) activity.findViewById(R.id.tv_menu5);
	}
	
	private void initEvents(){
		ll_menu_item1.setOnClickListener(this);
		ll_menu_item2.setOnClickListener(this);
		ll_menu_item3.setOnClickListener(this);
		ll_menu_item4.setOnClickListener(this);
		ll_menu_item5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The highlight comes before the callback, so the activity sees the new slot already
		// selected.
		switch (v.getId()) {
		case R.id.ll_menu1:
			showMenu(1);
			activity.menuselect(1);
			break;
		case R.id.ll_menu2:
			showMenu(2);
			activity.menuselect(2);
			break;
		case R.id.ll_menu3:
			showMenu(3);
			activity.menuselect(3);
			break;
		case R.id.ll_menu4:
			showMenu(4);
			activity.menuselect(4);
			break;
		case R.id.ll_menu5:
			showMenu(5);
			activity.menuselect(5);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears every slot before selecting one, so at most one slot is selected, and a type outside
	 * 1 to 5 leaves none selected. This overload changes only the selection; the no-argument
	 * showMenu and hideMenu change the whole bar's visibility.
	 */
	public void showMenu(int type){
		ll_menu_item1.setSelected(false);
		ll_menu_item2.setSelected(false);
		ll_menu_item3.setSelected(false);
		ll_menu_item4.setSelected(false);
		ll_menu_item5.setSelected(false);
		switch (type) {
		case 1:
			ll_menu_item1.setSelected(true);
			break;
		case 2:
			ll_menu_item2.setSelected(true);
			break;
		case 3:
			ll_menu_item3.setSelected(true);
			break;
		case 4:
			ll_menu_item4.setSelected(true);
			break;
		case 5:
			ll_menu_item5.setSelected(true);
			break;
		}
	}
	
	public void hideMenu(){
		ll_menu_bar.setVisibility(View.GONE);
	}
	
	public void showMenu(){
		ll_menu_bar.setVisibility(View.VISIBLE);
	}
}
