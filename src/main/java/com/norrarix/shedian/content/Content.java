package com.norrarix.shedian.content;

import android.net.Uri;

/**
 * Each interface class is a table which in the database
 * 
 */
public abstract class Content {

	// The URI is the address of the database
	public static final String AUTHORITY = "com.norrarix.shedian";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Every table gets this "_id" key through its column interface, and Android cursor adapters
	 * look for a column of exactly this name.
	 */
	interface BaseColumns {
		String ID = "_id";
	}

	/**
	 * Holds the table name and URI, while the column names come from TypeColumn. DBHelper builds
	 * its CREATE statement from these same constants, so renaming one renames the database column.
	 */
	public static class Type implements TypeColumn {

		public static final String TABLE_NAME = "Type";
		// type地址
		public static final Uri CONTENT_URI = Uri.parse(Content.CONTENT_URI
				+ "/type");

	}

	interface TypeColumn extends BaseColumns {

		/**
		 * 栏目表的栏目ID
		 * <P>
		 * Type： String
		 */
		String ACS_KEY = "acdKey";

		/**
		 * 栏目父ID
		 * <P>
		 * Type： String
		 */
		String PARENT_ID = "parentId";

		/**
		 * 栏目名称
		 * <P>
		 * Type： String
		 */
		String NAME = "name";

		/**
		 * 栏目类别
		 * <P>
		 * Type： String
		 */
		String TYPE = "type";

		/**
		 * 栏目code
		 * <P>
		 * Type： String
		 */
		String TYPE_CODE = "typeCode";

	}

	public static class KeyWord implements KeyWordColumn {

		public static final String TABLE_NAME = "KeyWord";
		// KeyWord地址
		public static final Uri CONTENT_URI = Uri.parse(Content.CONTENT_URI
				+ "/keyWord");

	}

	interface KeyWordColumn extends BaseColumns {

		/**
		 * 关键字
		 * <P>
		 * Type： String
		 */
		String KEY_WORD = "keyWord";

	}

	public static class BrandInfo implements BrandInfoColumn {

		public static final String TABLE_NAME = "BrandInfo";

		// BrandInfo地址
		public static final Uri CONTENT_URI = Uri.parse(Content.CONTENT_URI
				+ "/brandInfo");

	}

	interface BrandInfoColumn extends BaseColumns {

		/**
		 * 品牌id
		 * <P>
		 * Type： String
		 */
		String ACS_KEY = "acsKey";

		/**
		 * 品牌小图地址
		 * <P>
		 * Type： String
		 */
		String SPIC_URL = "spicUrl";

		/**
		 * 品牌名称
		 * <P>
		 * Type： String
		 */
		String NAME = "name";

		/**
		 * 品牌大图
		 * <P>
		 * Type： String
		 */
		String IPIC_URL = "ipicUrl";

		/**
		 * 名称首写字母
		 * <P>
		 * Type： String
		 */
		String FIRST_CHAR = "firstChar";
	}

	public static class MainMenu implements MainMenuColumn {

		public static final String TABLE_NAME = "MainMenu";

		// MainMenu地址
		public static final Uri CONTENT_URI = Uri.parse(Content.CONTENT_URI
				+ "/mainMenu");

	}

	interface MainMenuColumn extends BaseColumns {

		/**
		 * 菜单id
		 * <P>
		 * Type： String
		 */
		String ACS_KEY = "acsKey";

		/**
		 * 菜单小图地址
		 * <P>
		 * Type： String
		 */
		String SPIC_URL = "spicUrl";

		/**
		 * 菜单名称
		 * <P>
		 * Type： String
		 */
		String NAME = "name";

		/**
		 * 菜单code
		 * <P>
		 * Type： String
		 */
		String CODE = "code";

		/**
		 * 菜单描述
		 * <P>
		 * Type： String
		 */
		String DESCR = "descr";

		/**
		 * 是否在主菜显示
		 * <P>
		 * Type： String
		 */
		String IS_SHOW = "isShow";

		/**
		 * 菜单Id
		 * <P>
		 * Type： String
		 */
		String MENU_ID = "menuId";

		/**
		 * 菜单模板
		 * <P>
		 * Type： String
		 */
		String MENU_TEMP = "menuTemp";

		/**
		 * 菜单排序
		 * <P>
		 * Type： String
		 */
		String ORDER_BY = "orderBy";

		/**
		 * 是否显示code
		 * <P>
		 * Type： String
		 */
		String SHOW_CODE = "showCode";

		/**
		 * 菜单状态
		 * <P>
		 * Type： String
		 */
		String STATUS = "status";

		/**
		 * 菜单类型
		 * <P>
		 * Type： String
		 */
		String TYPE = "type";

	}

	/**
	 * Width and height are stored as TEXT, so sorting or comparing them in SQL is textual: "90"
	 * sorts after "100".
	 */
	public static class ImageCache implements ImageCacheColumn {

		public static final String TABLE_NAME = "ImageCache";

		// ImageCache地址
		public static final Uri CONTENT_URI = Uri.parse(Content.CONTENT_URI
				+ "/imageCache");

	}

	interface ImageCacheColumn extends BaseColumns {

		/**
		 * 栏目id
		 * <P>
		 * Type： String
		 */
		String ACS_KEY = "acsKey";

		/**
		 * 图片路径
		 * <P>
		 * Type： String
		 */
		String SPIC_URL = "spicUrl";

		/**
		 * 菜单id
		 * <P>
		 * Type： String
		 */
		String MENU_ID = "menuId";

		/**
		 * 图片宽度
		 * <P>
		 * Type： String
		 */
		String SPIC_WIDTH = "spicWidth";

		/**
		 * 图片高度度
		 * <P>
		 * Type： String
		 */
		String SPIC_HEIGHT = "spicHeight";

		/**
		 * 图片标题
		 * <P>
		 * Type： String
		 */
		String TITLE = "title";

	}

}
