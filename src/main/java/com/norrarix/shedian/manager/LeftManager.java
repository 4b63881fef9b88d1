/*
 * Writes catalogue data received as model objects into the app's content provider, and reads the
 * stored type tree back for LeftTypeWidget. Each batchUpdate method maps its models to Data rows
 * through a private parse helper. It then asks the matching Data class whether a row with the same
 * key is already stored and queues an update or an insert. All operations for one call go to the
 * content resolver in a single applyBatch, and the method reports true only when the provider
 * returns one result per operation. batchType works the other way, turning stored Type rows into a
 * group list and a matching list of child lists.
 */
package com.norrarix.shedian.manager;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;

import com.norrarix.shedian.content.Content;
import com.norrarix.shedian.content.Data;
import com.norrarix.shedian.model.BrandModel;
import com.norrarix.shedian.model.BrandsModel;
import com.norrarix.shedian.model.FirstType;
import com.norrarix.shedian.model.MenuModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.model.TypeModel;
import com.norrarix.shedian.util.MyLog;
import com.norrarix.shedian.util.widget.LeftTypeWidget;

import java.util.ArrayList;
import java.util.List;

public class LeftManager extends ManagerBase {
    private static final String TAG = "LeftManager";

    public LeftManager(Context context) {
        super(context);
    }

    /**
     * Flattens each FirstType into its own row plus one row per sub type, then upserts them keyed
     * by acs key and type. Nothing is written until applyBatch, so every existence check sees the
     * store as it was before this call. If two input rows share a key that is not yet stored, both
     * become inserts.
     */
    public boolean batchUpdateTypeInfo(List<FirstType> firstTypeList) {

        ArrayList<ContentProviderOperation> oprs = new ArrayList<ContentProviderOperation>();
        Data.Type type;

        for (FirstType firstType : firstTypeList) {
            // A fresh object is needed for each FirstType because parseTypeInfo fills it and
            // returns it as the first element of the list.
            type = new Data.Type();
            List<Data.Type> list = parseTypeInfo(firstType, type);
            for (Data.Type t : list) {
                if (Data.Type.checkExisted(getContext(), t.getAcsKey(),
                        t.getType())) {
                    // The key values are passed as selection arguments bound to the placeholders,
                    // not concatenated into the where clause.
                    oprs.add(ContentProviderOperation
                            .newUpdate(Content.Type.CONTENT_URI)
                            .withSelection("acdKey=? AND type=?",
                                    new String[] { t.getAcsKey(), t.getType() })
                            .withValues(t.toContentValues()).build());
                } else {
                    oprs.add(ContentProviderOperation
                            .newInsert(Content.Type.CONTENT_URI)
                            .withValues(t.toContentValues()).build());
                }
            }
        }

        // The per-call result starts as true and is overwritten on every path below, so only the
        // batch outcome decides it.
        boolean ret = true;
        try {
            ContentProviderResult[] results = getContext().getContentResolver()
                    .applyBatch("com.norrarix.shedian", oprs);
            // applyBatch returns one ContentProviderResult per operation, so a length equal to
            // oprs.size() counts as success. A null or shorter array logs a warning and returns
            // false.
            if (results != null && results.length == oprs.size()) {
                ret = true;
            } else {
                ret = false;
                MyLog.w(TAG, "saveShopInfoList failed.");
            }
        } catch (Exception e) {
            ret = false;
            MyLog.e(TAG, "saveShopInfoList error.", e);
        }
        return ret;
    }

    /**
     * Returns the parent row first, then one row per sub type in source order. A FirstType with
     * three TypeModels yields four rows, and a null sub-type list yields only the parent row.
     */
    private List<Data.Type> parseTypeInfo(FirstType firstType, Data.Type type) {
        List<Data.Type> typeList = new ArrayList<Data.Type>();
        // 商品大类信息
        type.setAcsKey(firstType.getAcskey());
        type.setName(firstType.getName());
        type.setParentId(firstType.getParentid());
        type.setType(firstType.getType());
        type.setTypeCode(firstType.getTypecode());
        typeList.add(type);
        // 商品小类信息
        Data.Type sType;
        List<TypeModel> mList = firstType.getTypes();
        if (null != mList) {
            for (TypeModel typeModel : mList) {
                sType = new Data.Type();
                // Each sub row takes its parent id from its own TypeModel, not from firstType, so
                // the parent link is whatever the received data says.
                sType.setParentId(typeModel.getParentid());
                sType.setAcsKey(typeModel.getAcskey());
                sType.setName(typeModel.getName());
                sType.setType(typeModel.getType());
                sType.setTypeCode(typeModel.getTypecode());
                typeList.add(sType);
            }
        }
        return typeList;
    }

