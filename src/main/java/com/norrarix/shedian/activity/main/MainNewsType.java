/*
 * Drives one news tab: it fills a multi-column, pull-to-refresh list with pages of news for a menu
 * id and, when the menu allows ads, shows a looping banner pager above the list. The constructor
 * builds the views, then asks ProtocolBill for page 1 and, for ad menus, for the ads. Both answers
 * come back through onTaskSuccess or onTaskFail, which tell them apart by request code. The page
 * field is shared by every news request: pull-down and the no-data label reset it to 1, reaching
 * the end of the list raises it, and a failed later page lowers it again. When a first page fails,
 * the list is rebuilt from Data.ImageCache rows stored under the menu id.
 */
package com.norrarix.shedian.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.ApplicationEx;
import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.content.Data;
import com.norrarix.shedian.manager.LeftManager;
import com.norrarix.shedian.model.AdInfoModel;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.adapter.HomeNewsListAdapter;
import com.norrarix.shedian.util.widget.multicolumn.MultiColumnListView;
import com.norrarix.shedian.util.widget.multicolumn.MulticolumPullToRefreshView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AbsListView;
import com.norrarix.shedian.util.widget.multicolumn.PLA_AdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for clicks, network callbacks, item clicks and scrolling, so every
 * callback reads and writes the same fields below.
 */
