/*
 * A field-less event; subscribers respond to its type, since nothing is carried.
 */
package app.holder;

public class RefreshPreMaterialEvent {

}
