/*
 * Has no fields; posting this type is the entire signal.
 */
package app.holder;

public class ViewerLoginEvent {

}
