/*
 * Drives a vocabulary study screen. It picks the next word to show, builds the JSON page the
 * screen renders, and reports word lists and counts through LiveData. Most database work runs on
 * BaseApplication's executor and publishes with postValue; loadWordList instead queries on the
 * caller's thread. loadNextWord takes its word either from the study rows of one group, found by
 * the group time that createGroup posts through lastGroupTime, or, in review mode, from static
 * word pools that it refills from the review DAO when they run dry. buildWordResult wraps each
 * pick with a progress count. Once that count reaches the total, it replaces the page with a block
 * summary. The pools are static, so they outlive any single instance until clearPools empties
 * them.
 */
package app.melrarex.viewmodel;

import util.DateUtils;
import util.FileUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import app.status.BlockDao;
import app.status.ReviewDao;
import app.status.StudyDao;
import app.status.WordDao;

import app.melrarex.WordsDataControl;

import model.ReviewItem;
import model.WMSearchResultItem;
import model.WordEntry;
import model.WordProgress;

import ui.base.ViewModelBase;

import entity.BlockEntity;
import entity.StudyRecord;
import entity.WordStatus;

public class MelraRexHtmlViewModel extends ViewModelBase {
    private static String TAG = "Pader_wmHtmlViewModel";
    /**
     * Review words whose last recorded status is 4 or more. loadNextWord draws from this pool
     * first. It refills all pools from the review DAO only when pendingWords, weakWords and
     * unlearnedWords are all empty.
     */
    public static ArrayList<String> pendingWords = new ArrayList<>();
    /**
     * Review words whose last status was below 4, moved here from pendingWords on refill. A word
     * drawn from here keeps the first-review flag, so even with for_new its page type is read from
     * the review DAO rather than set to 5.
     */
    public static ArrayList<String> weakWords = new ArrayList<>();
    /**
     * In review mode without for_new, its size is the page's progress "num". While it is
     * non-empty, loadNextWord draws from sampleWords or posts a type-only result instead of
     * refilling.
     */
    public static ArrayList<String> unlearnedWords = new ArrayList<>();

    /**
     * In review mode without for_new, its size is the page's progress "total".
     */
    public static ArrayList<String> mainWords = new ArrayList<>();
    /**
     * With for_new in review mode, altWords gives the progress total and altNewWords gives num.
     */
    public static ArrayList<String> altWords = new ArrayList<>();
    public static ArrayList<String> altNewWords = new ArrayList<>();
    /**
     * Pool that for_new picks come from while unlearnedWords is non-empty.
     */
    public static ArrayList<String> sampleWords = new ArrayList<>();
    public static ArrayList<String> lastWords = new ArrayList<>();
    /**
     * Receives loadNextWord's page when for_sample is true. htmlResult receives it otherwise, and
     * also receives the type-only result for an empty pick.
     */
    private MutableLiveData<JSONObject> wordDetailResult = new MutableLiveData<>();
    private MutableLiveData<JSONObject> htmlResult = new MutableLiveData<>();
    private MutableLiveData<List<WordEntry>> newWordList = new MutableLiveData<>();
    private MutableLiveData<List<WordEntry>> familiarWordList = new MutableLiveData<>();

    private MutableLiveData<List<WMSearchResultItem>> unlearnedWordList = new MutableLiveData<>();
    private MutableLiveData<List<ReviewItem>> learnedWordList = new MutableLiveData<>();
    private MutableLiveData<List<WMSearchResultItem>> allWordList = new MutableLiveData<>();

    /**
     * totalCount and dailyCount are filled by loadCounts, lastGroupTime by createGroup, and
     * wordStatCount by loadStatCount.
     */
    private MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private MutableLiveData<Integer> dailyCount = new MutableLiveData<>();
    private MutableLiveData<Long> lastGroupTime = new MutableLiveData<>();

    private MutableLiveData<Integer> wordStatCount = new MutableLiveData<>();

    private MutableLiveData<Boolean> hasReviewWords = new MutableLiveData<>();

    public MelraRexHtmlViewModel() {
    }

