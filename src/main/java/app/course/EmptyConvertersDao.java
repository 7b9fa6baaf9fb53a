package app.course;

/**
 * A DAO with no queries, as its generated EmptyConvertersDaoImpl shows.
 */
public interface EmptyConvertersDao {
}
