/*
 * A read-only grade record: the constructor sets all seven fields, and they are only read through
 * getters. UserGradeBeanResp extends it, and UserGradeDao stores it and queries it by member,
 * group id and training book type.
 */
package com.bravano.vvportal.training.datasource;

/**
 * A grade (class group) the member belongs to, with its size, organisation and the book type of its trainings (table UserGradeBean).
 */
public class UserGradeBean {
    private int memberId;
    private int trainingBookType;
    private int groupId;
    private String groupName;
    private int userCount;
    private int orgId;
    private int enterpriseId;

    /**
     * The argument order differs from the field order: trainingBookType is declared second but
     * passed last, and the subclass passes it last as well.
     */
    public UserGradeBean(int memberId, int groupId, String groupName, int userCount, int orgId, int enterpriseId, int trainingBookType) {
        this.memberId = memberId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.userCount = userCount;
        this.orgId = orgId;
        this.enterpriseId = enterpriseId;
        this.trainingBookType = trainingBookType;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getTrainingBookType() {
        return trainingBookType;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }
}
