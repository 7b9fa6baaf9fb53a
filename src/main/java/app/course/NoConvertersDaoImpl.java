/*
 * Implements a DAO without queries; its one method returns an empty converter list.
 */
package app.course;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NoConvertersDaoImpl implements NoConvertersDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