    /**
     * Sort key for the block statistics; each element must be a JSONObject holding a numeric "times"
     * entry.
     */
    private static BigDecimal getTimes(Object obj) {
        return ((JSONObject) obj).getBigDecimal("times");
    }

    /**
     * Fills each "sim" entry of the word's stored JSON with that similar word's own explanation,
     * writes the JSON back and marks the word sim-filled. loadNextWord checks isSimFilled first,
     * so this runs once per word. The JSON is written back even when some entries got no value.
     */
    private void updateWordSim(String word_id, WordsDatabase wordsDatabase) {
        WordDao dao = wordsDatabase.getWordDao();
        String json = dao.getWordJson(word_id);
        JSONObject word = JSON.parseObject(json);
        JSONArray sim_arr = word.getJSONArray("sim");
        fillWordValues(wordsDatabase, sim_arr);
        dao.updateWordJson(String.valueOf(word), word_id);
        dao.setSimFilled(true, word_id);
    }

    /**
     * Builds one string from the "exp" entries: each entry contributes its "prop" followed by its
     * "ch", and entries are joined with ";". For example, entries {prop "n.", ch "A"} and {prop
     * "v.", ch "B"} give "n.A;v.B", and an empty array gives "". Any exception, such as a null
     * array or a non-object element, is logged and yields null.
     */
    private String joinExplanations(JSONArray exps) {
        try {
            String result = "";
            for (int k = 0; k < exps.size(); k++) {
                JSONObject obj1 = ((JSONObject) exps.get(k));
                String ch = obj1.getString("ch");
                String prop = obj1.getString("prop")+ch;
                if (result.isEmpty()) {
                    result = prop;
                } else {
                    result = result + ";" + prop;
                }
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "ERROR !!!" + e);
            return null;
        }
    }


    /**
     * Reads the word's stored JSON and joins its "exp" entries the same way joinExplanations does.
     * An empty id skips the lookup. Any exception inside the try is logged and leaves the result
     * null, which fillWordValues treats as no value. Parsing happens before the try, so a
     * malformed JSON text propagates its exception to the caller.
     */
    private String loadExplanation(WordsDatabase wdb, String word1) {
        WordDao dao1 = wdb.getWordDao();
        String word_json = TextUtils.isEmpty(word1) ? null : dao1.getWordJson(word1);

        JSONObject word;
       word = JSON.parseObject(word_json);
        String value = null;
        try {
            JSONArray exps = word.getJSONArray("exp");
            String result = "";
            for (int k = 0; k < exps.size(); k++) {
                JSONObject obj1 = ((JSONObject) exps.get(k));
                String ch = obj1.getString("ch");
                String prop = obj1.getString("prop")+ch;
                if (result.isEmpty()) {
                    result = prop;
                } else {
                    result = result + ";" + prop;
                }
            }
            value = result;
        } catch (Exception e) {
            Log.e(TAG, "ERROR !!!" + e);
        }
        return value;
    }