public class MainNewsType implements View.OnClickListener, ProcotolCallBack, PLA_AdapterView.OnItemClickListener,
        PLA_AbsListView.OnScrollListener {

    private MulticolumPullToRefreshView pull_refresh_view;
    private MultiColumnListView list_view;
    private ProgressBar web_process;
    private HomeNewsListAdapter adapter;
    private List<NewsModel> listdata;
    private TextView tv_nodata;
    /**
     * Page number of the newest news request; 1 means the list is rebuilt, and higher values
     * append to it.
     */
    private int page = 1;
    /**
     * Footer row added below the list; it starts hidden and is hidden again after a later page
     * arrives.
     */
    private TextView textView;
    /**
     * Adapter position of the last visible row, updated by onScroll and compared in
     * onScrollStateChanged.
     */
    private int lastVisibleIndex;
    private BaseActivity activity;
    private String menuId;
    private View headview;
    private LeftManager mLeftManager;
    /**
     * Ads flag from the menu; any value other than null or "0" turns on both the banner header and
     * the ads request.
     */
    private String isAd;
    private MenuModel menumodel;
    private FrameLayout frameLayout;
    private View view;

    /**
     * isAd and menuId must be set before initView, which reads isAd to decide on the header. The
     * views must exist before the requests, because their callbacks touch them.
     */
    public MainNewsType(BaseActivity activity, View view, MenuModel menumodel) {
        this.activity = activity;
        this.view = view;
        this.menumodel = menumodel;
        mLeftManager = new LeftManager(activity);
        menuId = menumodel.getMenuid();
        isAd = menumodel.getIsadsen();
        initView();
        initEvents();
        ProtocolBill.getInstance().getMainNews(this, activity, menuId, page);
        if (isAd != null && !isAd.equals("0")) {
            ProtocolBill.getInstance().getNewAds(this, menuId);
        }
    }

    /**
     * Builds the adapter over listdata, so later edits to listdata followed by
     * notifyDataSetChanged update the list. The header, when present, and the footer are attached
     * before the adapter is set, and the list stays hidden until the first page arrives.
     */
    private void initView() {
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        web_process = (ProgressBar) view.findViewById(R.id.web_process);
        list_view = (MultiColumnListView) view.findViewById(R.id.list_view);
        pull_refresh_view = (MulticolumPullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        listdata = new ArrayList<NewsModel>();
        adapter = new HomeNewsListAdapter(activity, listdata);
        textView = new TextView(activity);
        textView.setLayoutParams(new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 15, 0, 15);
        textView.setText("加载中...");
        textView.setVisibility(View.GONE);
        if (isAd != null && !isAd.equals("0")) {
            hasHead = true;
            initHeadImage();
        }
        list_view.addFooterView(textView);
        list_view.setVisibility(View.GONE);
        list_view.setAdapter(adapter);
        list_view.setOnScrollListener(this);
        adsList = new ArrayList<AdInfoModel>();
    }

    private ViewPagerAdapter adsAdapter;
    private List<AdInfoModel> adsList;

    private void initEvents() {
        tv_nodata.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
        pull_refresh_view.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MulticolumPullToRefreshView view) {
                refershData();
            }
        });
        // Pulling up with an empty list starts over at page 1 instead of asking for page 2.
        pull_refresh_view.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(MulticolumPullToRefreshView view) {
                if (listdata.size() == 0) {
                    refershData();
                } else {
                    loadmoreData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        refershData();
    }
    /**
     * Setting page to 1 makes onTaskSuccess clear the list and reload it rather than append to it.
     */
    private void refershData() {
        page = 1;
        tv_nodata.setVisibility(View.INVISIBLE);
        ProtocolBill.getInstance().getMainNews(this, activity, menuId, page);
    }


    /**
     * page is raised before the request so the answer is handled as an append; onTaskFail lowers
     * it again if this request fails.
     */
    private void loadmoreData() {
        page++;
        list_view.setVisibility(View.VISIBLE);
        ProtocolBill.getInstance().getMainNews(this, activity, menuId, page);
    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        List<NewsModel> templist;
        if ("rq_get_new_ads".equals(result.getRequest_code())) {
            @SuppressWarnings("unchecked") List<AdInfoModel> list = (List<AdInfoModel>) result.getResult();
            adsList.clear();
            // An empty ads answer leaves headFlag false, which stops the timer from advancing the
            // pager.
            if (list != null && list.size() > 0) {
                headFlag = true;
                adsList.addAll(list);
                initHead();
                // The data must be set before setAdapter, because instantiateItem reads the list
                // and takes each position modulo its size, which needs at least one ad.
                adsAdapter.setData(adsList);
                viewPager.setAdapter(adsAdapter);
                // Starting far from 0 on an adapter of Integer.MAX_VALUE pages lets the user swipe
                // backward as well as forward. The ad shown is the position modulo the ad count;
                // for example, 3 ads gives 499 % 3 = 1.
                viewPager.setCurrentItem(499);
            } else {
                headFlag = false;
            }
        } else {
            // Ends the pull-down or pull-up spinner whatever the answer holds.
            pull_refresh_view.setReset();
            templist = (List<NewsModel>) result.getResult();
            if (page == 1) {
                listdata.clear();
                adapter.notifyDataSetChanged();
                if (templist == null || templist.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    web_process.setVisibility(View.INVISIBLE);
                } else {
                    // Hands the first page and menuId to mLeftManager; onTaskFail later rebuilds a
                    // first page from Data.ImageCache rows queried by the same menuId.
                    mLeftManager.batchUpdateImageCache(templist, menuId);
                    web_process.setVisibility(View.INVISIBLE);
                    listdata.addAll(templist);
                    adapter.notifyDataSetChanged();
                    pull_refresh_view.setVisibility(View.VISIBLE);
                    list_view.setVisibility(View.VISIBLE);
                }
            } else {
                if (templist != null && templist.size() != 0) {
                    listdata.addAll(templist);
                    adapter.notifyDataSetChanged();
                    // Hides the footer one second after the new items are shown.
                    list_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textView.setVisibility(View.GONE);

                        }
                    }, 1000);
                } else {
                    // An empty later page ends with a toast and leaves the list unchanged.
                    activity.showToast("没有更多数据");
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onTaskFail(BaseModel result) {
        pull_refresh_view.setReset();
        if (page == 1) {
            listdata.clear();
            ArrayList<Data.ImageCache> list = Data.ImageCache.queryImageCacheWithId(activity, menuId);
            if (null != list) {
                // Each rebuilt item carries only the key, title, image size and image url taken
                // from its cached row.
                List<NewsModel> templist = parseList(list);
                web_process.setVisibility(View.INVISIBLE);
                listdata.addAll(templist);
                adapter.notifyDataSetChanged();
                pull_refresh_view.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.VISIBLE);
            } else {
                list_view.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
                web_process.setVisibility(View.INVISIBLE);
            }
        } else {
            // The failed page is asked for again by the next load-more.
            if ("rq_get_main_news".equals(result.getRequest_code())) {
                page--;
            }
            // error_msg is preferred; when it is empty the error value is shown instead, and
            // appending the empty string turns either one into text.
            if (TextUtils.isEmpty(result.getError_msg())) {
                activity.showToast(result.getError() + "");
            } else {
                activity.showToast(result.getError_msg() + "");
            }
        }
    }

    /**
     * Cached heights and widths are stored as text and must parse as integers, because
     * Integer.parseInt throws otherwise.
     */
    private List<NewsModel> parseList(ArrayList<Data.ImageCache> list) {
        List<NewsModel> newsModelList = new ArrayList<NewsModel>();
        for (Data.ImageCache ic : list) {
            NewsModel newsModel = new NewsModel();
            newsModel.setAcskey(ic.getAcsKey());
            newsModel.setTitle(ic.getTitle());
            newsModel.setSpicheight(Integer.parseInt(ic.getSpicHeight()));
            newsModel.setSpicwidth(Integer.parseInt(ic.getSpicWidth()));
            newsModel.setSpicurl(ic.getSpicUrl());
            newsModelList.add(newsModel);
        }
        return newsModelList;
    }


    @Override
    public void onTaskFinished(String resuestCode) {

    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // With the banner header attached, the header occupies list position 0, so data items are
        // shifted by one. The banner row itself opens nothing.
        if (hasHead && position == 0) {
            return;
        }
        if (hasHead) {
            activity.JumpToActivity(NewsDetailActivity.class, listdata.get(position - 1));
        } else {
            activity.JumpToActivity(NewsDetailActivity.class, listdata.get(position));
        }
    }


    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // 0: scrolling has stopped
        if (scrollState == SCROLL_STATE_IDLE) {
            // The footer sits after the items and the banner header, e.g. 10 items, no header,
            // with first 5 and 6 visible gives 5 + 6 - 1 = 10. That is when the next page is
            // requested.
            if (lastVisibleIndex == adapter.getCount() + (hasHead ? 1 : 0) && !pull_refresh_view.isFooterRefreshing()) {
                // Marks the footer as refreshing first, so another idle event at the end does not
                // request again while this page loads.
                pull_refresh_view.footerRefreshing();
                loadmoreData();
            }
        }
    }

    /**
     * Set in initView when the banner header is attached; it shifts item positions by one.
     */
    private boolean hasHead;
    /**
     * True only after a non-empty ads answer; the timer advances the pager only while it is set.
     */
    private boolean headFlag;

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 5 with 6 visible gives 10. The footer and any header count as rows
        // here.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    private ViewPager viewPager;
    private LinearLayout ll_point;

    private ArrayList<ImageView> imageViews;
    private GestureDetector mGestureDetector;
    /**
     * Banner height in pixels, one third of the value returned by ApplicationEx getmHeight.
     */
    private int frameheight;

    int i;

    /**
     * Adds one indicator dot per loaded ad to ll_point and keeps the dots in imageViews in ad
     * order, so dot i matches ad i.
     */
    void initPoint() {
        imageViews = new ArrayList<ImageView>();
        for (i = 0; i < adsList.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.drawable.indicator);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            ll_point.addView(imageView, layoutParams);
            imageViews.add(imageView);
        }
    }

    void initPagerChild() {
        // For example, a getmHeight of 1920 gives a 640-pixel banner.
        frameheight = ApplicationEx.getInstance().getmHeight() / 3;
        initPoint();
    }

    public View getHeadview() {
        return headview;
    }

    @SuppressLint("InflateParams")
    void initHeadImage() {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headview = layoutInflater.inflate(R.layout.head_image, null);
        viewPager = (ViewPager) headview.findViewById(R.id.viewpager);
        ll_point = (LinearLayout) headview.findViewById(R.id.ll_point);
        frameLayout = (FrameLayout) headview.findViewById(R.id.fl_main);
        // Each ad image url is this prefix followed by that ad's spicurl.
        adsAdapter = new ViewPagerAdapter("http://ads.example:8080/shed");
        list_view.addHeaderView(headview);
        list_view.setViewPager(viewPager);
        /*自动滚动*/
        timer = new Timer(true);
        // Runs on a daemon timer thread, so each tick is posted to the UI thread before touching
        // the pager. It advances one page every 8 seconds after an initial 8-second delay, and
        // only once ads have loaded (headFlag), until the banner leaves the window.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A banner that has left the window (no window token), its page or screen
                        // destroyed, stops the timer.
                        if (headview.getWindowToken() == null) {
                            timer.cancel();
                            return;
                        }
                        if (headFlag) {
                            int now = viewPager.getCurrentItem();
                            viewPager.setCurrentItem(now + 1);
                        }
                    }
                });
            }
        }, 8000, 8000);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean isScrolled = false;

            @Override
            public void onPageSelected(int position) {
                // Maps the endless page position back to an ad; for example, page 500 with 3 ads
                // lights dot 2.
                int reality_pos = position % adsList.size();
                draw_Point(reality_pos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int status) {


            }
        });
        mGestureDetector = new GestureDetector(activity, onGestureListener);
        // The touch listener returns the detector's result, and a true result means the event
        // counts as consumed by this listener.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Reports a fling as handled only when it ends at the same x where it began; every
            // other fling returns false.
            if (e2.getX() - e1.getX() == 0) {
                return true;
            }
            return false;
        }

    };

    /**
     * adsList must be filled first, since the dots are built from it and dot 0 is lit before the
     * banner frame is sized.
     */
    void initHead() {
        initPagerChild();
        draw_Point(0);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = frameheight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        frameLayout.setLayoutParams(layoutParams);
    }


    /*点*/
    private void draw_Point(int index) {
        // Resets every dot before lighting one, so exactly one dot shows focus; index must be
        // below the dot count.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(R.drawable.indicator);
        }
        imageViews.get(index).setImageResource(R.drawable.indicator_focused);
    }

    /**
     * Scales uniformly so the result is width pixels wide with the aspect ratio kept; for example,
     * a 400x200 bitmap with width 800 gives a scale of 2.0 and an 800x400 result.
     */
    Bitmap getBitmap(Bitmap bitmap, int width) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = (float) width / w;
        matrix.postScale(scale, scale);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return resizedBitmap;
    }

    private LayoutInflater layoutInflater;
    private Timer timer;

    @SuppressLint("UseSparseArrays")
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;
        private List<AdInfoModel> list;
        private String imgUrl;

        public ViewPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        public ViewPagerAdapter(String imgUrl) {
            super();
            this.imgUrl = imgUrl;
            // Every page shows the same default icon while loading, for an empty uri and on
            // failure, and images are cached in memory and on disk with RGB_565 pixels.
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.im_list_default_icon) // 加载图片时的图片
                    .showImageForEmptyUri(R.drawable.im_list_default_icon) // 没有图片资源时的默认图片
                    .showImageOnFail(R.drawable.im_list_default_icon) // 加载失败时的图片
                    .cacheInMemory(true).// 启用内存缓存
                    cacheOnDisc(true).// 启用外存缓存
                    bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader = ImageLoader.getInstance();
        }

        public void setData(List<AdInfoModel> list) {
            this.list = list;
        }

        public int getListCount() {
            return list.size();
        }

        public List<AdInfoModel> getData() {
            return list;
        }


        /**
         * 获得当前界面数
         */
        @Override
        public int getCount() {
            // A near-endless count lets the pager loop, and instantiateItem folds each position
            // back onto the ad list.
            return Integer.MAX_VALUE;
        }

        /**
         * 从预加载的view移除
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem, which adds the ImageView it returns to the container.
            container.removeView((View) object);
        }

        /**
         * 外部与内部的view映射 外部（界面显现的位置）可以自己设置位置规则
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the view itself, so identity decides the
            // match.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a new ImageView for every position instead of reusing one, filling the pager
            // and stretched with FIT_XY on a black background.
            ImageView imageView = new ImageView(activity);
            android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(Color.BLACK);
            imageLoader.displayImage(imgUrl + list.get(position % list.size()).getSpicurl(), imageView, options);
            container.addView(imageView);
            return imageView;
        }
    }
}
