/*
 * Has no fields; subscribers react to its type alone and nothing more.
 */
package app.holder;

public class ARScanEvent {

}
