/*
 * Wraps a list of user url resources, holding the list passed in rather than a copy.
 */
package app.holder;

import app.data.entity.UserUrlResource;

import java.util.List;

public class BeanList {

    public List<UserUrlResource> beans;

    public BeanList(List<UserUrlResource> list) {
        this.beans = list;
    }
}
