/*
 * Serializable resource record with public fields, plus predicates that test the type and status
 * codes against fixed numbers. The constructor stores its imagePath argument in path and its sort
 * argument in sortOrder. Each predicate checks one exact value, so a status of 0 or 5 makes all
 * four status checks false.
 */
package app.data.entity;

import java.io.Serializable;

public class ResourceBase implements Serializable {
    public int id;
    public int type;
    public String title;
    public int sortOrder;
    public int parentId;
    public int status;
    public String path;

    public ResourceBase(int id, int type, String title, int sort, int parentId, int status, String imagePath) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.sortOrder = sort;
        this.parentId = parentId;
        this.status = status;
        this.path = imagePath;
    }

    public boolean isTypeTwo() {
        return this.type == 2;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

    public boolean isStatusOne() {
        return this.status == 1;
    }

    public boolean isStatusTwo() {
        return this.status == 2;
    }

    public boolean isStatusThree() {
        return this.status == 3;
    }

    public boolean isStatusFour() {
        return this.status == 4;
    }

    /**
     * Static form of the status-four check for a bare code, usable without an instance.
     */
    public static boolean isCodeFour(int statusCode) {
        return statusCode == 4;
    }

    public boolean isTypeThree() {
        return type == 3;
    }
}