    /**
     * Wraps one word as {type: syncCount, data: {type, word, page: {total, num}}}. The word type
     * defaults to 1. In review mode it is the user's last review status, or 5 for a for_new pick
     * that is not a first review word; outside review mode it is the study DAO's count for this
     * word and group. Exceptions in those lookups are swallowed and keep the default.
     */
    @SuppressLint("NewApi")
    private JSONObject buildWordResult(WordsDatabase wdb, JSONObject wordJson, long groupTime, ArrayList<WordProgress> weights, boolean isReview, boolean isFirstReivwWord, boolean forNew) {
        JSONObject result = new JSONObject();
        result.put("type", WordsDataControl.syncCount);
        JSONObject wJson = new JSONObject();
        String wordName = wordJson.getString("id");
        int wordType = 1;

        StudyDao cDao = wdb.getStudyDao();// 学习周期
        ReviewDao rtDao = wdb.getReviewDao();
        WordDao wDao = wdb.getWordDao();

        try {
            if (isReview) {
                if (isFirstReivwWord) {
                    wordType = rtDao.getLastStatus(BaseApplication.instance.getCurrentUser().id, wordName);
                } else {
                    if (forNew) {
                        wordType = 5;
                    } else {
                        wordType = rtDao.getLastStatus(BaseApplication.instance.getCurrentUser().id, wordName);
                    }
                }
            } else {
                wordType = cDao.countByNameAndTime(BaseApplication.instance.getCurrentUser().id, groupTime, wordName);
            }
        } catch (Exception e) {
        }
        wJson.put("type", wordType);

        JSONObject pageJson = new JSONObject();
        // In review mode the progress figures are pool sizes: altWords and altNewWords with
        // forNew, mainWords and unlearnedWords otherwise. Outside review mode they are counts of
        // the group's study rows relative to groupTime. Only the total lookup is guarded by a
        // catch.
        int total = 0;
        try {
            if (isReview) {
                if (forNew) {
                    total = altWords.size();
                } else {
                    total = mainWords.size();
                }
            } else {
                total = cDao.countSince(BaseApplication.instance.getCurrentUser().id, groupTime);
            }
        } catch (Exception e) {
        }
        pageJson.put("total", total);

        int num = 0;
        if (isReview) {
            if (forNew) {
                num = altNewWords.size();
            } else {
                num = unlearnedWords.size();
            }
        } else {
            num = cDao.countBefore(BaseApplication.instance.getCurrentUser().id, groupTime);
        }
        pageJson.put("num", num);

        JSONObject dailyJson = new JSONObject();


        wJson.put("word", wordJson);
        wJson.put("page", pageJson);
        result.put("data", wJson);


        // Equal counts end the block. This also happens when both are 0, for example in review
        // mode once every pool is empty, so an empty session yields the summary. The user's blocks
        // are deleted, a study record is inserted, and the result is rebuilt with type
        // currentBlock and a statArry of {num: total, arry}.
        if (num == total) {
            BlockDao bDao = wdb.getBlockDao();
            int userid = BaseApplication.instance.getCurrentUser().id;

            bDao.deleteByUser(userid);

            // 插入一条学习记录
            wdb.getVersionDao().insert(new StudyRecord(System.currentTimeMillis(), System.currentTimeMillis(), 1, 1, BaseApplication.instance.getCurrentUser().id));


            // The word page is dropped here, so on completion the observer receives only the
            // summary.
            result.clear();

            result.put("type", WordsDataControl.currentBlock);

            JSONObject block_data = new JSONObject();

            block_data.put("num", total);

            JSONArray arry = new JSONArray();
            // With no weights, the summary's list stays empty even when total is above 0.
            if (weights.isEmpty()) {

            } else {

                // One entry per weight, using its name, with its count stored as "times".
                int size = weights.size();
                for (int i = 0; i < size; i++) {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("name", weights.get(i).getName());
                    obj1.put("times", weights.get(i).getCount());
                    arry.add(obj1);
                }


                ArrayList<String> words = new ArrayList<>();
                // When fewer words carry weights than the block holds, the weighted word ids go
                // with groupTime to findNames. Each id it returns is added by name with times 0.
                // For example, total 10 with 7 weights gives 7 counted entries plus whatever
                // findNames returns.
                if (size < total) {
                    for (int i = 0; i
                            < size; i++) {
                        words.add(weights.get(i).getWid());
                    }

                    ArrayList<String> last_words = (ArrayList<String>) cDao.findNames(BaseApplication.instance.getCurrentUser().id, words, groupTime);

                    int size2 = last_words.size();

                    for (int i = 0; i < size2; i++) {
                        JSONObject tObj = new JSONObject();

                        tObj.put("name", wDao.getWordName(last_words.get(i)));
                        tObj.put("times", 0);
                        arry.add(tObj);
                    }
                }

                // Orders entries by "times", largest first, so the zero-time entries end up after
                // any with higher counts.
                arry.sort(Comparator.comparing(o -> getTimes(o)).reversed());

            }

            block_data.put("arry", arry);
            result.put("statArry", block_data);


        }

        return result;
    }

    /**
     * Sets "value" on each sim entry, in place, to the explanation looked up by that entry's "id".
     * Entries whose lookup gives null or "" keep whatever value they had.
     */
    private void fillWordValues(WordsDatabase wdb, JSONArray sim_arr) {
        int size = sim_arr.size();
        for (int i = 0; i < size; i++) {
            String wrd = sim_arr.getJSONObject(i).getString("id");

            JSONObject sim = sim_arr.getJSONObject(i);

            String value_s = loadExplanation(wdb, wrd);
            if (!TextUtils.isEmpty(value_s) && value_s.length() > 0) {
                sim.put("value", value_s);
            }

        }
    }

