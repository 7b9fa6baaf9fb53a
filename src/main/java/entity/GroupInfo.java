/*
 * A plain holder with public fields and no constructor: unset numbers read 0 and unset strings
 * read null.
 */
package entity;

/**
 * A study group as the group lookup reply gives it: the reply's status code, whether the user has
 * joined (isJoin), and the group's "info" block; fields stay at their defaults when the block is
 * absent.
 */
public class GroupInfo {
    public int statusCode;
    public int isJoin;
    public int groupId;
    public int total;
    public String groupName;
    public String orgUserName;
    public int type;
}
