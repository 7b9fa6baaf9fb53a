package event;

/**
 * The exam entry page asks to start a simulation.
 */
public class SimulateEvent {
}
