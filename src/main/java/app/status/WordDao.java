/*
 * Declares the word book's word operations: bulk insert and clear, reads and updates of a word's
 * json, name and isInit flag, and lists and counts of words filtered by a user's learnt state.
 */
package app.status;

import java.util.List;

import entity.WordBlock;
import model.WMSearchResultItem;

/**
 * Words of the word book (t_words), implemented by WordDaoImpl. Not the dictionary's dao.WordDao.
 */
public interface WordDao {
    void clearAll();

    void insertWords(List<WordBlock> words);

    String getWordJson(String wid);

    void updateWordJson(String wordJson, String wid);

    void setSimFilled(boolean filled, String wid);

    boolean isSimFilled(String wid);

    String getWordName(String wid);

    int countByUser(int userId);

    List<WMSearchResultItem> getAllWords();

    List<WMSearchResultItem> getUnlearnedWords(int userId);

    /**
     * In the implementation, every excluded id becomes one bound placeholder, and limit caps the
     * number of ids returned.
     */
    List<String> getNewWordIds(List<String> excludedWids, int limit);
}
