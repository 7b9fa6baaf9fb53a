/*
 * An empty event type; nothing is carried beyond the fact of posting.
 */
package app.holder;

public class PersonalMenuClickEvent {

}
