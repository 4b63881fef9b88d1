/*
 * Maps rows of several content-provider tables to plain Java objects and back, going through the
 * Context's ContentResolver for every read and write. Each nested class holds one row's fields,
 * writes them into ContentValues through fillContentValues, and plugs into the base insert path by
 * overriding insertData. Static query helpers on each nested class build a selection, run it, walk
 * the cursor with the shared count/parse pattern and close it before returning. Existence checks
 * query a COUNT projection and read that single number back through getCount, which also closes
 * the cursor.
 */
package com.norrarix.shedian.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Base for the row classes: the final insert and update methods call the protected insertData and
 * updateData hooks, and toContentValues calls the fillContentValues hook, so a subclass only
 * overrides the hooks.
 */
public class Data
{
    /**
     * Single-column projection shared by every checkExisted; getCount reads column 0 of the first
     * row, so this must stay the only column.
     */
    private static final String[] PROJECTION_COUNT = new String[]{"COUNT(_id)"};

    /**
     * Delegates to insertData and turns the returned row Uri into a numeric id, or -1 when the
     * hook yields null, as the base hook always does.
     */
    public final long insert(Context context)
    {
        Uri uri = insertData(context);
        // The id is the last path segment parsed as a long, so a Uri ending in "/42" gives 42; a
        // non-numeric last segment makes Long.parseLong throw NumberFormatException.
        return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Returns whatever updateData reports; none of the nested classes here override it, so they
     * all get the base value -2.
     */
    public final int update(Context context)
    {
        return updateData(context);
    }

    /**
     * Default hook returns null, which insert maps to -1; subclasses replace it with a real
     * provider insert.
     */
    protected Uri insertData(Context context)
    {
        return null;
    }

    /**
     * Default result -2 is handed straight back by update.
     */
    protected int updateData(Context context)
    {
        return -2;
    }

    /**
     * Builds a fresh ContentValues on each call and lets the subclass fill it, so the base class
     * alone yields an empty set.
     */
    public ContentValues toContentValues()
    {
        ContentValues cv = new ContentValues();
        fillContentValues(cv);
        return cv;
    }

    /**
     * Empty by default; each subclass puts its own column keys, which must match the names in that
     * subclass's PROJECTION and selections.
     */
    public void fillContentValues(ContentValues cv) { }

    /**
     * Null-tolerant, because ContentResolver.query may return null and every helper below passes
     * its cursor here unchecked.
     */
    public static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * Passes a null sort order, leaving row order to the provider's default.
     */
    private static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectArgs)
    {
        return context.getContentResolver().query(uri, projection, selection, selectArgs, null);
    }

