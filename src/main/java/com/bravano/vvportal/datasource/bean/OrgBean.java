/*
 * Stores an organisation as a Room row and exposes its private fields through getters only. Having
 * no setters and no empty constructor, Room builds rows through the constructor, matching its
 * parameters to fields by name. Room writes the generated key back with set_id. Every other field
 * is fixed once the object exists.
 */
package com.bravano.vvportal.datasource.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An organisation (enterprise) the member belongs to, table OrgBean; the server list is read with
 * Gson into the same fields. enable is 1 for the member's current organisation.
 */
@Entity
public class OrgBean {
    /**
     * This is a local row key, separate from orgId. autoGenerate makes Room assign it on insert
     * when it is 0, which it always is after the constructor, so inserting the same organisation
     * twice yields two rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int _id;
    private int orgId;
    private String orgIdf;
    private String orgName;
    private int enterpriseId;
    private int pageId;
    private String tabName;
    private String tabImage;
    private String tabSelectedImage;
    private String departmentStr;
    private String orgLogo;
    private int isShow;
    private int memberId;
    private int enable;

    /**
     * The parameters end with memberId, enable, isShow, unlike the field order; Room pairs them
     * with fields by name. Renaming only a parameter or only a field therefore breaks reading rows
     * back.
     */
    public OrgBean(int orgId, String orgIdf, String orgName, int enterpriseId, int pageId, String tabName,
                   String tabImage, String tabSelectedImage, String departmentStr, String orgLogo, int memberId,
                   int enable, int isShow) {
        this.orgId = orgId;
        this.orgIdf = orgIdf;
        this.orgName = orgName;
        this.enterpriseId = enterpriseId;
        this.pageId = pageId;
        this.tabName = tabName;
        this.tabImage = tabImage;
        this.tabSelectedImage = tabSelectedImage;
        this.departmentStr = departmentStr;
        this.orgLogo = orgLogo;
        this.memberId = memberId;
        this.enable = enable;
        this.isShow = isShow;
    }

    public int get_id() {
        return _id;
    }

    /**
     * The only setter. Room uses it to store the assigned key, since the constructor does not take
     * _id.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgIdf() {
        return orgIdf;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public int getPageId() {
        return pageId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabImage() {
        return tabImage;
    }

    public String getTabSelectedImage() {
        return tabSelectedImage;
    }

    public String getDepartmentStr() {
        return departmentStr;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getEnable() {
        return enable;
    }
}
