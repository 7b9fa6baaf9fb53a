/*
 * Runs the word-study database work for one user on AsyncTasks and hands the results back through
 * a single WordsCallback. The constructor opens the WordsDatabase for the user id and key and
 * keeps its three DAOs. Each public method builds a task, gives it the engine's callback and
 * executes it; the task's onPostExecute then calls the matching callback method. createGroup and
 * saveWords cooperate through static counters: createGroup sets how many words a batch expects,
 * and saveWords tasks count finished inserts until onWordsCreated fires once. Because these
 * counters are static, every engine instance shares them.
 */
package app.melrarex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bravano.vvportal.melrarex.database.WordsDatabase;

import java.util.List;

import entity.BlockEntity;
import entity.WordStatus;
import app.listener.WordsCallback;
import app.status.BlockDao;
import app.status.StudyDao;
import app.status.WordDao;

/**
 * 单词记忆引擎：封装词汇分组与词汇记录的异步数据库操作。
 */
public class MelraRexEngine {
    private BlockDao groupDao;
    private StudyDao studyDao;
    private WordDao wordDao;
    /**
     * Callback of this engine; each task keeps the callback of the engine that started it.
     */
    private WordsCallback listener;
    /**
     * Number of single-word inserts that createGroup expects before onWordsCreated fires; it is
     * static, so a createGroup on any engine overwrites it.
     */
    private static int pendingWordCount;
    private static String logTag = "Pader_DBEngine";

    public MelraRexEngine(Context context, int userId, String appKey, WordsCallback listener) {
        WordsDatabase db = WordsDatabase.getInstance(context, String.valueOf(userId), appKey);

        groupDao = db.getBlockDao();
        studyDao = db.getStudyDao();
        wordDao = db.getWordDao();

        this.listener = listener;
    }

    // 用户初始化创建词汇分类
    public void createGroup(int wordsCount, BlockEntity groupEntity) {
        // A count of zero or less leaves the previous batch state untouched and only logs.
        if (wordsCount > 0) {
            pendingWordCount = wordsCount;
            // Bumping batch makes tasks created before this call fail their taskBatch check, so
            // their late results cannot count toward the new total.
            WordCreateTask.batch++;
            WordCreateTask.count = 0;
            // 用户词分组
            new InsertGroupTask(groupDao)
                    .execute(groupEntity);
        } else {
            Log.e(logTag, " 创建分组失败，数据不合法 ");
        }
    }

    // 插入用户的新的词汇
    public void saveWords(WordStatus words) {
        // Each call inserts one WordStatus and later adds 1 to WordCreateTask.count; after
        // createGroup(3, ...), the third finished save brings the count to 3 and fires
        // onWordsCreated.
        WordCreateTask task = new WordCreateTask(studyDao);
        task.listener = listener;
        task.execute(words);
    }

    // 创建词汇分组
    public void groupWords(List newWords, int groupId) {
        // The callback receives the ids that WordDao.getNewWordIds returns for the given words and
        // group id.
        WordGroupTask task = new WordGroupTask(wordDao);
        task.listener = listener;
        task.execute(new WordGroupRequest(newWords, groupId));
    }

    // 查询当前用户已学习过的词汇
    public void queryUserWords(Integer userId) {
        QueryLearnedWordsTask task = new QueryLearnedWordsTask(studyDao);
        task.listener = listener;
        task.execute(userId);
    }

    // 查询用户是否存在分类记录
    public boolean checkUserGroup(Integer userId) {
        // The answer arrives later through onUserBlockChecked; the returned false does not reflect
        // the query, because the task has only been started at this point.
        UserGroupQueryTask task = new UserGroupQueryTask(groupDao);
        task.listener = listener;
        task.execute(userId);
        return false;
    }

    static class UserGroupQueryTask extends AsyncTask<Integer, Void, Long> {
        private WordsCallback listener;
        private BlockDao groupDao;

        public UserGroupQueryTask(BlockDao groupDao) {
            this.groupDao = groupDao;
        }