    /**
     * Builds expandable-list data in which group i is one stored row from queryTypeWithParent and
     * child i holds that row's sub types, looked up by the group's acs key. Each pass adds exactly
     * one entry to both lists, so they always have the same length. If the first query returns
     * null, the Type is returned without setChild or setGroup being called.
     */
    public LeftTypeWidget.Type batchType() {
        List<TypeModel> group;
        List<List<TypeModel>> child;
        LeftTypeWidget.Type type = new LeftTypeWidget.Type();
        group = new ArrayList<TypeModel>();
        child = new ArrayList<List<TypeModel>>();
        List<Data.Type> list = Data.Type.queryTypeWithParent(getContext());
        if (list != null) {
            List<Data.Type> subTypes;
            for (Data.Type typeModel : list) {
                TypeModel temp = new TypeModel();
                temp.setAcskey(typeModel.getAcsKey());
                temp.setName(typeModel.getName());
                temp.setParentid(typeModel.getParentId());
                temp.setType(typeModel.getType());
                temp.setTypecode(typeModel.getTypeCode());
                group.add(temp);
                // One extra query runs per group, so N parent rows cost N + 1 queries in total.
                subTypes = Data.Type.queryTypeWithParentId(getContext(),
                        temp.getAcskey());
                // parseList turns a null query result into an empty list, so child i exists even
                // when a group has no sub types.
                child.add(parseList(subTypes));
            }
            type.setChild(child);
            type.setGroup(group);
        }

        return type;
    }

    /**
     * A null list, as queried for a group without sub types, gives an empty list.
     */
    private List<TypeModel> parseList(List<Data.Type> subTypes) {
        List<TypeModel> tmp = new ArrayList<TypeModel>();
        if (subTypes == null) {
            return tmp;
        }
        for (Data.Type t : subTypes) {
            TypeModel temp = new TypeModel();
            temp.setAcskey(t.getAcsKey());
            temp.setName(t.getName());
            temp.setParentid(t.getParentId());
            temp.setType(t.getType());
            temp.setTypecode(t.getTypeCode());
            tmp.add(temp);
        }
        return tmp;
    }

    /**
     * Upserts brands keyed by acs key alone. A brand that appears in two BrandsModel groups is
     * checked twice before anything is written, so it produces two operations for the same key.
     */
    public boolean batchUpdateBrandInfo(List<BrandsModel> brandsModelList) {
        ArrayList<ContentProviderOperation> oprs = new ArrayList<ContentProviderOperation>();
        List<Data.BrandInfo> list;

        for (BrandsModel brandsModel : brandsModelList) {
            list = parseBrandInfo(brandsModel);
            for (Data.BrandInfo t : list) {
                if (Data.BrandInfo.checkExisted(getContext(), t.getAcsKey())) {
                    oprs.add(ContentProviderOperation
                            .newUpdate(Content.BrandInfo.CONTENT_URI)
                            .withSelection("acsKey=?",
                                    new String[] { t.getAcsKey() })
                            .withValues(t.toContentValues()).build());
                } else {
                    oprs.add(ContentProviderOperation
                            .newInsert(Content.BrandInfo.CONTENT_URI)
                            .withValues(t.toContentValues()).build());
                }
            }
        }

        boolean ret = true;
        try {
            ContentProviderResult[] results = getContext().getContentResolver()
                    .applyBatch("com.norrarix.shedian", oprs);
            if (results != null && results.length == oprs.size()) {
                ret = true;
            } else {
                ret = false;
                MyLog.w(TAG, "saveShopInfoList failed.");
            }
        } catch (Exception e) {
            ret = false;
            MyLog.e(TAG, "saveShopInfoList error.", e);
        }
        return ret;
    }

    /**
     * Copies each brand into a BrandInfo row and takes firstChar from the enclosing BrandsModel;
     * the BrandModel's own firstChar and isChar fields are not read. A group with first char "X"
     * and brands A and B gives two rows that both hold "X".
     */
    private List<Data.BrandInfo> parseBrandInfo(BrandsModel brandsModel) {
        List<Data.BrandInfo> list = new ArrayList<Data.BrandInfo>();
        String firstChar = brandsModel.getFirstChar();
        List<BrandModel> brandList = brandsModel.getBrands();
        for (BrandModel t : brandList) {
            Data.BrandInfo temp = new Data.BrandInfo();
            temp.setAcsKey(t.getAcskey());
            temp.setFirstChar(firstChar);
            temp.setIpicUrl(t.getIpicurl());
            temp.setSpicUrl(t.getSpicurl());
            temp.setName(t.getName());
            list.add(temp);
        }
        return list;
    }

