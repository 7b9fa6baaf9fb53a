/*
 * Declares no fields or methods; an instance carries only its type.
 */
package bean;

public class EmptyItem {
}