        @Override
        protected Long doInBackground(Integer... ints) {
            Log.e(logTag, "查询用户是否存在分组: userId==" + ints[0]);
            // A non-positive id from the DAO is reported as 0, so callbacks can treat 0 as meaning
            // the user has no group.
            long blockId = groupDao.getFirstBlockId(ints);
            if (blockId > 0) {
                return blockId;
            } else
                return 0L;
        }

        @Override
        protected void onPostExecute(Long blockId) {
            super.onPostExecute(blockId);
            Log.e(logTag, "查询用户是否存在分组: BlockId==" + blockId);
            listener.onUserBlockChecked(blockId);
        }
    }

    private static class WordGroupRequest {
        List words;
        int groupId;

        WordGroupRequest(List list, int groupId) {
            this.words = list;
            this.groupId = groupId;
        }
    }

    static class WordGroupTask extends AsyncTask<WordGroupRequest, Void, List> {
        private WordsCallback listener;
        private WordDao wordDao;

        public WordGroupTask(WordDao wordDao) {
            this.wordDao = wordDao;
        }

        @Override
        protected List doInBackground(WordGroupRequest... requests) {
            List words = requests[0].words;
            int groupId = requests[0].groupId;
            return wordDao.getNewWordIds(words, groupId);
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            Log.e(logTag, " 新的词汇分组： " + list.toString());
            listener.onWordsGrouped(list);
        }
    }

    static class WordCreateTask extends AsyncTask<WordStatus, Void, Integer> {
        private StudyDao studyDao;
        private WordsCallback listener;
        /**
         * Static counter summed across the task instances of the current batch; it resets when
         * it equals the target or when createGroup starts a new batch.
         */
        private static int count;
        private static int batch;
        /**
         * Captured when the task is constructed, which happens inside saveWords, so it records the
         * batch that was current at that moment.
         */
        private final int taskBatch = batch;
        /**
         * Block id of the first inserted row; it is reported with onWordsCreated when this task
         * completes the batch.
         */
        private long blockId;

        public WordCreateTask(StudyDao studyDao) {
            this.studyDao = studyDao;
        }

        @Override
        protected Integer doInBackground(WordStatus... words) {
            studyDao.insertAll(words);
            blockId = words[0].blockId;
            Log.e(logTag, " 创建用户" + words[0].userId + "的新的词汇 "  + words[0].wordId + " blockId== " + words[0].blockId);
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Results from tasks created before the latest createGroup are dropped here.
            if (taskBatch != batch) {
                return;
            }
            // AsyncTask runs onPostExecute on the main thread, so these updates to the static
            // counters do not interleave.
            count += integer;
            Log.e(logTag, " 更新了" + count + " wordsCount " + pendingWordCount);
            Log.e(logTag, " blockId ==" + blockId);
            // The callback fires only when the count hits pendingWordCount exactly; both values
            // are then reset so the batch reports only once.
            if (count == pendingWordCount) {
                count = 0;
                pendingWordCount = 0;
                listener.onWordsCreated(blockId);
            }
        }
    }

    static class QueryLearnedWordsTask extends AsyncTask<Integer, Void, List> {
        private WordsCallback listener;
        private StudyDao studyDao;

        public QueryLearnedWordsTask(StudyDao studyDao) {
            this.studyDao = studyDao;
        }

        @Override
        protected List doInBackground(Integer... ints) {
            // The whole Integer array and the true flag go straight to findNamesByIds; only
            // ints[0] is logged.
            List list = studyDao.findNamesByIds(ints, true);
            Log.e(logTag, " 当前用户已经学习过的词汇 " + list.toString() + " : userId==" + ints[0]);
            return list;
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            Log.e(logTag, " 接收到查询结果了 " + list.size());
            listener.onLearnedWordsLoaded(list);
        }
    }

    static class InsertGroupTask extends AsyncTask<BlockEntity, Void, Void> {
        private BlockDao groupDao;

        public InsertGroupTask(BlockDao groupDao) {
            this.groupDao = groupDao;
        }

        @Override
        protected Void doInBackground(BlockEntity... blocks) {
            // This task has no callback, so createGroup gives no signal when the group row has
            // been written.
            groupDao.insertAll(blocks);
            return null;
        }
    }

}
