/*
 * Runs once per process start to set up services the whole app relies on, then hands them out
 * through a static instance. onCreate stores the instance, starts the sharing SDK and push
 * registration, reads screen size and density, and creates the storage folders named in AppConfig.
 * It then points the image loader's disk cache at one of those folders and opens a writable
 * database. Other code reads the metrics and the database through getters and shares objects
 * through a string-keyed in-memory cache.
 */
package com.norrarix.shedian;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.ShareSDK;

import com.norrarix.shedian.data.IMSDKDBHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApplicationEx extends Application{
	/**
	 * Null until onCreate runs, so getInstance returns null if it is called before the application
	 * object is created.
	 */
	private static ApplicationEx mApplication = null;
	
	private SQLiteDatabase mDataBase;
	
	/**
	 * Entries stay until removeCache is called or the process ends; there is no size limit or
	 * eviction.
	 */
	private Map<String, Object> mHardCache = new HashMap<String, Object>();
	
	private float mDensity;
	
	public static ApplicationEx getInstance(){
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}
	
	private void initApp(){
		mApplication = this;
		
		ShareSDK.initSDK(this);
		
		XGPushConfig.enableDebug(this, true);  
        XGPushManager.registerPush(this);
		
		//获取屏幕信息
		initResolution();  
		//初始化文件路径
		initFileDir();
		// Runs after initFileDir, so the folder handed to the disk cache has already been created.
		initImageLoader();
		
		//初始化数据库
		IMSDKDBHelper dbhelper=new IMSDKDBHelper(getApplicationContext());
	    // Opened once here and kept for the life of the process; callers get this same handle from
	    // getmDataBase.
	    mDataBase=dbhelper.getWritableDatabase();
	}
	
	/**
	 * Set once from the display metrics at startup; after that only the setters change them.
	 */
	private int mWidth,mHeight;
	private void initResolution(){
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		mWidth = dm.widthPixels; 
		mHeight = dm.heightPixels; 
		mDensity = dm.density;
	}
	
	/** 初始化需要的文件路径 在创建文件夹前请先 File.mkdir 创建根目录*/
	private void initFileDir(){
		// mkdir creates one level only, so the root must exist before its child folders; a failed
		// mkdir is not reported and startup carries on.
		File cacheFile = new File(AppConfig.APP_PATH);
		if(!cacheFile.exists()){
			cacheFile.mkdir();
		}
		
		File imageCacheFile = new File(AppConfig.IMAGE_CACHE_DIR);
		if(!imageCacheFile.exists()){
			imageCacheFile.mkdir();
		}
		
		File dataCacheFile = new File(AppConfig.UPDATE_APP);
		if(!dataCacheFile.exists()){
			dataCacheFile.mkdir();
		}
		
		File logCacheFile = new File(AppConfig.LOGCAT_DIR);
		if(!logCacheFile.exists()){
			logCacheFile.mkdir();
		}
		
		File imageFile = new File(AppConfig.PHOTO_DIR);
		if(!imageFile.exists()){
			imageFile.mkdir();
		}
		
	}
	
	private void initImageLoader(){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())  
											.threadPriority(Thread.NORM_PRIORITY - 2)
											.denyCacheImageMultipleSizesInMemory()  
											.discCacheFileNameGenerator(new HashCodeFileNameGenerator())   
											.discCache(new UnlimitedDiscCache(new File(AppConfig.IMAGE_CACHE_DIR)))   
											.tasksProcessingOrder(QueueProcessingType.LIFO)    
											.build();   
		ImageLoader.getInstance().init(config);
		
		//开启imageLoader的错误打印
		L.enableLogging();
	}
	
	public Object getCache(String key) {
		return mHardCache.get(key);
	}

	public void putCache(String key, Object object) {
		mHardCache.put(key, object);
	}
	
	public void removeCache(String key){
		mHardCache.remove(key);
	}

	public float getmDensity() {
		return mDensity;
	}

	public void setmDensity(float mDensity) {
		this.mDensity = mDensity;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public SQLiteDatabase getmDataBase() {
		return mDataBase;
	}

	public void setmDataBase(SQLiteDatabase mDataBase) {
		this.mDataBase = mDataBase;
	}
	
	
	

}
