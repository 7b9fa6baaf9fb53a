/*
 * Holds one api row; the constructor takes every field, including the id, and copies them
 * unchanged.
 */
package app.db;

/**
 * The statistics server addresses from /data/getStatAccessMethod, one row of table api, saved
 * with the time (epoch seconds) they were fetched.
 */
public class ApiStat {
  public int id;

  /**
   * In seconds, unlike millisecond times such as CourseApiTime.reqTime, so divide a millisecond
   * clock by 1000 before comparing.
   */
  public long time;

  public String statDomain;

  public String statSD;

  public String insertRecord;

  public String getRecord;

  public String marsSend;

  public String marsPull;

  public ApiStat(final int id, final long time, final String statDomain, final String statSD,
      final String insertRecord, final String getRecord, final String marsSend,
      final String marsPull) {
    this.id = id;
    this.time = time;
    this.statDomain = statDomain;
    this.statSD = statSD;
    this.insertRecord = insertRecord;
    this.getRecord = getRecord;
    this.marsSend = marsSend;
    this.marsPull = marsPull;
  }
}
