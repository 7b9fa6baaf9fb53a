package event;

/**
 * The account-safety page asks to open the account cancellation page.
 */
public class AccountCancelEvent {
}
