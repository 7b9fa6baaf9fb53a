package app.course;

/**
 * A DAO with no queries, as its generated NoConvertersDaoImpl shows.
 */
public interface NoConvertersDao {
}