    /**
     * Queues one operation per MenuModel keyed by acs key. With no nesting, the batch holds
     * exactly as many operations as the list has items, and the size check below compares against
     * that count.
     */
    public boolean batchUpdateMainMenu(List<MenuModel> list) {
        ArrayList<ContentProviderOperation> oprs = new ArrayList<ContentProviderOperation>();
        Data.MainMenu mainMenu;
        for (MenuModel menuModel : list) {
            mainMenu = new Data.MainMenu();
            parseMainMenu(menuModel, mainMenu);
            if (Data.MainMenu.checkExisted(getContext(), mainMenu.getAcsKey())) {
                oprs.add(ContentProviderOperation
                        .newUpdate(Content.MainMenu.CONTENT_URI)
                        .withSelection("acsKey=?",
                                new String[] { mainMenu.getAcsKey() })
                        .withValues(mainMenu.toContentValues()).build());
            } else {
                oprs.add(ContentProviderOperation
                        .newInsert(Content.MainMenu.CONTENT_URI)
                        .withValues(mainMenu.toContentValues()).build());
            }
        }

        boolean ret = true;
        try {
            ContentProviderResult[] results = getContext().getContentResolver()
                    .applyBatch("com.norrarix.shedian", oprs);
            if (results != null && results.length == oprs.size()) {
                ret = true;
            } else {
                ret = false;
                MyLog.w(TAG, "saveShopInfoList failed.");
            }
        } catch (Exception e) {
            ret = false;
            MyLog.e(TAG, "saveShopInfoList error.", e);
        }
        return ret;
    }

    /**
     * Copies twelve fields one to one onto the row; getIsshow feeds setShow.
     */
    private void parseMainMenu(MenuModel menuModel, Data.MainMenu mainMenu) {
        mainMenu.setStatus(menuModel.getStatus());
        mainMenu.setType(menuModel.getType());
        mainMenu.setShow(menuModel.getIsshow());
        mainMenu.setShowCode(menuModel.getShowcode());
        mainMenu.setSpicUrl(menuModel.getSpicurl());
        mainMenu.setAcsKey(menuModel.getAcskey());
        mainMenu.setDescr(menuModel.getDescr());
        mainMenu.setCode(menuModel.getCode());
        mainMenu.setMenuId(menuModel.getMenuid());
        mainMenu.setMenuTemp(menuModel.getMenutemp());
        mainMenu.setOrderBy(menuModel.getOrderby());
        mainMenu.setName(menuModel.getName());
    }

    /**
     * Upserts news pictures under the caller's menuId, keyed by acs key plus menu id. The same
     * news item listed under two menus is therefore stored as two rows.
     */
    public boolean batchUpdateImageCache(List<NewsModel> list, String menuId) {
        ArrayList<ContentProviderOperation> oprs = new ArrayList<ContentProviderOperation>();
        Data.ImageCache imageCache;
        for (NewsModel newsModel : list) {
            imageCache = new Data.ImageCache();
            parseImageCache(newsModel, imageCache);
            // parseImageCache leaves menuId untouched, so it is set here, before toContentValues
            // and the update selection read it. Every row in this batch gets the same menuId.
            imageCache.setMenuId(menuId);
            if (Data.ImageCache.checkExisted(getContext(), imageCache.getAcsKey(),
                    menuId)) {
                oprs.add(ContentProviderOperation
                        .newUpdate(Content.ImageCache.CONTENT_URI).withSelection(
                                "acsKey=? AND menuId=?",
                                new String[] { imageCache.getAcsKey(), imageCache.getMenuId() })
                        .withValues(imageCache.toContentValues()).build());
            } else {
                oprs.add(ContentProviderOperation
                        .newInsert(Content.ImageCache.CONTENT_URI)
                        .withValues(imageCache.toContentValues()).build());
            }
        }

        boolean ret = true;
        try {
            ContentProviderResult[] results = getContext().getContentResolver()
                    .applyBatch("com.norrarix.shedian", oprs);
            if (results != null && results.length == oprs.size()) {
                ret = true;
            } else {
                ret = false;
                MyLog.w(TAG, "saveShopInfoList failed.");
            }
        } catch (Exception e) {
            ret = false;
            MyLog.e(TAG, "saveShopInfoList error.", e);
        }
        return ret;
    }

    private static void parseImageCache(NewsModel newsModel, Data.ImageCache imageCache) {
        imageCache.setAcsKey(newsModel.getAcskey());
        // String.valueOf stores width and height as text; a width of 320 is saved as "320".
        imageCache.setSpicWidth(String.valueOf(newsModel.getSpicwidth()));
        imageCache.setSpicHeight(String.valueOf(newsModel.getSpicheight()));
        imageCache.setSpicUrl(newsModel.getSpicurl());
        imageCache.setTitle(newsModel.getTitle());
    }

}
