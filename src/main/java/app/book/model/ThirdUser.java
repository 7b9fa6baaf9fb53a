/*
 * Plain holder with no constructor, so every field is null or 0 until the sign-in result is copied
 * in.
 */
package app.book.model;

/**
 * The profile a third-party sign-in returned, held until the user binds a phone number to it
 * (ApiParams.buildLoginResult).
 */
public class ThirdUser {

    public String thirdUserToken;
    public String unionId;
    public int userType;
    public int province;
    public int sex;
    public String nickname;
}
