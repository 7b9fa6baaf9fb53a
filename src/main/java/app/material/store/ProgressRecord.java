package app.material.store;

/**
 * A book's progress record, as a RecordStore keeps one per book id.
 */
public class ProgressRecord {
}
