/*
 * Runs one dictionary search against a local SQLite index in rounds and hands batches to a
 * SearchListener as definitions, phrases (item_type 2 rows) or example sentences. The constructor
 * normalizes the input, sets the search type, fills a SearchState and runs the first round at
 * once. Each round queries a window of up to 100000 ids and drops rows with repeated item ids,
 * then publishResults either starts another round or waits for onLoadMore. SearchState carries the
 * page index, the match stage (3 ends the loop), the original/processed-word toggle and the
 * pending count. Any step stops quietly once BaseApplication's currentDictWord differs from the
 * task's word.
 */
package com.bravano.vvportal.dict.search;

import android.util.Log;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.DictHighlighter;
import com.bravano.vvportal.dict.content.DatabaseDictNewContent;

import androidx.sqlite.db.SimpleSQLiteQuery;

import dao.WordDao;

import dict.result.SearchState;

import dict.callback.Dictionary;
import dict.callback.SearchListener;

import dictsearch.DictSearchConfig;
import index.DictSearchItem;
import model.ResultBuckets;
import index.WordInfo;

import util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class DictSearchTask implements Dictionary {

    /**
     * Used to wrap values in double-quoted SQL literals and, with PERCENT, to build LIKE patterns
     * such as "%word%" or "word%".
     */
    private static final String QUOTATION = "\"";
    private static final String PERCENT = "%";

    private String TAG = "Dict_serach";

    /**
     * Lower-case letters other than a, e, i, o and u, so y counts as a consonant here. Upper-case
     * letters never match, so endsWithConsonant returns false for them.
     */
    private static List<String> consonants = Arrays.asList(
            "b", "c", "d", "f", "g", "h", "j",
            "k", "l", "m", "n", "p", "q", "r",
            "s", "t", "v", "w", "x", "y", "z");
    /**
     * Part-of-speech tags that select verb inflection. Any of the three triggers the same forms,
     * and generateInflections applies them at most once per word.
     */
    private static List<String> vt_vi_v = Arrays.asList("vt.", "vi.", "v.");
    /**
     * Noun tag; each occurrence in a tag list adds one plural form.
     */
    private static String n$ = "n.";
    /**
     * Adjective tag; each occurrence adds a comparative and a superlative form.
     */
    private static String a$ = "a.";

    /**
     * Search kinds read from DictSearchConfig. Their values 0, 1 and 2 are also the positions that
     * dispatchSearch and publishResults switch on.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_PHRASE = 1;
    private static int TYPE_EXAMPLE = 2;

    /**
     * Set by onLoadMore and never cleared. Once it is true, reaching stage 3 in publishResults
     * also sends onStopLoadMore.
     */
    private boolean loadingMore = false;
    /**
     * Static, so every instance shares it. This is the normalized input, converted to SQL
     * wildcards in wildcard mode.
     */
    private static String searchWord;
    /**
     * Assigned only for non-wildcard input or for wildcard example searches. Otherwise it keeps
     * whatever value an earlier task left in this static field.
     */
    private static String processedWord;
    private static boolean wildcardMode;
    private static int searchType;
    /**
     * Kept on the instance so onLoadMore can resume this task's paging after a page has been
     * delivered.
     */
    private SearchState progress;
    /**
     * Static: the listener of the most recently constructed task receives the callbacks from every
     * instance.
     */
    private static SearchListener resultCallback;

    /**
     * Order matters here. processInputWord must set searchWord and wildcardMode before
     * handleSpecialKeywords reads them, and initSearchType must set searchType before
     * handleSpecialKeywords and setParams use it. resetState runs after setParams because it reads
     * getPosition. The last step runs the first round synchronously, so listener callbacks and
     * further rounds can happen before the constructor returns.
     */
    public DictSearchTask(String wordParam, DictSearchConfig searchConfig, boolean queryCyber, SearchListener listener) {
        resultCallback = listener;
        // 创建进度追踪对象
        progress = new SearchState(this, wordParam);
        // 原输入关键字处理
        processInputWord(wordParam, progress);
        // 第一步  检索方式处理
        initSearchType(searchConfig);
        // 第二步  预处理关键字
        handleSpecialKeywords(progress);
        // 第三步 配置 各项参数
        progress.setParams(searchWord, processedWord, queryCyber, searchType);
        // 第四步 初始化这个追踪对象
        resetState(progress);
        // 第五步 开始检索
        startSearch(progress);
    }

    // 转义双引号，避免关键词破坏 SQL 语句
    private static String escapeQuotes(String value) {
        // Each double quote is doubled so it stays inside the double-quoted literal the builders
        // wrap around the value; for example, say "hi" becomes say ""hi"". A null value returns
        // null, which string concatenation then writes as null.
        if (value == null) {
            return null;
        }
        return value.replace("\"", "\"\"");
    }

    // 通配符检索 查询构造
    private SimpleSQLiteQuery buildWildcardWordQuery(String wordValue, int minIndex, int maxIndex) {
        // Compares q.index_word with LIKE against the value unchanged, so any % or _ that
        // DictHighlighter.toSqlWildcard put into it act as wildcards. Both id bounds are
        // inclusive, so the window 1..100000 contains ids 1 and 100000.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content,");
        sqlcode.append("d.display_id, d.display_word,t.translation, q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.index_word  like " + QUOTATION + escapeQuotes(wordValue) + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        // Every builder orders by id, so the last row of a batch has the highest id; dedupeResults
        // and publishResults rely on this when they set the next page index.
        sqlcode.append(" ORDER BY q.id");

        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.v(TAG, " sql （通配符检索模式）" + sqLitequery.getSql());
        return sqLitequery;
    }

    // 中文任意位置 检索 sql
    private SimpleSQLiteQuery buildChineseContainsQuery(String wordValue, int minIndex, int maxIndex) {
        // Matches anywhere in t.index_word, the translation side, by wrapping the escaped value in
        // percent signs; for example, abc becomes LIKE "%abc%". Its column list has
        // t.translation_id where the index_word builders have d.display_id.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content, ");
        sqlcode.append("d.display_word, t.translation, t.translation_id, q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE q.display_id = d.display_id AND q.translation_id = t.translation_id AND t.index_word  LIKE " + QUOTATION + PERCENT + escapeQuotes(wordValue) + PERCENT + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");
        return new SimpleSQLiteQuery(sqlcode.toString());
    }

    // 习语 中文 任意位置 检索 sql
    private SimpleSQLiteQuery buildFuzzyWordQuery(String wordValue, int minIndex, int maxIndex) {
        // The same contains match on t.index_word as buildChineseContainsQuery, but item_type = 2
        // limits it to the rows searchFuzzyResults asks for.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content, d.display_word, t.translation, t.translation_id, q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE  q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.item_type = 2 AND t.index_word  LIKE " + QUOTATION + PERCENT + escapeQuotes(wordValue) + PERCENT + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");

        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.d(TAG, " sql （模糊匹配）" + sqLitequery.getSql());
        return sqLitequery;
    }

    // 英文 前匹配 检索 sql
    private SimpleSQLiteQuery buildPrefixWordQuery(String wordValue, int minIndex, int maxIndex) {
        // Prefix match: run becomes LIKE "run%", which matches run, runs and running but not
        // rerun. queryNormalResults sends this one through findQueryItemsByQuery instead of
        // findQueryItems.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content,");
        sqlcode.append("d.display_id, d.display_word,t.translation, q.id,");
        sqlcode.append("d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.index_word  LIKE " + QUOTATION + escapeQuotes(wordValue) + PERCENT + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");
        return new SimpleSQLiteQuery(sqlcode.toString());
    }

    // 习语 英文 前匹配 检索 sql
    private SimpleSQLiteQuery buildEnglishPrefixQuery(String wordValue, int pageStart, int pageEnd) {

        // Prefix match on q.index_word limited to item_type 2. pageStart and pageEnd are absolute,
        // inclusive id bounds, like minIndex and maxIndex in the other builders.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content, d.display_word, t.translation, t.translation_id, q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE  q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.item_type = 2 AND q.index_word  LIKE " + QUOTATION + escapeQuotes(wordValue) + PERCENT + QUOTATION);

        sqlcode.append(" AND q.id >=" + pageStart + " AND q.id <=  " + pageEnd);
        sqlcode.append(" ORDER BY q.id");

        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.d(TAG, " sql （模糊匹配）" + sqLitequery.getSql());
        return sqLitequery;
    }

    // 英文 精准匹配 检索 sql
    private SimpleSQLiteQuery buildExactWordQuery(String wordValue, int minIndex, int maxIndex) {
        // Uses = instead of LIKE, so only an index_word equal to the whole value matches, and % or
        // _ are not wildcards. This is stage 0 of the English definition search.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content,");
        sqlcode.append("d.display_id, d.display_word,t.translation, q.id, ");
        sqlcode.append("d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.index_word  = " + QUOTATION + escapeQuotes(wordValue) + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");
        return new SimpleSQLiteQuery(sqlcode.toString());
    }

    // 英文 习语 通配符
    private SimpleSQLiteQuery buildEnglishWildcardQuery(String wordValue, int minIndex, int maxIndex) {
        // Wildcard pattern used unchanged against q.index_word for item_type 2 rows only.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content, d.display_word, t.translation, t.translation_id, q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE  q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.item_type = 2 AND q.index_word  LIKE " + QUOTATION + escapeQuotes(wordValue) + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");

        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.v(TAG, " sql 通配符 习语 英文 " + sqLitequery.getSql());
        return sqLitequery;
    }

    // 中文 通配符
    private SimpleSQLiteQuery buildChineseWildcardQuery(String wordValue, int minIndex, int maxIndex) {
        // Wildcard pattern used unchanged against the translation side, t.index_word, over all
        // item types.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content, d.display_word, t.translation, t.translation_id,");
        sqlcode.append(" q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE q.display_id = d.display_id AND q.translation_id = t.translation_id AND t.index_word  LIKE " + QUOTATION + escapeQuotes(wordValue) + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");

        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.v(TAG, " sql 中文 通配符" + sqLitequery.getSql());
        return sqLitequery;
    }

    // 中文 习语 通配符
    private SimpleSQLiteQuery buildChineseExactQuery(String wordValue, int minIndex, int maxIndex) {
        // Wildcard pattern used unchanged against t.index_word, limited to item_type 2.
        // searchFuzzyResults calls it for wildcard input on the isReady branch.
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append("SELECT q.item_id, q.item_type, q.word_id, q.pos_id, q.content, d.display_word, t.translation, t.translation_id, q.id, d.infg_display_word");
        sqlcode.append(" FROM t_query_index AS q, t_translation AS t, t_display_word AS d ");
        sqlcode.append(" WHERE  q.display_id = d.display_id AND q.translation_id = t.translation_id AND q.item_type = 2 AND t.index_word  LIKE " + QUOTATION + escapeQuotes(wordValue) + QUOTATION);
        sqlcode.append(" AND q.id >=" + minIndex + " AND q.id <=  " + maxIndex);
        sqlcode.append(" ORDER BY q.id");

        return new SimpleSQLiteQuery(sqlcode.toString());
    }

    // 检索例句
    private List<DictSearchItem> searchWordResults(String wordValue, SearchState retainedState) {
        // 准备工作
        // 1. 检查max_index
        WordDao wordDao = DatabaseDictNewContent.getInstance(BaseApplication.instance).dictDao();
        // The row count serves as the upper id bound. Storing it with setMode lets onLoadMore tell
        // whether any ids remain after a delivered page.
        int maxIndex = wordDao.getCount();
        Log.v(TAG, " 当前Table的最大范围" + maxIndex);
        retainedState.setMode(maxIndex);
        // Past the end, the flag makes publishResults call switchSearchType, which moves to the
        // next variant and, outside wildcard mode, back to id 1.
        if (retainedState.getPageIndex() > maxIndex) {
            Log.e(TAG, " 当前索引超出范围，需要更换索引方式");
            retainedState.setFlagOn(true);
            return new ArrayList<>();
        }
        // 2. 计算查询范围
        int pageIndex = retainedState.getPageIndex();
        // The window is 100000 ids wide, from pageIndex to pageIndex + 99999, but clipped to the
        // count. pageIndex 1 with count 250000 queries 1..100000, while pageIndex 200001 gets
        // pageEnd 49999 and queries 200001..250000.
        int pageEnd = 99999;
        if (pageIndex + 99999 > maxIndex) {
            pageEnd = maxIndex - retainedState.getPageIndex();
        }

        List<DictSearchItem> sqResultItems;
        // isReady selects a LIKE over t_example's translation column. Forcing stage 2 there means
        // the next stage advance in switchSearchType reaches 3 and ends the task. The other branch
        // passes a ready-made condition from buildKeywordClause, which does not depend on the
        // stage.
        if (retainedState.isReady()) {
            retainedState.setMaxCount(2);
            Log.e(TAG, " 例句 中文（模糊匹配）非通配符模式" + " 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
            sqResultItems = wordDao.findQueryItems(buildExampleChineseQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
        } else {
            Log.e(TAG, " 例句 英文" + "， 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
            sqResultItems = wordDao.findQueryItems(buildExampleQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
        }
        return sqResultItems;
    }

    /**
     * Picks the definition query from three inputs: isReady (translation-side or index_word-side
     * columns), wildcardMode and, on the index_word side, the stage from getMaxCount. Stage 0 is
     * an exact match, stage 1 a prefix match, and any other stage ends the task with an empty
     * list. The translation side without wildcards forces stage 2, so it finishes after the
     * original-word pass and, if fastMode is off, one processed-word pass.
     */
    private List<DictSearchItem> queryNormalResults(String wordValue, SearchState retainedState) {
        List<DictSearchItem> sqResultItems;

        // 准备工作
        // 1. 检查max_index
        WordDao wordDao = DatabaseDictNewContent.getInstance(BaseApplication.instance).dictDao();
        int maxIndex = wordDao.getCount();

        Log.v(TAG, " 当前Table的最大范围" + maxIndex);
        retainedState.setMode(maxIndex);
        // A task whose word is no longer current returns an empty list here, before the range
        // check, so it never sets the switch flag.
        if (!BaseApplication.instance.currentDictWord.equals(retainedState.getWord())) {
            return new ArrayList<>();
        }
        if (retainedState.getPageIndex() > maxIndex) {
            Log.e(TAG, " 当前索引超出范围，需要更换索引方式");
            // Wildcard input has only one query per kind, so running past the table ends the task
            // instead of moving on to another stage.
            if (wildcardMode) {
                // 通配符模式 直接结束检索
                retainedState.setMaxCount(3);
            }
            retainedState.setFlagOn(true);
            return new ArrayList<>();
        }
        // 2. 计算查询范围
        int pageIndex = retainedState.getPageIndex();
        int pageEnd = 99999;
        if (pageIndex + 99999 > maxIndex) {
            pageEnd = maxIndex - retainedState.getPageIndex();
        }

        if (retainedState.isReady()) {
            if (wildcardMode) {
                Log.v(TAG, " 普通 中文 通配符检索模式，" + " 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                sqResultItems = wordDao.findQueryItems(buildChineseWildcardQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
            } else {
                retainedState.setMaxCount(2);
                Log.e(TAG, " 普通 中文 " + "， 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                sqResultItems = wordDao.findQueryItems(buildChineseContainsQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
            }
        } else {
            if (wildcardMode) {
                Log.v(TAG, " 普通 英文 通配符检索模式，" + " 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                sqResultItems = wordDao.findQueryItems(buildWildcardWordQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
            } else {
                // Stage 0 runs first after resetState and stage 1 follows after switchSearchType;
                // each stage scans the whole table window by window.
                if (retainedState.getMaxCount() == 0) {
                    Log.e(TAG, " 普通 精准匹配，" + " 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                    sqResultItems = wordDao.findQueryItems(buildExactWordQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
                } else if (retainedState.getMaxCount() == 1) {
                    Log.e(TAG, " 普通 前匹配，" + " 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                    sqResultItems = wordDao.findQueryItemsByQuery(buildPrefixWordQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
                } else {
                    Log.e(TAG, "普通 模糊匹配  不执行 ");
                    // There is no stage-2 English definition query. Setting 3 makes publishResults
                    // stop after this empty batch.
                    retainedState.setMaxCount(3);
                    return new ArrayList<>();
                }
            }
        }
        return sqResultItems;
    }

    /**
     * Phrase search over item_type 2 rows, with the same window and range logic as
     * queryNormalResults. The English non-wildcard path is expected to start at stage 1, which
     * resetState sets for phrase tasks, so its only query is a prefix match and any other stage
     * ends the task.
     */
    private List<DictSearchItem> searchFuzzyResults(String wordValue, SearchState retainedState) {
        List<DictSearchItem> sqResultItems;
        // 准备工作
        // 1. 检查max_index
        WordDao wordDao = DatabaseDictNewContent.getInstance(BaseApplication.instance).dictDao();
        int maxIndex = wordDao.getCount();
        Log.v(TAG, " 当前Table的最大范围" + maxIndex);
        retainedState.setMode(maxIndex);
        if (retainedState.getPageIndex() > maxIndex) {
            Log.e(TAG, " 当前索引超出范围，需要更换索引方式");
            if (wildcardMode) {
                // 通配符模式 直接结束检索
                retainedState.setMaxCount(3);
            }
            retainedState.setFlagOn(true);
            return new ArrayList<>();
        }
        // 2. 计算查询范围
        int pageIndex = retainedState.getPageIndex();
        int pageEnd = 99999;
        if (pageIndex + 99999 > maxIndex) {
            pageEnd = maxIndex - retainedState.getPageIndex();
        }
        if (retainedState.isReady()) {
            if (wildcardMode) {
                // 通配符检索
                Log.e(TAG, " 习语 模糊匹配（中文）， 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                sqResultItems = wordDao.findQueryItems(buildChineseExactQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
            } else {
                retainedState.setMaxCount(2);
                Log.e(TAG, " 习语 模糊匹配（中文）， 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                sqResultItems = wordDao.findQueryItems(buildFuzzyWordQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
            }
        } else {
            if (wildcardMode) {
                // 通配符检索
                Log.e(TAG, " 习语 前匹配， 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                sqResultItems = wordDao.findQueryItems(buildEnglishWildcardQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
            } else {
                if (retainedState.getMaxCount() == 1) {
                    Log.e(TAG, " 习语 前匹配， 范围 ：" + retainedState.getPageIndex() + " ——" + (retainedState.getPageIndex() + pageEnd));
                    sqResultItems = wordDao.findQueryItems(buildEnglishPrefixQuery(wordValue, retainedState.getPageIndex(), retainedState.getPageIndex() + pageEnd));
                } else {
                    Log.e(TAG, "习语 模糊匹配（英文） ，不执行");
                    retainedState.setMaxCount(3);
                    return new ArrayList<>();
                }
            }
        }
        return sqResultItems;
    }

    // 去重 并截取本次输出的数据
    private List<DictSearchItem> dedupeResults(List<DictSearchItem> sqResultItems, SearchState retainedState) {
        // Walks the window's rows in id order and removes later rows that share the current row's
        // item id from the list passed in, which is modified in place. It stops once the running
        // count passes 25: with pendingCount 0 the cut happens at i = 27 and keeps rows 0..27 (28
        // rows), and with pendingCount 10 it happens at i = 17 and keeps 18. At the cut, pageIndex
        // becomes the cut row's id + 1, so the next round starts after the last row returned.
        List<DictSearchItem> components = new ArrayList<>();
        int startTime = (int) System.currentTimeMillis();

        int resultSize = retainedState.getPendingCount();

        List<DictSearchItem> dataArray = new ArrayList<>();
        List<DictSearchItem> filteredArray = new ArrayList<>(sqResultItems.size());

        int lastIndex = 0;
        int endIndex;
        int i = 0;
        while (true) {
            // Reaching the end of the list, or seeing a word change, keeps the rows up to the last
            // processed index. For an empty list endIndex stays 0, but the emptiness check below
            // copies nothing.
            if (i >= sqResultItems.size() || !BaseApplication.instance.currentDictWord.equals(retainedState.getWord())) {
                endIndex = lastIndex;
                break;
            }
            if (i - 1 + resultSize > 25) {
                // 超出本页数量 下次从当前条目之后开始检索
                retainedState.setPageIndex(sqResultItems.get(i).getId() + 1);
                endIndex = i;
                break;
            }
            // 移除与当前条目重复的后续条目
            for (int j = 1; j < sqResultItems.size() - i && BaseApplication.instance.currentDictWord.equals(retainedState.getWord()); j++) {
                String key = sqResultItems.get(i).getItemId();
                int next = i + j;
                if (key.equals(sqResultItems.get(next).getItemId())) {
                    sqResultItems.remove(next);
                    j--;
                }
            }
            lastIndex = i;
            i++;
        }

        // The rows are copied into a new list, so the returned batch is not a subList view of the
        // trimmed input.
        if (ListUtil.isNotEmpty(sqResultItems)) {
            components.addAll(sqResultItems.subList(0, endIndex + 1));
        }

        int endTime = (int) System.currentTimeMillis();

        return components;
    }

    /**
     * Moves to the next search variant after a window has run past the table. If the original word
     * is in use (isEnabled) and fastMode is off, it only switches to the processed word within the
     * same stage. Otherwise it returns to the original word and advances the stage 0 → 1 → 2 → 3,
     * and a stage of 3 stays as it is. With fastMode off the order is: exact/original,
     * exact/processed, prefix/original, prefix/processed, then stage 2.
     */
    private void switchSearchType(SearchState retainedState) {
        int oldIndexType = retainedState.getMaxCount();
        boolean switchEnabled = retainedState.isEnabled();
        if (switchEnabled && !retainedState.isFastMode()) {
            retainedState.setEnabled(false);
        } else {
            retainedState.setEnabled(true);
            switch (oldIndexType) {
                case 0:
                    retainedState.setMaxCount(1);
                    break;
                case 1:
                    retainedState.setMaxCount(2);
                    break;
                case 2:
                    retainedState.setMaxCount(3);
                    break;
            }
            Log.e("ChangeType+pader", " 切换为原理词（后） " + retainedState.getMaxCount());
        }
        // Wildcard tasks keep their page index. Outside wildcard mode every new variant rescans
        // from id 1.
        if (!wildcardMode) {
            retainedState.setPageIndex(1);
        }
        Log.e(TAG, " 检索方式切换后  type==" + retainedState.getMaxCount() + " 是否原词=" + retainedState.isEnabled());
        Log.e("ChangeType+pader", " 检索方式切换后  type==" + retainedState.getMaxCount()
                + " 是否原词=" + retainedState.isEnabled() + "  index= " + retainedState.getPageIndex());
    }

    // 组合单词词形
    private static List<String> combineWordForms(List<List<String>> groups) {
        // Builds the Cartesian product of the groups, joining words with spaces, by repeatedly
        // merging the last two groups. Clearing the subList view removes those two groups from the
        // caller's list before the merged group is appended, so each pass shrinks the list by one.
        // For example, [[a], [b, c], [d, e]] becomes [[a], [b d, b e, c d, c e]] and then [a b d,
        // a b e, a c d, a c e]. An empty list makes get(0) throw.
        while (groups.size() >= 2) {
            List<List<String>> lastTwoGroups = groups.subList(groups.size() -
                    2, groups.size());
            List<String> firstGroup = lastTwoGroups.get(0);
            List<String> secondGroup =
                    lastTwoGroups.get(1);
            // 创建一个新列表来存储合并后的组合结果
            List<String> combinedGroup = new ArrayList<>();
            // 遍历第一组和第二组的所有组合情况
            for (String word1 : firstGroup) {
                for (String word2 : secondGroup) {
                    combinedGroup.add(word1 + " " + word2);
                }
            }
            // 清空原始子列表（因为我们已经有了它们的组合）
            lastTwoGroups.clear();
            // 将合并后的组合结果添加回 groups 列表
            groups.add(combinedGroup);
        }
        // 最后剩下的单个列表即为最终的合并结果
        return groups.get(0);
    }

    /**
     * 开始一轮检索
     */
    private synchronized void startSearch(SearchState mProgress) {
        // Each round gets new empty buckets, so a bucket never holds more than one round's batch.
        // Java monitors are reentrant, so the nested call from publishResults on the same thread
        // proceeds.
        ArrayList<DictSearchItem> wordResults = new ArrayList<>();
        ArrayList<DictSearchItem> phraseResults = new ArrayList<>();
        ArrayList<DictSearchItem> exampleResults = new ArrayList<>();

        // 释义 习语 例句 结果容器
        ResultBuckets buckets = new ResultBuckets(wordResults, phraseResults, exampleResults);

        if (!BaseApplication.instance.currentDictWord.equals(mProgress.getWord())) {
            return;
        }
        dispatchSearch(mProgress, buckets);
    }

    /**
     * Rechecks the current word, then sends the state to the fetch method for its position.
     */
    private void dispatchSearch(SearchState retainedState, ResultBuckets buckets) {
        List<DictSearchItem> primaryResults = buckets.getWordResults();
        List<DictSearchItem> phraseResults = buckets.getPhraseResults();
        List<DictSearchItem> exampleResults = buckets.getExampleResults();

        if (!BaseApplication.instance.currentDictWord.equals(retainedState.getWord())) {
            return;
        }

        // Position 0 fetches definitions, 1 phrases and 2 examples. Any other value runs nothing,
        // and the task simply stops.
        int dataType = retainedState.getPosition();
        switch (dataType) {
            case 0:
                queryAndCollectResults(primaryResults, retainedState);
                break;
            case 1:
                searchPhraseResults(phraseResults, retainedState);
                break;
            case 2:
                searchExampleResults(exampleResults, retainedState);
        }
    }

    /**
     * Searches t_example for translations containing the escaped value. Its own id column bounds
     * the window, apart from the ids of t_query_index.
     */
    private SimpleSQLiteQuery buildExampleChineseQuery(String wordValue, int minIndex, int maxIndex) {
        StringBuilder sqlcode = new StringBuilder();
        sqlcode.append(" SELECT index_word, translation, word_id, pos_id, item_id, id");
        sqlcode.append(" FROM t_example ");
        sqlcode.append(" WHERE translation   LIKE " + QUOTATION + PERCENT + escapeQuotes(wordValue) + PERCENT + QUOTATION);
        sqlcode.append(" AND id >=" + minIndex + " AND id <=  " + maxIndex);
        sqlcode.append(" ORDER BY id");
        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.d(TAG, " sql （中文例句）非通配符模式" + sqLitequery.getSql());
        return sqLitequery;
    }

    // 英文 例句 非通配符模式 检索
    private SimpleSQLiteQuery buildExampleQuery(String wordValue, int minIndex, int maxIndex) {
        StringBuilder sqlcode = new StringBuilder();

        sqlcode.append("SELECT index_word, translation, word_id, pos_id, item_id, id ");
        sqlcode.append(" FROM t_example ");
        // wordValue is taken as a complete SQL condition, not a search term, and is inserted
        // without escaping. buildKeywordClause escapes each form it puts into such a condition.
        // The parentheses keep its ORs from binding to the id bounds, as in (a OR b) AND id >= 1.
        sqlcode.append(" WHERE  ( " + wordValue + " )" +
                " AND id >=" + minIndex +
                " AND id <=  " + maxIndex);
        sqlcode.append(" ORDER BY id");
        SimpleSQLiteQuery sqLitequery = new SimpleSQLiteQuery(sqlcode.toString());
        Log.d(TAG, " sql （例句）非通配符模式" + sqLitequery.getSql());
        return sqLitequery;
    }

    // 特殊符号预处理
    private void handleSpecialKeywords(SearchState retainedState) {
        // Only wildcard example searches are changed here. processInputWord leaves processedWord
        // unset for wildcard input, so this pass derives it, and it sets fastMode when the result
        // equals the cleaned original, which lets switchSearchType skip the processed-word pass.
        Log.e(TAG, "examKeyWordsSpecialDeal:  SerachType==" + searchType);

        if (searchType == TYPE_EXAMPLE) {
            if (wildcardMode) {
                searchWord = DictHighlighter.handleSpecialChars(searchWord);
                processedWord = DictHighlighter.processWord(searchWord);
                Log.v(TAG, "examKeyWordsSpecialDeal: " + searchWord + " 处理词 == " + processedWord);
                if (searchWord.equals(processedWord)) {
                    Log.e(TAG, " 此任务可跳过处理词" + searchWord);
                    retainedState.setFastMode(true);// 不执行  后续
                } else {
                    retainedState.setFastMode(false);// 执行
                }
            }
        }
    }

    // 检索方式初始化
    private void initSearchType(DictSearchConfig dictSearchState) {
        // isNormal takes priority over the type code. A type code other than 1 or 2 leaves the
        // static searchType at its earlier value.
        if (!dictSearchState.equals(null)) {

            boolean FULL_Search = dictSearchState.isNormal();
            int SEARCH_TYPE = dictSearchState.getSearchType();

            if (FULL_Search) {
                searchType = TYPE_NORMAL;
                Log.i(TAG, " 普通搜索 ");
            } else if (SEARCH_TYPE == TYPE_PHRASE) {
                searchType = TYPE_PHRASE;
                Log.i(TAG, " 习语搜索 ");
            } else if (SEARCH_TYPE == TYPE_EXAMPLE) {
                searchType = TYPE_EXAMPLE;
                Log.i(TAG, " 例句搜索 ");
            }
        } else {
            Log.e(TAG, " 被检索词的检索方式异常");
        }
    }

    // 特殊字符处理
    private void processInputWord(String wordParam, SearchState retainedState) {
        // 通配符模式-原生词
        searchWord = DictHighlighter.normalizeInput(wordParam);
        // 通配符模式开关
        wildcardMode = DictHighlighter.isWildcard(searchWord);
        Log.e(TAG, "原输入词 ==" + searchWord + "  是否启用通配符模式==" + wildcardMode);
        // Wildcard input is only converted to SQL wildcards. Other input gets its processed form,
        // and fastMode records whether that form equals the original; when it does,
        // switchSearchType runs no separate processed-word pass.
        if (wildcardMode) {
            searchWord = DictHighlighter.toSqlWildcard(searchWord);
        } else {
            processedWord = DictHighlighter.processWord(searchWord);

            if (searchWord.equals(processedWord)) {
                Log.e(TAG, " 此任务可跳过处理词" + wordParam);
                retainedState.setFastMode(true);// 不执行  后续
            } else {
                retainedState.setFastMode(false);// 执行
            }

            Log.i(TAG, " 关键词提取  " + "输入词：" + wordParam + " 原词：" + searchWord + "处理词：" + processedWord);
        }

    }

    // 任务 状态对象 初始化\重置
    private void resetState(SearchState retainedState) {
        // Sets the start state: page 1, stage 0, no pending results, not finished. Phrase tasks
        // start at stage 1, since searchFuzzyResults ends the task on its English non-wildcard
        // path for any other stage. The first query replaces setMode(0) with the row count.
        retainedState.setPageIndex(1);
        retainedState.setMode(0);
        retainedState.setMaxCount(0);
        retainedState.resetPendingCount();
        retainedState.setFinished(false);
        if (retainedState.getPosition() == TYPE_PHRASE) {
            retainedState.setMaxCount(1);
        }
    }

    // 判断倒数第二个字母是否为辅音字母
    private boolean endsWithConsonant(String word) {
        // Looks at the second-to-last character. Callers reach it only for words ending in y or e,
        // so it decides between consonant + y/e and vowel + y/e: happy gives p (true) and play
        // gives a (false). A word shorter than two characters makes charAt throw.
        Character chr = word.charAt((word.length() - 2));
        String lastLetter = String.valueOf(chr);
        if (consonants.contains(lastLetter)) {
            Log.e("Dict--例句关键词", "辅音字母结尾 ");
            return true;
        }
        Log.e("Dict--例句关键词", "不是辅音字母结尾 ");
        return false;
    }

    // 词形变换 主方法
    private List<String> generateInflections(String word, List<String> wordValue) {
        // Adds forms for each tag in the list, in order. Verb forms are added once however many
        // verb tags appear, each n. or a. occurrence adds its forms again, and unrecognised tags
        // add nothing. For example, cry with [vt., vi., n.] gives [cried, crying, cries, cries].
        List<String> reprocessedWord = new ArrayList<>();
        boolean flag_vt_vi_v = false;

        for (String item : wordValue) {
            if (vt_vi_v.contains(item)) {
                if (!flag_vt_vi_v) {
                    flag_vt_vi_v = true;
                    buildPastForms(word, reprocessedWord);
                } else {
                    Log.e("Dict--例句关键词", "动词变换已经处理过 ");
                }
            } else if (n$.equals(item)) {
                buildPluralForms(word, reprocessedWord);
            } else if (a$.equals(item)) {
                buildComparativeForms(word, reprocessedWord);
            }
        }
        return reprocessedWord;
    }

    // 比较级 变换
    private void buildComparativeForms(String word, List<String> reprocessedWord) {
        // Adds the comparative and then the superlative: happy gives happier and happiest, large
        // gives larger and largest, tall gives taller and tallest, and grey (vowel before y) gives
        // greyer and greyest.
        Log.e("Dict--例句关键词", word + " 是 a.");

        Log.e("Dict--例句关键词", "比较级变换 ");
        // 规则变换 以辅音字母+y 结尾 y变换为i + er
        // 例如 happy-》happier  cry-》crier
        if (word.endsWith("y") && endsWithConsonant(word)) {
            reprocessedWord.add(word.substring(0, word.length() - 1) + "ier");
        } else if (word.endsWith("e")) {
            reprocessedWord.add(word + "r");
        } else {
            reprocessedWord.add(word + "er");
        }
        Log.e("Dict--例句关键词", "变换后 " + reprocessedWord.get(reprocessedWord.size() - 1));
        Log.e("Dict--例句关键词", "最高级变换 ");
        // 规则变换 以辅音字母+y 结尾 y变换为i + est
        if (word.endsWith("y") && endsWithConsonant(word)) {
            reprocessedWord.add(word.substring(0, word.length() - 1) + "iest");
        } else if (word.endsWith("e")) {
            reprocessedWord.add(word + "st");
        } else {
            reprocessedWord.add(word + "est");
        }
        Log.e("Dict--例句关键词", "变换后 " + reprocessedWord.get(reprocessedWord.size() - 1));
    }

    // 复数 变换
    private void buildPluralForms(String word, List<String> reprocessedWord) {
        // Examples: box gives boxes, watch gives watches, city gives cities (consonant before y),
        // day gives days (vowel before y), and cat gives cats.
        Log.e("Dict--例句关键词", word + " 是 n.");

        Log.e("Dict--例句关键词", "复数变换 ");
        // 规则变换 以s x ch sh 结尾 直接加es
        // 例如 box-》boxes   watch-》watches
        if (word.endsWith("s") || word.endsWith("x") || word.endsWith("ch")
                || word.endsWith("sh")) {
            reprocessedWord.add(word + "es");
        } else if (word.endsWith("y") && endsWithConsonant(word)) { // 以辅音字母+y 结尾 y变换为ies
            reprocessedWord.add(word.substring(0, word.length() - 1) + "ies");
        } else {
            reprocessedWord.add(word + "s");
        }
        Log.e("Dict--例句关键词", "变换后 " + reprocessedWord.get(reprocessedWord.size() - 1));
    }

    // 过去时 变化
    private void buildPastForms(String word, List<String> reprocessedWord) {
        // Adds three forms in a fixed order: past, present participle, third person. Examples:
        // walk gives walked, walking, walks; hope gives hoped, hoping, hopes; cry gives cried,
        // crying, cries.
        Log.e("Dict--例句关键词", word + "是 v. vi. vt.");

        Log.e("Dict--例句关键词", "过去式变换 ");
        // 规则变换 以e结尾 直接加d
        if (word.endsWith("e")) { // voice-voiced
            reprocessedWord.add(word + "d");
        } else if (word.endsWith("y") && endsWithConsonant(word)) { // 以辅音字母+y 结尾 y变换为ied
            reprocessedWord.add(word.substring(0, word.length() - 1) + "ied");
        } else { // 其余情况
            reprocessedWord.add(word + "ed");
        }
        Log.e("Dict--例句关键词", "变换后 " + reprocessedWord.get(reprocessedWord.size() - 1));
        // The third condition reads as (e after a consonant) or ue. So make gives making, argue
        // gives arguing, die gives dying, see gives seeing, and canoe keeps its e as canoeing.
        Log.e("Dict--例句关键词", "现在分词变换 ");
        // 现在分词 规则变换
        if (word.endsWith("ee") || word.endsWith("oe") || word.endsWith("ye")) { // 如果结尾是ee,oe,ye，直接加ing
                reprocessedWord.add(word + "ing");
            } else if (word.endsWith("ie")) { // 如果结尾是ie，去掉ie，变成ying
                reprocessedWord.add(word.substring(0, word.length() - 2) + "ying");
            } else if (word.endsWith("e") && endsWithConsonant(word) || word.endsWith("ue")) {
                reprocessedWord.add(word.substring(0, word.length() - 1) + "ing");
            } else {
                reprocessedWord.add(word + "ing");
            }
        Log.e("Dict--例句关键词", "变换后 " + reprocessedWord.get(reprocessedWord.size() - 1));
        Log.e("Dict--例句关键词", "第三人称变换 ");

        // 规则变换 以辅音字母+y 结尾 y变换为ies
        // 例如 happy-》happies  cry-》cries
        if (word.endsWith("s") || word.endsWith("x") || word.endsWith("ch")
                || word.endsWith("sh")) {
            reprocessedWord.add(word + "es");
        } else if (word.endsWith("y") && endsWithConsonant(word)) {
            reprocessedWord.add(word.substring(0, word.length() - 1) + "ies");
        } else {
            reprocessedWord.add(word + "s");
        }
        Log.e("Dict--例句关键词", "变换后 " + reprocessedWord.get(reprocessedWord.size() - 1));
    }

    // 找出该词在数据库中存在的所有形式 获取需要查询的词的集合
    private List<String> expandWordVariants(String wordValue, WordDao wordDao) {
        // Returns the word first, then one of two sets. The first is the index words of item_type
        // 1 rows from findPosGroups, with duplicates dropped and order kept. If there are none, it
        // uses forms generated from the word's part-of-speech tags. a, an and the return only
        // themselves, and the tag list given to generateInflections keeps its duplicates.
        List<String> validForms = new ArrayList<>();
        //词性为n 词性为v 词性为 adj
        validForms.add(wordValue);
        Log.e("Dict--例句关键词", "将单词本身加入拆分数组 " + wordValue + " size:" + validForms.size());

        // 过滤停用词
        if (wordValue.equals("a") || wordValue.equals("an") || wordValue.equals("the")) {
            return validForms;// 返回基准词
        }

        List<WordInfo> posGroups = wordDao.findPosGroups(wordValue);
        List<String> WordValue = new ArrayList<>();

        for (WordInfo posGroup : posGroups) {
            if (posGroup.getItemType() == 1) {
                WordValue.add(posGroup.getIndexWord());
            }
        }

        LinkedHashSet<String> WordValueLnk = new LinkedHashSet<>(WordValue);
        Log.e("Dict--例句关键词", "WordValue：(Link) " + ListUtil.join(WordValueLnk));
        Log.e("Dict--例句关键词", "WordValue： " + ListUtil.join(WordValue));

        // 数据库中没有变形,需要手动修
        if (ListUtil.isEmpty(WordValueLnk)) {
            Log.e("Dict--例句关键词", "数据库没有变形 ");
            // 获取该词在 数据库的词性
            List<String> PosValue = new ArrayList<>();
            for (WordInfo posGroup : posGroups) {
                if (posGroup.getItemType() == 1) {
                    String WordValueTmp = posGroup.getPosg();
                    // A comma in posg means several tags, taken from getPosList; otherwise the
                    // whole string is one tag.
                    if (WordValueTmp.contains(",")) {
                        PosValue.addAll(posGroup.getPosList());
                    } else {
                        PosValue.add(WordValueTmp);
                    }
                }
            }
            LinkedHashSet<String> PosValueLink = new LinkedHashSet<>(PosValue);

            Log.e("Dict--例句关键词", "词性：(去重) " + ListUtil.join(PosValueLink));
            Log.e("Dict--例句关键词", "词性： " + ListUtil.join(PosValue));

            // 获取动词变换之后的关键词
            List<String> reprocessedWord = generateInflections(wordValue, PosValue);
            if (reprocessedWord != null) {
                validForms.addAll(reprocessedWord);
            }
        } else {
            // 数据库中有变形
            validForms.addAll(WordValueLnk);
            Log.e("Dict--例句关键词", "数据库有变形 " + ListUtil.join(WordValueLnk) + " size:" + WordValueLnk.size());
        }
        return validForms;
    }

    // 拼装检索语句关键词
    private String buildKeywordClause(String wordValue) {
        // Builds the WHERE condition for English example search. It splits the input on single
        // spaces, expands each word into its forms, takes every combination, and ORs one substring
        // LIKE per combination. For example, the cat, where cat has no stored forms and is tagged
        // n., gives index_word LIKE "%the cat%" or index_word LIKE "%the cats%". The number of
        // terms is the product of the group sizes: three words with five forms each give 125.
        Log.v("Dict--例句关键词", "prepareExampleKeywords:(组合之前的原词) " + wordValue);
        String searchSql;
        WordDao wordDao = DatabaseDictNewContent.getInstance(BaseApplication.instance).dictDao();

        List<List<String>> searchArray = new ArrayList<>();
        // 分词
        ArrayList<String> wordArray = new ArrayList<>(Arrays.asList(wordValue.split(" ")));
        for (String word : wordArray) {
            // 找出该词在数据库中存在的所有形式
            List<String> npl = expandWordVariants(word, wordDao);

            Log.e("Dict--例句关键词", word + " npl 结果 " + ListUtil.join(npl));
            if (npl != null) {
                searchArray.add(npl);
            }
        }
        List<String> combinedWords = combineWordForms(searchArray);

        StringBuilder sqlWord = new StringBuilder();
        int length = combinedWords.size();
        // 关键词名单 组合完毕 开始拼接检索语句
        for (int i = 0; i < length; i++) {
            String item = combinedWords.get(i);
            sqlWord.append(" index_word LIKE ");
            // Each combined form is escaped before it is quoted, since buildExampleQuery inserts
            // the finished condition as it is.
            sqlWord.append(QUOTATION + PERCENT).append(escapeQuotes(item)).append(PERCENT + QUOTATION);

            if (i != (length - 1)) {
                sqlWord.append(" or ");
            }
        }
        searchSql = sqlWord.toString();

        Log.v("Dict--例句关键词", "prepareExampleKeywords:(组合之后的结果) " + searchSql);
        return searchSql;
    }

    // 检索习语
    private void searchPhraseResults(List<DictSearchItem> phraseResults, SearchState retainedState) {
        // Wildcard input, or the original-word toggle, searches with searchWord; otherwise
        // processedWord is used. The batch goes into the round's phrase bucket before
        // publishResults sees it.
        List<DictSearchItem> sqResultItems;
        List<DictSearchItem> componentItems;
        // 2. 选择检索词
        if (wildcardMode || retainedState.isEnabled()) {
            sqResultItems = searchFuzzyResults(searchWord, retainedState);
        } else {
            sqResultItems = searchFuzzyResults(processedWord, retainedState);
        }
        // 5. 数据过滤
        componentItems = dedupeResults(sqResultItems, retainedState);
        // 容器填充
        phraseResults.addAll(componentItems);
        // 分发数据
        publishResults(componentItems, retainedState);
    }

    // 检索例句
    private void searchExampleResults(List exampleResults, SearchState retainedState) {
        // sqResultItems holds a search term or a condition, not result rows. On the isReady path
        // the term goes straight into a translation LIKE, and the toggle picks the original or
        // processed word. Otherwise a full condition is built from searchWord, so the toggle does
        // not change the English query.
        List<DictSearchItem> componentItems;
        String sqResultItems;
        // 2. 切换检索方法
        if (retainedState.isReady()) {
            if (retainedState.isEnabled()) {
                sqResultItems = searchWord;
            } else {
                sqResultItems = processedWord;
            }
        } else {// 非通配符模式  例句检索 需要分词
            //预备检索例句
            sqResultItems = buildKeywordClause(searchWord);
            Log.v(TAG, " sql 处理词（英文 例句 ） 非通配符模式" + sqResultItems);
        }
        // 3. 查询语句执行
        List<DictSearchItem> res_complete = searchWordResults(sqResultItems, retainedState);
        // 5. 数据过滤
        componentItems = dedupeResults(res_complete, retainedState);
        // 容器填充
        exampleResults.addAll(componentItems);

        // 分发数据
        publishResults(componentItems, retainedState);

    }

    // 检索释义
    private void queryAndCollectResults(List<DictSearchItem> wordResults, SearchState retainedState) {
        // Unlike the phrase and example paths, this one rechecks the finished flag and the current
        // word after the query, and drops the rows without publishing if either says to stop.
        String sqResultItems;
        List<DictSearchItem> componentItems;

        // 2. 切换检索方法
        if (wildcardMode || retainedState.isEnabled()) {
            sqResultItems = searchWord;
        } else {
            // 处理词 = 特殊符号处理后的词
            sqResultItems = processedWord;
        }

        int startTime = (int) System.currentTimeMillis();
        // 3. 查询语句执行
        List<DictSearchItem> sqResultItems1 = queryNormalResults(sqResultItems, retainedState);
        int endTime = (int) System.currentTimeMillis();

        // 查询完成 检查完成标志
        if (retainedState.isFinished()) {
            return;
        }

        if (!BaseApplication.instance.currentDictWord.equals(retainedState.getWord())) {
            return;
        }
        // 5. 数据过滤
        componentItems = dedupeResults(sqResultItems1, retainedState);

        // 容器填充
        wordResults.addAll(componentItems);
        // 分发数据
        publishResults(componentItems, retainedState);
    }

    // 结果分发
    private void publishResults(List<DictSearchItem> searchResultsItems, SearchState retainedState) {
        // Adds the batch size to the running count, then acts on the total. Below 20, it delivers
        // any non-empty batch, moves on (a stage switch if the window ran past the table, else the
        // next window) and starts another round unless the stage is 3. At 20 or more, it resets
        // the count, continues after the last row's id, delivers the batch, and leaves the next
        // round to onLoadMore. For example, batches of 8, 0 and 15 give totals 8, 8 and 23, so the
        // third batch is delivered and the loop pauses.
        int pendingCount = retainedState.getPendingCount();
        int resultsSize = searchResultsItems.size();
        Log.v(TAG, " 此次查询出 " + resultsSize + "条数据");
        retainedState.addPendingCount(resultsSize);
        pendingCount = retainedState.getPendingCount();

        if (!BaseApplication.instance.currentDictWord.equals(retainedState.getWord())) {
            return;
        }

        if (retainedState.isFinished()) {
            return;
        }

        if (pendingCount < 20) {
            Log.e(TAG, " 总数据不够20条，继续检索 ");
            if (searchResultsItems.size() > 0) {
                Log.i("Dict_线程管理", " 当前任务的 检索词" + retainedState.getWord());
                int dataType = retainedState.getPosition();
                switch (dataType) {
                    case 0:
                        resultCallback.onNormalSearchResult(searchResultsItems, retainedState.getWord(), retainedState.getPosition());
                        break;
                    case 1:
                        resultCallback.onPhraseSearchResult(searchResultsItems, retainedState.getWord(), retainedState.getPosition());
                        break;
                    case 2:
                        resultCallback.onExampleSearchResult(searchResultsItems, retainedState.getWord(), retainedState.getPosition());
                        break;
                }
            }

            if (retainedState.isFlagOn()) {
                switchSearchType(retainedState);
                retainedState.setFlagOn(false);
            } else {
                // Adding 100000 moves exactly one window on, since the last window was
                // pageIndex..pageIndex + 99999.
                retainedState.setPageIndex(retainedState.getPageIndex() + 100000);
            }

            // 检索结束 发送提醒
            if (retainedState.getMaxCount() != 3) {
                startSearch(retainedState);
            } else {
                Log.e("Dict--任务管理", "  检索完成 终止任务 ");
                // Only a task that onLoadMore resumed is told that no more results will come.
                if (loadingMore) {
                    resultCallback.onStopLoadMore();
                }
            }
        } else if (pendingCount >= 20) {
            retainedState.resetPendingCount();
            // The batch is in id order, so the last row's id + 1 is where onLoadMore resumes. This
            // overwrites any page index that dedupeResults set.
            retainedState.setPageIndex(searchResultsItems.get(searchResultsItems.size() - 1).getId() + 1);
            // 查询完成 检查完成标志
            if (retainedState.isFinished()) {
                return;
            }
            if (!BaseApplication.instance.currentDictWord.equals(retainedState.getWord())) {
                return;
            }

            if (searchResultsItems.size() > 0) {
                int dataType = retainedState.getPosition();
                switch (dataType) {
                    case 0:
                        resultCallback.onNormalSearchResult(searchResultsItems, retainedState.getWord(), retainedState.getPosition());
                        break;
                    case 1:
                        resultCallback.onPhraseSearchResult(searchResultsItems, retainedState.getWord(), retainedState.getPosition());
                        break;
                    case 2:
                        resultCallback.onExampleSearchResult(searchResultsItems, retainedState.getWord(), retainedState.getPosition());
                        break;
                }
            }
        }
    }

    /**
     * 接收 加载更多
     */
    @Override
    public void onLoadMore(String keyword) {
        // The keyword is only logged; the task resumes with its stored state. getMode holds the
        // row count saved by the last query, so the task resumes only while the page index is
        // within it. Otherwise, or when there is no state, the listener is told at once to stop
        // loading.
        Log.e("Dict--加载更多", " 接收到加载更多信号 继续检索 " + keyword);
        if (progress != null) {
            Log.e(TAG, "loadMore: 当前索引位置==" + progress.getPageIndex());
            Log.e(TAG, "loadMore: 最大索引位置==" + progress.getMode());
            if (progress.getPageIndex() <= progress.getMode()) {
                loadingMore = true;
                startSearch(progress);
            } else {
                resultCallback.onStopLoadMore();
            }
        } else {
            resultCallback.onStopLoadMore();
            Log.e("Dict--加载更多", " 任务信息异常  不执行 ");
        }
    }
}
