/*
 * A data-less marker; receivers act only on its type.
 */
package app.holder;

public class QuitViewerEvent {

}
