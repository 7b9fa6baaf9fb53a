/*
 * An empty class that has no fields, constructors or methods.
 */
package model;

public class ModelMarkerTwo {
}
