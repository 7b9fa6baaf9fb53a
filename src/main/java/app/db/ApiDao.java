/*
 * Stores one ApiStat row and reads back the first one.
 */
package app.db;

/**
 * The saved statistics server addresses (table api).
 */
public interface ApiDao {
  void insert(ApiStat api);

  ApiStat findFirst();
}
