/*
 * Empty class that declares no fields or methods of its own.
 */
package app.holder;

public class EmptyHolderI1 {

}
