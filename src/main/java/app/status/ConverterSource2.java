package app.status;

/**
 * A DAO of WordsDatabase with no queries; WordsDatabase_Impl lists it with StatusConverters among the
 * DAOs' required type converters.
 */
public interface ConverterSource2 {
}
