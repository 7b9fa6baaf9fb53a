package app.status;

/**
 * A DAO of WordsDatabase with no queries; WordsDatabase_Impl lists it with ReviewConverters among the
 * DAOs' required type converters.
 */
public interface ConverterSource {
}
