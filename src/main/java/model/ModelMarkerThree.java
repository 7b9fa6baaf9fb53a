/*
 * An empty class with no state and no behavior of its own.
 */
package model;

public class ModelMarkerThree {
}
