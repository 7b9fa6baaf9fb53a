/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package app.ppt.model;

public class Filler {
}
