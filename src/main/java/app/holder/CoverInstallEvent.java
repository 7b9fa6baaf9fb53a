/*
 * Has no fields at all; only the event's type carries meaning.
 */
package app.holder;

public class CoverInstallEvent {

}
