/*
 * Declares the dictionary index queries: row counts, lookups that run a query built by the caller,
 * and fixed queries keyed by a word, a list of word IDs or a sample size. WordDaoImpl implements
 * each one against a Room database.
 */
package dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import index.DictSearchItem;
import index.QueryResult;
import index.WordInfo;

import app.dict.DateEntry;
import app.dict.DictEntry;

import java.util.List;

public interface WordDao {
    /**
     * 获得全部查询索引量
     */
    int getCount();

    /**
     * 获得t_html_offset条目数
     */
    int countHtmlOffsets();

    /**
     * The query-taking methods run whatever SQL the caller passes, and the implementation maps
     * columns by name, so the SELECT list decides which fields get filled.
     */
    List<DictSearchItem> findQueryItems(SupportSQLiteQuery sqlQuery);
    List<DictSearchItem> findQueryItemsByQuery(SupportSQLiteQuery sqlQuery);
    String findWordText(SupportSQLiteQuery sqlQuery);

    QueryResult findHtmlOffset(SupportSQLiteQuery queryResult);
    DateEntry findWordInfo(SupportSQLiteQuery wordInfo);

    /**
     * 查询item_type =1 或 0  的条目
     */
    List<WordInfo> findPosGroups(String word);

    /**
     * 按单词ID查询HTML偏移
     */
    List<QueryResult> findOffsetsByWordIds(List<String> id);

    /**
     * 随机抽取一组查询结果
     */
    List<DictEntry> findRandomSamples(Integer[] list);
}
