package event;

/**
 * Posted when the agreement page is closed.
 */
public class CloseAgreementEvent {
}
