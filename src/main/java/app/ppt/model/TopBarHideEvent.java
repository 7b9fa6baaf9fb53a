/*
 * Empty class; an instance carries no data beyond its type.
 */
package app.ppt.model;

public class TopBarHideEvent {
}
