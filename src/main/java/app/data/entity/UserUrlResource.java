/*
 * Resource that adds a url, which it can extend with a system parameter and the current user's id.
 */
package app.data.entity;

import com.bravano.vvportal.BaseApplication;

public class UserUrlResource extends ResourceBase {
    public String url;

    public UserUrlResource(int id, int type, String title, int sort, int parentId, int status, String imagePath, String url) {
        super(id, type, title, sort, parentId, status, imagePath);
        this.url = url;
    }

    /**
     * Assigns the longer string back to url and returns it, so each call appends the parameters
     * again; with url "a?x=1" and user id 7, the result is "a?x=1&system=2&user_id=7".
     */
    public String appendUserParams() {
        return (this.url += "&system=2&user_id=" + BaseApplication.instance.getCurrentUser().id);
    }
}