    /**
     * Same as the overload above but with an explicit ORDER BY clause, used by ImageCache to sort
     * its results.
     */
    private static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectArgs,
                                String sortOrder)
    {
        return context.getContentResolver().query(uri, projection, selection, selectArgs, sortOrder);
    }

    /**
     * Static overload that shares its name with the instance insert; subclasses call it as
     * Data.insert with a Uri and values, which picks this version rather than the final instance
     * method.
     */
    private static Uri insert(Context context, Uri uri, ContentValues values)
    {
        return context.getContentResolver().insert(uri, values);
    }

    /**
     * True when the COUNT result is above zero; the cursor is consumed and closed inside getCount,
     * so callers must not touch it afterwards.
     */
    private static boolean checkExisted(Cursor cursor)
    {
        return getCount(cursor) > 0;
    }

    /**
     * Returns false for both a null cursor and an empty one, letting getCount skip reading without
     * a separate null check.
     */
    private static boolean moveToFirst(Cursor cursor)
    {
        return cursor != null && cursor.moveToFirst();
    }

    /**
     * Number of rows in the cursor, 0 for null; unlike getCount it neither moves nor closes the
     * cursor.
     */
    private static int count(Cursor cursor)
    {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Reads the integer in column 0 of the first row, meant for a COUNT projection: a query
     * answering one row holding 3 returns 3, while a null or empty cursor returns 0. The cursor is
     * always closed, whatever the outcome.
     */
    public static int getCount(Cursor cursor)
    {
        int count = 0;
        if (moveToFirst(cursor))
        {
            count = cursor.getInt(0);
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * One brand row; objects come from queryBrandInfoWithChar or are filled by setters and written
     * with insert.
     */
    public static class BrandInfo extends Data implements Content.BrandInfoColumn
    {
        private String acsKey;
        private String name;
        private String spicUrl;
        private String ipicUrl;
        private String firstChar;
        /**
         * These indexes are positions in PROJECTION below, so reordering that array without
         * renumbering these makes parse read the wrong columns.
         */
        private static final int ACS_KEY_COLUMN = 0;
        private static final int NAME_COLUMN = 1;
        private static final int SPIC_URL_COLUMN = 2;
        private static final int IPIC_URL_COLUMN = 3;
        private static final int FIRST_CHAR_COLUMN = 4;

        private static final Uri CONTENT_URI = Content.BrandInfo.CONTENT_URI;
        private static final String[] PROJECTION = new String[]{
                "acsKey",
                "name",
                "spicUrl",
                "ipicUrl",
                "firstChar"
        };

        /**
         * The DISTINCT keyword travels inside the column text, so the query asks for each
         * firstChar value once rather than once per brand.
         */
        private static final String[] PROJECTION_CHAR = new String[]{
                " DISTINCT firstChar"
        };

        public String getAcsKey()
        {
            return acsKey;
        }

        public void setAcsKey(String acsKey)
        {
            this.acsKey = acsKey;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getSpicUrl()
        {
            return spicUrl;
        }

        public void setSpicUrl(String spicUrl)
        {
            this.spicUrl = spicUrl;
        }

        public String getIpicUrl()
        {
            return ipicUrl;
        }

        public void setIpicUrl(String ipicUrl)
        {
            this.ipicUrl = ipicUrl;
        }

        public String getFirstChar()
        {
            return firstChar;
        }

        public void setFirstChar(String firstChar)
        {
            this.firstChar = firstChar;
        }

        /**
         * Key order here does not matter, but each key must be the same column name PROJECTION
         * reads back.
         */
        @Override
        public void fillContentValues(ContentValues cv)
        {
            cv.put("acsKey", acsKey);
            cv.put("spicUrl", spicUrl);
            cv.put("ipicUrl", ipicUrl);
            cv.put("name", name);
            cv.put("firstChar", firstChar);
        }

        @Override
        protected Uri insertData(Context context)
        {
            // Writes a newly built ContentValues to the brand table Uri; insert then turns the
            // returned Uri into an id.
            return Data.insert(context, CONTENT_URI, toContentValues());
        }

        /**
         * Counts rows whose acsKey equals the argument, using a bound "?" parameter rather than
         * string concatenation.
         */
        public static boolean checkExisted(Context context, String acsKey)
        {
            String selection = "acsKey=?";
            String[] selectArgs = new String[]{acsKey};
            return Data.checkExisted(query(context, CONTENT_URI, PROJECTION_COUNT, selection, selectArgs));
        }

        /**
         * Collects the distinct first characters from column 0 in cursor order; returns null, not
         * an empty list, when the query yields no rows or no cursor.
         */
        public static ArrayList<String> queryFirstChar(Context context)
        {
            Cursor cursor = query(context, CONTENT_URI, PROJECTION_CHAR, null, null);
            ArrayList<String> firstCharArrayList = null;
            int count = count(cursor);
            // Row count guards the do-while loop, so it only starts when moveToFirst is sure to
            // land on a row.
            if (count > 0)
            {
                firstCharArrayList = new ArrayList<String>();
                cursor.moveToFirst();
                do
                {
                    firstCharArrayList.add(cursor.getString(0));
                }
                while (cursor.moveToNext());
            }
            // Closed on every path, including the empty one where the list stays null.
            closeCursor(cursor);
            return firstCharArrayList;
        }

        /**
         * Returns every brand whose firstChar matches, one new BrandInfo per row, or null when
         * nothing matches.
         */
        public static ArrayList<BrandInfo> queryBrandInfoWithChar(Context context, String firstChar)
        {
            String selection = "firstChar=?";
            String[] selectArgs = new String[]{firstChar};
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, selection, selectArgs);
            ArrayList<BrandInfo> brandInfoArrayList = null;
            int count = count(cursor);
            if (count > 0)
            {
                brandInfoArrayList = new ArrayList<BrandInfo>();
                cursor.moveToFirst();
                do
                {
                    BrandInfo brandInfo = new BrandInfo();
                    parse(cursor, brandInfo);
                    brandInfoArrayList.add(brandInfo);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return brandInfoArrayList;
        }

        /**
         * Reads by fixed index, so it relies on the cursor having been built with this class's
         * PROJECTION.
         */
        private static void parse(Cursor cursor, BrandInfo brandInfo)
        {
            brandInfo.setFirstChar(cursor.getString(FIRST_CHAR_COLUMN));
            brandInfo.setName(cursor.getString(NAME_COLUMN));
            brandInfo.setSpicUrl(cursor.getString(SPIC_URL_COLUMN));
            brandInfo.setIpicUrl(cursor.getString(IPIC_URL_COLUMN));
            brandInfo.setAcsKey(cursor.getString(ACS_KEY_COLUMN));
        }
    }

    /**
     * One image row keyed by the pair of acsKey and menuId, as both checkExisted and the menuId
     * query use.
     */
    public static class ImageCache extends Data implements Content.ImageCacheColumn
    {
        private String acsKey;
        private String title;
        private String spicUrl;
        private String spicHeight;
        private String spicWidth;
        private String menuId;

        /**
         * Indexes into PROJECTION below and must stay in step with its order.
         */
        private static final int ACS_KEY_COLUMN = 0;
        private static final int TITLE_COLUMN = 1;
        private static final int SPIC_URL_COLUMN = 2;
        private static final int SPIC_HEIGHT_COLUMN = 3;
        private static final int SPIC_WIDTH_COLUMN = 4;
        private static final int MENU_ID_COLUMN = 5;

        private static final Uri CONTENT_URI = Content.ImageCache.CONTENT_URI;
        private static final String[] PROJECTION = new String[]{
                "acsKey",
                "title",
                "spicUrl",
                "spicHeight",
                "spicWidth",
                "menuId"
        };

        public String getAcsKey()
        {
            return acsKey;
        }

        public void setAcsKey(String acsKey)
        {
            this.acsKey = acsKey;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getSpicUrl()
        {
            return spicUrl;
        }

        public void setSpicUrl(String spicUrl)
        {
            this.spicUrl = spicUrl;
        }

        public String getSpicHeight()
        {
            return spicHeight;
        }

        public void setSpicHeight(String spicHeight)
        {
            this.spicHeight = spicHeight;
        }

        public String getSpicWidth()
        {
            return spicWidth;
        }

        public void setSpicWidth(String spicWidth)
        {
            this.spicWidth = spicWidth;
        }

        public String getMenuId()
        {
            return menuId;
        }

        public void setMenuId(String menuId)
        {
            this.menuId = menuId;
        }

        @Override
        public void fillContentValues(ContentValues cv)
        {
            cv.put("acsKey", acsKey);
            cv.put("title", title);
            cv.put("spicWidth", spicWidth);
            cv.put("spicHeight", spicHeight);
            cv.put("spicUrl", spicUrl);
            cv.put("menuId", menuId);
        }

        @Override
        protected Uri insertData(Context context)
        {
            return Data.insert(context, CONTENT_URI, toContentValues());
        }

        /**
         * A row counts as existing only when both acsKey and menuId match, so the same acsKey
         * under a different menuId reports false.
         */
        public static boolean checkExisted(Context context, String acsKey, String menuId)
        {
            String selection = "acsKey=? AND menuId=?";
            String[] selectArgs = new String[]{acsKey, menuId};
            return Data.checkExisted(query(context, CONTENT_URI, PROJECTION_COUNT, selection, selectArgs));
        }

        /**
         * Returns the images for one menuId, or null when none match.
         */
        public static ArrayList<ImageCache> queryImageCacheWithId(Context context, String menuId)
        {
            String selection = "menuId=?";
            String[] selectArgs = new String[]{menuId};
            // Sorted by acsKey descending, so the returned list follows that order rather than the
            // provider default.
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, selection, selectArgs, "acsKey DESC");
            ArrayList<ImageCache> imageCaches = null;
            int count = count(cursor);
            if (count > 0)
            {
                imageCaches = new ArrayList<ImageCache>();
                cursor.moveToFirst();
                do
                {
                    ImageCache imageCache = new ImageCache();
                    parse(cursor, imageCache);
                    imageCaches.add(imageCache);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return imageCaches;
        }

        /**
         * Assumes the cursor columns are in PROJECTION order; setter order here is free.
         */
        private static void parse(Cursor cursor, ImageCache imageCache)
        {
            imageCache.setAcsKey(cursor.getString(ACS_KEY_COLUMN));
            imageCache.setMenuId(cursor.getString(MENU_ID_COLUMN));
            imageCache.setSpicHeight(cursor.getString(SPIC_HEIGHT_COLUMN));
            imageCache.setSpicUrl(cursor.getString(SPIC_URL_COLUMN));
            imageCache.setSpicWidth(cursor.getString(SPIC_WIDTH_COLUMN));
            imageCache.setTitle(cursor.getString(TITLE_COLUMN));
        }
    }

    /**
     * A single stored search word; checkExisted lets callers avoid inserting the same word twice.
     */
    public static class Keyword extends Data implements Content.KeyWordColumn
    {
        private String keyWord;

        private static final int KEY_WORD_COLUMN = 0;

        private static final Uri CONTENT_URI = Content.KeyWord.CONTENT_URI;
        private static final String[] PROJECTION = new String[]{
                "keyWord"
        };

        public String getKeyWord()
        {
            return keyWord;
        }

        public void setKeyWord(String keyWord)
        {
            this.keyWord = keyWord;
        }

        @Override
        public void fillContentValues(ContentValues cv)
        {
            cv.put("keyWord", keyWord);
        }

        @Override
        protected Uri insertData(Context context)
        {
            return Data.insert(context, CONTENT_URI, toContentValues());
        }

        /**
         * Matches the exact keyWord value through a bound parameter and reports whether its count
         * is above zero.
         */
        public static boolean checkExisted(Context context, String keyWord)
        {
            String selection = "keyWord=?";
            String[] selectArgs = new String[]{keyWord};
            return Data.checkExisted(query(context, CONTENT_URI, PROJECTION_COUNT, selection, selectArgs));
        }

        /**
         * Lists every stored keyword in provider order, or null when the table is empty or no
         * cursor is returned.
         */
        public static ArrayList<Keyword> queryKeyWordList(Context context)
        {
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, null, null);
            ArrayList<Keyword> keywordArrayList = null;
            int count = count(cursor);
            if (count > 0)
            {
                keywordArrayList = new ArrayList<Keyword>();
                cursor.moveToFirst();
                do
                {
                    Keyword keyword = new Keyword();
                    parse(cursor, keyword);
                    keywordArrayList.add(keyword);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return keywordArrayList;
        }

        /**
         * Only column 0 is read, matching the one-element PROJECTION.
         */
        private static void parse(Cursor cursor, Keyword keyword)
        {
            keyword.setKeyWord(cursor.getString(KEY_WORD_COLUMN));
        }
    }

    /**
     * One main-menu row; menuTemp is the only numeric field, all other columns travel as strings.
     */
    public static class MainMenu extends Data implements Content.MainMenuColumn
    {
        private String acsKey;
        private String name;
        private String spicUrl;
        private String code;
        private String descr;
        private String isShow;
        private String menuId;
        private int menuTemp;
        private String orderBy;
        private String showCode;
        private String status;
        private String type;

        /**
         * Indexes into PROJECTION below; twelve columns, numbered 0 to 11 in array order.
         */
        private static final int ACS_KEY_COLUMN = 0;
        private static final int NAME_COLUMN = 1;
        private static final int SPIC_URL_COLUMN = 2;
        private static final int CODE_COLUMN = 3;
        private static final int DESCR_COLUMN = 4;
        private static final int IS_SHOW_COLUMN = 5;
        private static final int MENU_ID_COLUMN = 6;
        private static final int MENU_TEMP_COLUMN = 7;
        private static final int ORDER_BY_COLUMN = 8;
        private static final int SHOW_CODE_COLUMN = 9;
        private static final int STATUS_COLUMN = 10;
        private static final int TYPE_COLUMN = 11;

        private static final Uri CONTENT_URI = Content.MainMenu.CONTENT_URI;
        private static final String[] PROJECTION = new String[]{
                "acsKey",
                "name",
                "spicUrl",
                "code",
                "descr",
                "isShow",
                "menuId",
                "menuTemp",
                "orderBy",
                "showCode",
                "status",
                "type"
        };

        public String getAcsKey()
        {
            return acsKey;
        }

        public void setAcsKey(String acsKey)
        {
            this.acsKey = acsKey;
        }

        public String getCode()
        {
            return code;
        }

        public void setCode(String code)
        {
            this.code = code;
        }

        public String getDescr()
        {
            return descr;
        }

        public void setDescr(String descr)
        {
            this.descr = descr;
        }

        /**
         * Getter and setter use the names getShow and setShow but read and write the isShow field,
         * whose column key is "isShow".
         */
        public String getShow()
        {
            return isShow;
        }

        public void setShow(String show)
        {
            isShow = show;
        }

        public String getMenuId()
        {
            return menuId;
        }

        public void setMenuId(String menuId)
        {
            this.menuId = menuId;
        }

        public int getMenuTemp()
        {
            return menuTemp;
        }

        public void setMenuTemp(int menuTemp)
        {
            this.menuTemp = menuTemp;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getOrderBy()
        {
            return orderBy;
        }

        public void setOrderBy(String orderBy)
        {
            this.orderBy = orderBy;
        }

        public String getShowCode()
        {
            return showCode;
        }

        public void setShowCode(String showCode)
        {
            this.showCode = showCode;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getSpicUrl()
        {
            return spicUrl;
        }

        public void setSpicUrl(String spicUrl)
        {
            this.spicUrl = spicUrl;
        }

        @Override
        public void fillContentValues(ContentValues cv)
        {
            cv.put("acsKey", acsKey);
            cv.put("name", name);
            cv.put("spicUrl", spicUrl);
            cv.put("code", code);
            cv.put("descr", descr);
            cv.put("isShow", isShow);
            cv.put("menuId", menuId);
            // Stored as an Integer value, unlike the string columns around it.
            cv.put("menuTemp", menuTemp);
            cv.put("orderBy", orderBy);
            cv.put("showCode", showCode);
            cv.put("status", status);
            cv.put("type", type);
        }

        @Override
        protected Uri insertData(Context context)
        {
            return Data.insert(context, CONTENT_URI, toContentValues());
        }

        /**
         * Checks for a menu with this acsKey alone, unlike ImageCache which also needs a menuId.
         */
        public static boolean checkExisted(Context context, String acsKey)
        {
            String selection = "acsKey=?";
            String[] selectArgs = new String[]{acsKey};
            return Data.checkExisted(query(context, CONTENT_URI, PROJECTION_COUNT, selection, selectArgs));
        }

        /**
         * Loads every menu row in provider order, returning null rather than an empty list when
         * there are none.
         */
        public static ArrayList<MainMenu> queryMainMenuList(Context context)
        {
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, null, null);
            ArrayList<MainMenu> mainMenuArrayList = null;
            int count = count(cursor);
            if (count > 0)
            {
                mainMenuArrayList = new ArrayList<MainMenu>();
                cursor.moveToFirst();
                do
                {
                    MainMenu mainMenu = new MainMenu();
                    parse(cursor, mainMenu);
                    mainMenuArrayList.add(mainMenu);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return mainMenuArrayList;
        }

        private static void parse(Cursor cursor, MainMenu mainMenu)
        {
            mainMenu.setAcsKey(cursor.getString(ACS_KEY_COLUMN));
            mainMenu.setCode(cursor.getString(CODE_COLUMN));
            mainMenu.setDescr(cursor.getString(DESCR_COLUMN));
            mainMenu.setMenuId(cursor.getString(MENU_ID_COLUMN));
            // Read with getShort and widened into the int field.
            mainMenu.setMenuTemp(cursor.getShort(MENU_TEMP_COLUMN));
            mainMenu.setName(cursor.getString(NAME_COLUMN));
            mainMenu.setOrderBy(cursor.getString(ORDER_BY_COLUMN));
            mainMenu.setShow(cursor.getString(IS_SHOW_COLUMN));
            mainMenu.setSpicUrl(cursor.getString(SPIC_URL_COLUMN));
            mainMenu.setShowCode(cursor.getString(SHOW_CODE_COLUMN));
            mainMenu.setType(cursor.getString(TYPE_COLUMN));
            mainMenu.setStatus(cursor.getString(STATUS_COLUMN));
        }
    }

    /**
     * One category row; parentId links a row to another row, and queryTypeWithParent and
     * queryTypeWithParentId filter on that column.
     */
    public static class Type extends Data implements Content.TypeColumn
    {
        private String type;
        private String acsKey;
        private String parentId;
        private String name;
        private String typeCode;

        private static final int ACS_KEY_COLUMN = 0;
        private static final int PARENT_ID_COLUMN = 1;
        private static final int NAME_COLUMN = 2;
        private static final int TYPE_CODE_COLUMN = 3;
        private static final int TYPE_COLUMN = 4;

        private static final Uri CONTENT_URI = Content.Type.CONTENT_URI;
        /**
         * The acsKey field is stored and read under the column name "acdKey" here, in
         * fillContentValues and in the checkExisted selection alike, so all three must change
         * together.
         */
        private static final String[] PROJECTION = new String[]{
                "acdKey",
                "parentId",
                "name",
                "typeCode",
                "type"
        };

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getAcsKey()
        {
            return acsKey;
        }

        public void setAcsKey(String acsKey)
        {
            this.acsKey = acsKey;
        }

        public String getParentId()
        {
            return parentId;
        }

        public void setParentId(String parentId)
        {
            this.parentId = parentId;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getTypeCode()
        {
            return typeCode;
        }

        public void setTypeCode(String typeCode)
        {
            this.typeCode = typeCode;
        }

        @Override
        public void fillContentValues(ContentValues cv)
        {
            // Same "acdKey" column name as PROJECTION, so insert and parse agree on where acsKey
            // lives.
            cv.put("acdKey", acsKey);
            cv.put("parentId", parentId);
            cv.put("name", name);
            cv.put("typeCode", typeCode);
            cv.put("type", type);
        }

        @Override
        protected Uri insertData(Context context)
        {
            return Data.insert(context, CONTENT_URI, toContentValues());
        }

        /**
         * Existence needs both the "acdKey" column and type to match; either value alone is not
         * enough.
         */
        public static boolean checkExisted(Context context, String acsKey, String type)
        {
            String selection = "acdKey=? AND type=?";
            String[] selectArgs = new String[]{acsKey, type};
            return Data.checkExisted(query(context, CONTENT_URI, PROJECTION_COUNT, selection, selectArgs));
        }

        /**
         * Loads every category row without filtering, or null when there are none.
         */
        public static ArrayList<Type> queryTypeList(Context context)
        {
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, null, null);
            ArrayList<Type> typeArrayList = null;
            int count = count(cursor);
            if (count > 0)
            {
                typeArrayList = new ArrayList<Type>();
                cursor.moveToFirst();
                do
                {
                    Type type = new Type();
                    parse(cursor, type);
                    typeArrayList.add(type);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return typeArrayList;
        }

        /**
         * The condition is a fixed literal in the selection rather than a bound parameter, so
         * selectArgs is null; it picks rows whose parentId column holds exactly that literal.
         */
        public static ArrayList<Type> queryTypeWithParent(Context context)
        {
            String selection = "parentId=''";
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, selection, null);
            ArrayList<Type> typeArrayList = null;
            int count = count(cursor);
            if (count > 0)
            {
                typeArrayList = new ArrayList<Type>();
                cursor.moveToFirst();
                do
                {
                    Type type = new Type();
                    parse(cursor, type);
                    typeArrayList.add(type);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return typeArrayList;
        }

        /**
         * Returns the rows whose parentId equals the given value through a bound parameter, or
         * null when none match.
         */
        public static ArrayList<Type> queryTypeWithParentId(Context context, String parentId)
        {
            String selection = "parentId=?";
            String[] selectArgs = new String[]{parentId};
            Cursor cursor = query(context, CONTENT_URI, PROJECTION, selection, selectArgs);
            ArrayList<Type> typeArrayList = null;
            int count = count(cursor);
            if (count > 0)
            {
                typeArrayList = new ArrayList<Type>();
                cursor.moveToFirst();
                do
                {
                    Type type = new Type();
                    parse(cursor, type);
                    typeArrayList.add(type);
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return typeArrayList;
        }

        /**
         * Reads each column by the index constants above, which follow PROJECTION order with
         * "acdKey" at position 0.
         */
        private static void parse(Cursor cursor, Type type)
        {
            type.setAcsKey(cursor.getString(ACS_KEY_COLUMN));
            type.setParentId(cursor.getString(PARENT_ID_COLUMN));
            type.setName(cursor.getString(NAME_COLUMN));
            type.setTypeCode(cursor.getString(TYPE_CODE_COLUMN));
            type.setType(cursor.getString(TYPE_COLUMN));
        }
    }
}
