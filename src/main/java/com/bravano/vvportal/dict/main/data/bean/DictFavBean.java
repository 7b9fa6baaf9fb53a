/*
 * Room row for one favourite dictionary item. The unique index on paramEId lets the table hold at
 * most one row per paramEId. Every field is set once through the constructor and read only through
 * getters, so Room builds rows through that constructor. DictSearchFragment.addFavourite fills a
 * row from the opened search item, and showFavourites reads rows back into DateEntry objects for
 * the favourites list.
 */
package com.bravano.vvportal.dict.main.data.bean;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A dictionary item the user collected, kept once per paramEId.
 */
@Entity(tableName = "DictFavBean", indices = {@Index(value = "paramEId", unique = true)})
public class DictFavBean {

    // Callers pass 0, as addFavourite does, so that Room assigns the next id on insert;
    // showFavourites hands this id on to the DateEntry it builds.
    @PrimaryKey(autoGenerate = true)
    private int XId;

    private String modeName;

    // Unique across the table, so this value identifies the favourite; addFavourite stores the
    // search item's id here.
    private String paramEId;

    // Kept as text; showFavourites turns it back into an int through parseType, and anything that
    // is not all digits reads as 0.
    private String paramType;

    private String paramHwArr;

    private String paramNameArr;

    private String paramXmlPath;

    // addFavourite stores the translation here, the phonetic in paramTxt2 and the content in
    // paramTxt3.
    private String paramTxt1;

    private String paramTxt2;

    private String paramTxt3;

    private String prmCollectionId;

    private String prmCollectionXmlTree;

    // Wall-clock milliseconds from System.currentTimeMillis, taken when the favourite was added.
    private long favTime;

    public DictFavBean(int XId, String modeName, String paramEId, String paramType, String paramHwArr,
                       String paramNameArr, String paramXmlPath, String paramTxt1, String paramTxt2,
                       String paramTxt3, String prmCollectionId, String prmCollectionXmlTree, long favTime) {
        this.XId = XId;
        this.modeName = modeName;
        this.paramEId = paramEId;
        this.paramType = paramType;
        this.paramHwArr = paramHwArr;
        this.paramNameArr = paramNameArr;
        this.paramXmlPath = paramXmlPath;
        this.paramTxt1 = paramTxt1;
        this.paramTxt2 = paramTxt2;
        this.paramTxt3 = paramTxt3;
        this.prmCollectionId = prmCollectionId;
        this.prmCollectionXmlTree = prmCollectionXmlTree;
        this.favTime = favTime;
    }

    public int getXId() {
        return XId;
    }

    public String getModeName() {
        return modeName;
    }

    public String getParamEId() {
        return paramEId;
    }

    public String getParamType() {
        return paramType;
    }

    public String getParamHwArr() {
        return paramHwArr;
    }

    public String getParamNameArr() {
        return paramNameArr;
    }

    public String getParamXmlPath() {
        return paramXmlPath;
    }

    public String getParamTxt1() {
        return paramTxt1;
    }

    public String getParamTxt2() {
        return paramTxt2;
    }

    public String getParamTxt3() {
        return paramTxt3;
    }

    public String getPrmCollectionId() {
        return prmCollectionId;
    }

    public String getPrmCollectionXmlTree() {
        return prmCollectionXmlTree;
    }

    public long getFavTime() {
        return favTime;
    }
}