    public MutableLiveData<Long> getLastGroupTime() {
        return lastGroupTime;
    }

    public MutableLiveData<List<WMSearchResultItem>> getUnlearnedWordList() {
        return unlearnedWordList;
    }

    public MutableLiveData<Integer> getDailyCount() {
        return dailyCount;
    }

    public MutableLiveData<JSONObject> getHtmlResult() {
        return htmlResult;
    }

    public MutableLiveData<List<WordEntry>> getFamiliarWordList() {
        return familiarWordList;
    }

    public MutableLiveData<List<WordEntry>> getNewWordList() {
        return newWordList;
    }

    /**
     * Empties all eight static pools in place, which resets review state for every instance. The
     * next review-mode loadNextWord then finds them empty and refills them from the database.
     */
    public void clearPools() {
        pendingWords.clear();
        weakWords.clear();
        unlearnedWords.clear();

        mainWords.clear();
        altWords.clear();
        altNewWords.clear();
        sampleWords.clear();
        lastWords.clear();
    }


    /**
     * Picks the next word on the executor and posts its page. isBlocks selects review mode, which
     * draws from the static pools; otherwise the word is the study row stored for groupTime.
     * for_sample routes the page to wordDetailResult instead of htmlResult. for_new changes the
     * pool choice and the progress counts, and weights is used only for the block summary.
     */
    public void loadNextWord(long groupTime, boolean for_sample, ArrayList<WordProgress> weights, boolean isBlocks, boolean for_new) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {

                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                StudyDao cDao = wdb.getStudyDao();// 学习周期
                WordDao wDao = wdb.getWordDao();
                ReviewDao rtDao = wdb.getReviewDao();

                boolean isNewFirst = false;
                // 单词取自薄弱词列表时视为首次复习
                boolean isFirstReviewWord;

                String word = null;
                String json = null;

                if (isBlocks) {

                    // Time bound passed to the review DAO when the pools are refilled.
                    long end_of_today = DateUtils.endOfTodayMillis();
                    DateUtils.addDaysToMillis(System.currentTimeMillis(), "5");

                    // Stays true only when the word comes from weakWords.
                    isFirstReviewWord = true;

                    if (pendingWords.isEmpty()) {
                        // Order of preference when pendingWords is empty: a random weak word
                        // first. Next, while unlearnedWords is non-empty, a random sample word
                        // when for_new is set. Only when all three pools are empty does it refill
                        // from the review DAO.
                        if (!weakWords.isEmpty()) {
                            int rand = new Random().nextInt(weakWords.size());
                            word = weakWords.get(rand);

                            if (!wDao.isSimFilled(word)) {
                                updateWordSim(word, wdb);
                            }


                        } else if (!unlearnedWords.isEmpty()) {

                            if (for_new && !sampleWords.isEmpty() && sampleWords.size() >= 1) {
                                int rand = new Random().nextInt(sampleWords.size());
                                word = sampleWords.get(rand);

                                if (!wDao.isSimFilled(word)) {
                                    updateWordSim(word, wdb);
                                }

                            } else {
                                // No word is picked. isNewFirst makes the run post a type-only
                                // result instead of a page.
                                word = null;
                                isNewFirst = true;
                            }
                            isFirstReviewWord = false;

                        } else {
                            // All four pools are reloaded from the same query. Their sizes then
                            // supply buildWordResult's review-mode total and num.
                            sampleWords = (ArrayList<String>) rtDao.getReviewWords(BaseApplication.instance.getCurrentUser().id, end_of_today, 10);
                            altWords = (ArrayList<String>) rtDao.getReviewWords(BaseApplication.instance.getCurrentUser().id, end_of_today, 10);
                            mainWords = (ArrayList<String>) rtDao.getReviewWords(BaseApplication.instance.getCurrentUser().id, end_of_today, 10);
                            pendingWords = (ArrayList<String>) rtDao.getReviewWords(BaseApplication.instance.getCurrentUser().id, end_of_today, 10);


                            // Moves each word whose last review status is below 4 from
                            // pendingWords to weakWords. The i-- after a removal keeps the loop
                            // from skipping the element that shifted into slot i. Example:
                            // statuses [5, 2, 1, 4] leave pending [w0, w3] and move w1 and w2 to
                            // weakWords.
                            for (int i = 0; i < pendingWords.size(); i++) {
                                int last_record_status = rtDao.getLastStatus(BaseApplication.instance.getCurrentUser().id, pendingWords.get(i));
                                if (last_record_status < 4) {
                                    weakWords.add(pendingWords.get(i));
                                    pendingWords.remove(i);
                                    i--;
                                }
                            }

                            // A pending word counts as a repeat review, and a weak word keeps the
                            // first-review flag. With both pools empty, word stays null and a page
                            // without a word is still built.
                            if (pendingWords.size() > 0) {
                                int rand = new Random().nextInt(pendingWords.size());
                                word = pendingWords.get(rand);
                                isFirstReviewWord = false;
                            } else if (pendingWords.size() == 0 && weakWords.size() > 0) {
                                int rand = new Random().nextInt(weakWords.size());
                                word = weakWords.get(rand);
                            } else {
                                isFirstReviewWord = false;
                            }

                            if (!TextUtils.isEmpty(word) && !wDao.isSimFilled(word)) {
                                updateWordSim(word, wdb);
                            }

                        }

                    } else {
                        // A random pending word. It is not removed from the pool here, so a later
                        // call can pick it again.
                        int rand = new Random().nextInt(pendingWords.size());
                        word = pendingWords.get(rand);
                        if (!wDao.isSimFilled(word)) {
                            updateWordSim(word, wdb);
                        }
                        isFirstReviewWord = false;
                    }

                } else {

                    // Outside review mode, the study DAO supplies the word stored for this user
                    // and groupTime.
                    word = cDao.getNameAtTime(BaseApplication.instance.getCurrentUser().id, groupTime);

                    boolean is_exist = wDao.isSimFilled(word);
                    if (!TextUtils.isEmpty(word) && !is_exist) {
                        updateWordSim(word, wdb);
                    }
                    isFirstReviewWord = false;

                }

                String value_s = "";

                MutableLiveData<JSONObject> result;
                JSONObject result_json;

                if(isNewFirst){

                    result_json = new JSONObject();
                    // Type 4 with for_new, 2 otherwise. This result carries no word or progress
                    // fields.
                    result_json.put("type", for_new? 4: 2);

                    htmlResult.postValue(result_json);

                }else {
                    long gtime = 0;
                    if (!TextUtils.isEmpty(word)) {
                        json = wDao.getWordJson(word);

                        gtime = System.currentTimeMillis();

                        // Only group study records progress at this point. Review picks write
                        // nothing here.
                        if (!isBlocks) {
                            // 更新学习周期
                            cDao.updateRange(BaseApplication.instance.getCurrentUser().id, groupTime, word, gtime);

                            // 插入一条学习记录
                            wdb.getVersionDao().insert(new StudyRecord(System.currentTimeMillis(), System.currentTimeMillis(), 1, 1, BaseApplication.instance.getCurrentUser().id));
                        }
                    }

                    JSONObject result_json1 = new JSONObject();


                    // Builds the answer choices: the similar words returned by
                    // FileUtils.pickRandom for 3, plus the word itself with its joined
                    // explanation. The list is shuffled so the correct choice's position varies. A
                    // missing word JSON leaves result_json1 empty.
                    if (!TextUtils.isEmpty(json)) {
                        result_json1 = JSON.parseObject(json);

                        JSONArray simArray = result_json1.getJSONArray("sim");
                        simArray = FileUtils.pickRandom(simArray, 3);
                        String id_t = result_json1.getString("id");
                        String name_t = result_json1.getString("name");
                        JSONArray trueWordArray = result_json1.getJSONArray("exp");
                        value_s = joinExplanations(trueWordArray);

                        JSONObject trueSim = new JSONObject();
                        trueSim.put("id", id_t);
                        trueSim.put("name", name_t);
                        trueSim.put("value", value_s);

                        simArray.add(trueSim);

                        Collections.shuffle(simArray);

                        result_json1.remove("sim");

                        result_json1.put("sim", simArray);
                    }

                    // An empty result_json1 still goes through buildWordResult, so progress and a
                    // possible block summary are posted even without a word.
                    result_json = buildWordResult(wdb, result_json1, groupTime, weights, isBlocks, isFirstReviewWord, for_new);

                    if (for_sample) {
                        result = wordDetailResult;
                    } else {
                        result = htmlResult;
                    }

                    result.postValue(result_json);
                }
            }
        });
    }


    /**
     * Posts the word DAO's per-user count to wordStatCount.
     */
    public void loadStatCount(Integer[] args){
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                wdb.getBlockDao();
                WordDao wDao = wdb.getWordDao();
                int count = wDao.countByUser(BaseApplication.instance.getCurrentUser().id);

                wordStatCount.postValue(count);
            }
        });
    }

    /**
     * Posts whether the review query finds any words. It uses the same end-of-today bound and the
     * same 10 as the pool refill in loadNextWord.
     */
    public void loadHasReviewWords(){
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                ReviewDao rtDao = wdb.getReviewDao();

                long end_of_today = DateUtils.endOfTodayMillis();
                DateUtils.addDaysToMillis(System.currentTimeMillis(), "5");

                int count_review = rtDao.countReviewWords(BaseApplication.instance.getCurrentUser().id,end_of_today, 10);
                if(count_review>0){
                    hasReviewWords.postValue(true);
                }else{
                    hasReviewWords.postValue(false);
                }
            }
        });

    }

    /**
     * Deletes the current user's review rows, blocks and study rows on the executor. The static
     * pools are not touched and keep their words until clearPools runs.
     */
    public void resetProgress() {

        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                ReviewDao rtDao = wdb.getReviewDao();
                StudyDao cDao = wdb.getStudyDao();// 学习周期
                BlockDao bDao = wdb.getBlockDao();

                rtDao.deleteByUser(BaseApplication.instance.getCurrentUser().id);
                bDao.deleteByUser(BaseApplication.instance.getCurrentUser().id);
                cDao.deleteByUser(BaseApplication.instance.getCurrentUser().id);
            }
        });
    }

    /**
     * LiveData.setValue must run on the main thread; the catch swallows any exception it throws.
     */
    public void clearLearnedList() {
        try {
            learnedWordList.setValue(null);
            // The field itself stays set, so later calls to getLearnedWordList() or
            // loadWordList("已学单词") still work.
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Same handling as clearLearnedList, applied to the unlearned list.
     */
    public void clearUnlearnedList() {
        try {
            unlearnedWordList.setValue(null);
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Runs on the caller's thread and publishes with postValue, so it may be called off the main
     * thread. An unknown key returns without posting anything.
     */
    public void loadWordList(String type1) {
        WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
        StudyDao cDao = wdb.getStudyDao();// 学习周期
        WordDao wDao = wdb.getWordDao();

        List<?> result;
        MutableLiveData target;

        switch (type1){
            // This case has no break, so after posting every word it continues into the next case
            // and also loads the learned list into learnedWordList.
            case "全部单词":
                List<WMSearchResultItem> allWords =  wDao.getAllWords();
                allWordList.postValue(allWords);
            case "已学单词":
                result =  cDao.getItems(BaseApplication.instance.getCurrentUser().id);
                target = learnedWordList;
                break;
            case "未学单词":
                result =  wDao.getUnlearnedWords(BaseApplication.instance.getCurrentUser().id);
                target = unlearnedWordList;
                break;
            case "生词本":
                result =  cDao.getWordItemsForUser(BaseApplication.instance.getCurrentUser().id);
                target = newWordList;
                break;
            case "熟词本":
                result =  cDao.getWordItems(BaseApplication.instance.getCurrentUser().id);
                target = familiarWordList;
                break;

            default:
                return;

        }
        target.postValue(result);
    }


    /**
     * Creates a study group on the executor. args[0] is the user id for the block and its rows,
     * and the whole args array goes to findNamesByIds to get words studied before. One timestamp
     * serves as the group time for the block and every WordStatus. It is posted to lastGroupTime
     * so loadNextWord can use it as groupTime. Nothing is written when getNewWordIds returns no
     * ids.
     */
    public void createGroup(Integer[] args){

        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                StudyDao cycleDao = wdb.getStudyDao();// 学习周期


                List<String> old_words =  cycleDao.findNamesByIds(args, true);

                Log.e(TAG," 当前用户已经学习过的词汇 "+old_words.toString()+" : userId=="+args[0]);


                WordDao wDao = wdb.getWordDao();

                List<String> new_words = new ArrayList<>();
                // New words are looked up whether or not the user has studied words before, so a
                // user with no history also gets a group.
                new_words =  wDao.getNewWordIds(old_words, 10);


                if (!new_words.isEmpty()) {

                    final long[] timeaddOneBlockSize = {System.currentTimeMillis()};


                    List<String> wordList = new_words;


                    int wordCount1 = wordList.size();

                    BlockDao bDao = wdb.getBlockDao();

                    // 数据校验
                    if(wordCount1>0) {

                        BlockEntity block = new BlockEntity(args[0], timeaddOneBlockSize[0]);
                        bDao.insert(block);


                        if (!wordList.isEmpty()) {
                            int nWordNum = wordList.size();
                            for (int i = 0; i < nWordNum; i++) {

                                String word = wordList.get(i).toString();

                                WordStatus wstatus;
                                // A word with an earlier study row reuses that row's id as the
                                // last WordStatus argument; a new word gets 0.
                                String word_old_cycle = cycleDao.getName(BaseApplication.instance.getCurrentUser().id, word);


                                if (TextUtils.isEmpty(word_old_cycle)) {
                                    wstatus = new WordStatus(args[0], timeaddOneBlockSize[0], word, 1
                                            , false
                                            , 0
                                            , false
                                            , false
                                            , 0
                                    );
                                } else {
                                    int w = cycleDao.findIdByName(BaseApplication.instance.getCurrentUser().id, word);
                                    wstatus = new WordStatus(args[0], timeaddOneBlockSize[0], word, 1
                                            , false
                                            , 0
                                            , false
                                            , false
                                            , w
                                    );
                                }

                                cycleDao.insert(wstatus);


                            }

                            // Posted once, after every row is inserted, so an observer that then
                            // loads the group reads complete rows.
                            lastGroupTime.postValue(timeaddOneBlockSize[0]);

                        }


                        // 插入一条学习记录
                        wdb.getVersionDao().insert(new StudyRecord(System.currentTimeMillis(), System.currentTimeMillis(), 1, 1, BaseApplication.instance.getCurrentUser().id));


                    }else {
                        Log.e(TAG," 创建分组失败，数据不合法 ");
                    }


                }

            }
        });
    }

    public MutableLiveData<List<WMSearchResultItem>> getAllWordList() {
        return allWordList;
    }

    public MutableLiveData<JSONObject> getWordDetailResult() {
        return wordDetailResult;
    }

    public MutableLiveData<Integer> getWordStatCount() {
        return wordStatCount;
    }

    public MutableLiveData<Boolean> getHasReviewWordsResult() {
        return hasReviewWords;
    }

    public MutableLiveData<List<ReviewItem>> getLearnedWordList() {
        return learnedWordList;
    }


    public MutableLiveData<Integer> getTotalCount() {
        return totalCount;
    }

    /**
     * Posts the study DAO's per-user count to totalCount, then the word DAO's per-user count to
     * dailyCount.
     */
    public void loadCounts() {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                WordsDatabase wdb = WordsDatabase.getInstance(BaseApplication.instance, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                StudyDao cDao = wdb.getStudyDao();
                int count_total = cDao.countByUser(BaseApplication.instance.getCurrentUser().id);
                totalCount.postValue(count_total);

                WordDao wDao = wdb.getWordDao();
                int count = wDao.countByUser(BaseApplication.instance.getCurrentUser().id);

                dailyCount.postValue(count);
            }
        });
    }
}
