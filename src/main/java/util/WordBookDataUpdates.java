/*
 * Static helpers for a word book's trial time, cloud backup and server data. Trial seconds are
 * summed into per-user records in AppPreferences from TrialTimer, and checked against the hours
 * the book info response allows. A per-user zip is moved to and from OSS; a download is unzipped
 * and its JSON tables replace rows in WordsDatabase, and the result is posted to EventBus. Shared
 * static state links the steps: the STS credential fields that createOssClient reads, configReady,
 * dataFileName, bookInfoPending, and downloadState, which the download callbacks set and
 * downloadCloudData waits on. Credentials must have arrived before any OSS call.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfo;
import com.bravano.vvportal.melrarex.database.WordsDatabase;
import app.log.Logger;

import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.prefs.AppPreferences;
import app.entry.CoursePriceUtil;
import app.fragments.ZipUtils;
import app.book.model.Book;
import app.status.BlockDao;
import app.status.ReviewDao;
import app.status.StudyDao;
import app.status.VersionDao;
import app.melrarex.WordsDataControl;
import org.greenrobot.eventbus.EventBus;
import entity.BlockEntity;
import entity.ReviewEntity;
import entity.StudyRecord;
import entity.WordStatus;
import event.CloudDataNotUpdatedEvent;
import event.CloudDataUpdatedEvent;
import event.ProbationFinishEvent;
import book.UserBook;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词书云端数据同步相关工具
 */

public class WordBookDataUpdates {

    /**
     * STS credentials, bucket and endpoint, written only by the two credential callbacks and read
     * whenever createOssClient or an OSS request is built; until a response arrives they stay
     * null.
     */
    private static String bucket ;
    private static String accessKeyId ;
    private static String accessKeySecret ;
    private static String securityToken ;
    private static String endpoint ;
    /**
     * Set true only after all six keys of a credential response were read, false on any parse or
     * request error; nothing in this class checks it before using the OSS fields.
     */
    public static boolean configReady = false;

    /**
     * Written by requestBookInfo from the book's parse file names and overwritten by
     * downloadCloudFile with the backup object key, so its value depends on which ran last.
     */
    public static String dataFileName;
    public static String audioFileName;
    public static String styleFileName;
    /** Whether the book info asked for has not answered yet; its answer sets the file names. */
    public static volatile boolean bookInfoPending;

    /**
     * Replaced by each successful book info response with the book parsed from its "book" object.
     */
    public static Book book;

    // 下载状态：-1 下载中，0 失败，1 成功
    private static int downloadState = -1;
    /**
     * 替换keyword
     */
    public static String replaceKeyword(String uploadPath, String keyword) {
        // The braces are escaped so "{keyword}" matches literally; e.g. "backup/{keyword}" with
        // "wordbook" gives "backup/wordbook". The keyword is a regex replacement, so a '$' or '\'
        // in it would be read as a group reference or escape.
        return uploadPath.replaceAll("\\{keyword}", keyword);
    }

    // 单词书试读时长（小时）
    public static String trialTime;

    /**
     * true 禁止试读，已弹出购买框
     * false 允许使用
     */
    public static boolean checkAndStartTrial(String UserId, String bookId, Book book) {

        // Becomes true only in case 2 when the book allows no trial time or the saved trial
        // seconds have reached the limit; every other path returns false. A null book also returns
        // false.
        boolean dailyWordsTrialTag = false;
        if (book != null) {
            int status = CoursePriceUtil.getPurchaseStatus(book);

            // When this flag is set the status is forced to 0, so the book is handled as free and
            // no timer is touched.
            if (WordsDataControl.running == true) {
                Log.v("DataUpdatesTools", " <本单词书购买过了> ");
                status = 0;
            }
        // Only status 2 runs the trial logic; 0 and 1 just log, and any other value does nothing.
        switch (status) {
            case 2:
                //用户试读了计时器中的时间
                int second;
                // Seconds of a timer already running are added to the user's stored total before
                // the limit is checked, so the check below sees time used up to now.
                if (TrialTimer.getInstance().isRunning()) {
                    second = TrialTimer.getInstance().getSeconds();
                    Log.v("DataUpdatesTools", " 用户试读了(s) = " + second);
                    UserBook userBook = new UserBook();
                    userBook.setUserId(String.valueOf(BaseApplication.instance.getCurrentUser().id));
                    userBook.setBookId(String.valueOf(bookId));

                    if (AppPreferences.hasUserBook(userBook)) {
                        Log.i("DataUpdatesTools", " 当前用户的数据已经存在 ");
                        int readedTime = AppPreferences.findUserBookValue(String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(bookId));
                        Log.v("DataUpdatesTools", " 当前用户的 试读时间(s)== " + readedTime);
                        // The stored total grows by the timer's current reading; e.g. 600 saved
                        // plus 120 on the timer stores 720.
                        second += readedTime;
                        userBook.setTrialSeconds(second);
                        AppPreferences.updateUserBook(userBook);
                        Log.i("DataUpdatesTools", " 更新用户试读数据 ");

                    } else {
                        userBook.setTrialSeconds(second);
                        AppPreferences.addUserBook(userBook);
                        Log.i("DataUpdatesTools", " 插入用户试读数据 ");
                    }
                    Log.e("DataUpdatesTools", " 用户<" + BaseApplication.instance.getCurrentUser().id + " : " + BaseApplication.instance.getCurrentUser().nickName + "> 本次在<BookId==" + bookId + ">试用了" + second + "s.");

                    Log.v("DataUpdatesTools", " 当前本地缓存中的所有数据= " + AppPreferences.getUserBooks().toString());
                }

                Log.v("DataUpdatesTools", " 当前单词书 需要购买使用 ");
                // The hours string is turned into whole seconds: "0.5" gives 1800.0, cast to 1800,
                // and the *1000/1000 leaves 1800. A non-numeric trialTime throws
                // NumberFormatException out of this method.
                int dailyWordsTrialTime = (int) (Double.parseDouble(trialTime) * 3600) * 1000 / 1000;
                Log.v("DataUpdatesTools", " 当前单词书的 试读时间(h)== " + trialTime + " 试读时间(s)==" + dailyWordsTrialTime);
                Log.e("DataUpdatesTools", " 当前单词书的 试读时间(h)== " + trialTime + " 试读时间(s)==" + dailyWordsTrialTime);

                if (dailyWordsTrialTime > 0) {   //当前书籍允许试读的情况
                    // Reads with the UserId and bookId arguments, while the update above used the
                    // current user's id, so both must match for the new total to count here.
                    int readTime = AppPreferences.findUserBookValue(UserId, bookId);
                    Log.v("DataUpdatesTools", " 当前用户的 试读时间(s)== " + readTime);
                    // -1 means no record for this user and book yet, which is treated as no time
                    // used.
                    if (readTime == -1 || readTime < dailyWordsTrialTime) {
                        Log.e("DataUpdatesTools", " =========== 启动计时器 ==============");
                        TrialTimer.getInstance().start();
                    } else {
                        Log.e("DataUpdatesTools", " =========== 禁止试用,弹出购买框 ==============");
                        // Posting ProbationFinishEvent lets subscribers show the purchase prompt;
                        // the timer is not started in this branch.
                        EventBus.getDefault().post(new ProbationFinishEvent());
                        dailyWordsTrialTag = true;
                    }
                } else {
                    Log.v("DataUpdatesTools", " 当前书籍不允许试读 ");
                    EventBus.getDefault().post(new ProbationFinishEvent());
                    dailyWordsTrialTag = true;
                }

                break;
            case 0:
                Log.v("DataUpdatesTools", " 当前单词书 免费使用 ");
                break;
            case 1:
                Log.v("DataUpdatesTools", " 当前单词书 需要登录使用 ");
                break;
        }

    }
        return dailyWordsTrialTag;
}


    /**
     * Ends a trial session: pausing the timer returns the seconds it counted, and they are added
     * to the saved total for the current user and this book, or saved as a new record.
     */
    public static void exitBookTrial(int bookId) {
        Log.v("DataUpdatesTools", " >>>>>>> 退出单词书 <<<<<<<  ");

        if (TrialTimer.getInstance().isRunning()) {
            Log.e("DataUpdatesTools", " =========== 暂停计时器 ==============  ");
            // pause() is only reached when the timer runs, so time is never added twice for an
            // idle timer.
            int second = TrialTimer.getInstance().pause();
            Log.v("DataUpdatesTools", "onReturnClick:  用户本次试读了(s) = " + second);
            UserBook userBook = new UserBook();
            userBook.setUserId(String.valueOf(BaseApplication.instance.getCurrentUser().id));
            userBook.setBookId(String.valueOf(bookId));

            // An existing record is updated with old plus new seconds, e.g. 900 + 300 = 1200;
            // otherwise a record starting at this session's seconds is added.
            if (AppPreferences.hasUserBook(userBook)) {
               Log.i("DataUpdatesTools", " 当前用户的数据已经存在 ");
                int readedTime = AppPreferences.findUserBookValue(String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(bookId));
                Log.v("DataUpdatesTools", " 当前用户的 试读时间(s)== " + readedTime);
                second += readedTime;
                userBook.setTrialSeconds(second);
                AppPreferences.updateUserBook(userBook);
            } else {
                userBook.setTrialSeconds(second);
                AppPreferences.addUserBook(userBook);
            }
            Log.e("DataUpdatesTools", " 用户<" + BaseApplication.instance.getCurrentUser().id + " : " + BaseApplication.instance.getCurrentUser().nickName + "> 本次在<BookId==" + bookId + ">试用了" + second + "s.");

           Log.v("DataUpdatesTools", " 当前本地缓存中的所有数据= " + AppPreferences.getUserBooks().toString());
        } else {
           Log.v("DataUpdatesTools", " 计时器未运行  ");
        }
    }


    /**
     * 下载云端数据
     */
    public static void downloadCloudData(Context context, OSS mOss) {

        // Runs on a new thread because the existence check and the wait loop below block; the
        // result reaches the UI only through CloudDataUpdatedEvent or CloudDataNotUpdatedEvent.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The replaced path is saved back, so later calls find no placeholder left and
                    // the replacement does nothing. A failure here is only logged and the stored
                    // path is used as it is.
                    AppPreferences.setUploadPath((replaceKeyword(AppPreferences.getUploadPath(), "wordbook")));
                   Log.d("DataUpdatesTools", " >>> 获取云端文件路径成功 <<< ");
                } catch (Exception e) {
                   Log.d("DataUpdatesTools", " >>> 获取云端文件路径失败 <<< " + e);
                }
                // 当前登录用户ID _ 单词书标识 _ backup_2 .zip
                String pathname = AppPreferences.getUploadPath() + "/" + BaseApplication.instance.getCurrentUser().id +
                        "_" + WordsDataControl.dataTag + "_backup_" + 2 + ".zip";

                // The object key is the upload path, the user id, the book's dataTag and
                // "_backup_2.zip", the same key uploadCloudData writes.
                Log.d("DataUpdatesTools", " >>> 云端文件路径 <<< " + pathname);
                // False covers both a missing object and a network or service error, and both post
                // CloudDataNotUpdatedEvent.
                if (doesCloudFileExist(context, pathname, mOss) == true) {
                    Log.v("DataUpdatesTools", " >>> 云端数据存在 <<< ");
                    //                      云端数据存在进行云端下载
                    downloadCloudFile(context,mOss);

                    // The backup is only applied when a local wordsdatabase.db is found in the
                    // user's folder for this book; without one the downloaded zip is left unused.
                    if (FileUtils.containsFile(context.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/" +
                            BaseApplication.instance.getCurrentUser().id, "wordsdatabase.db", ".db")) {
                        // Spins without sleeping until the download callback sets downloadState to
                        // 1 or 0. This relies on downloadCloudFile having set it (it starts each
                        // download at -1), or on doesCloudFileExist setting 0 on a network or
                        // service error; if neither happens the thread never leaves this loop.
                        while (downloadState == -1) {
                            Log.i("DataUpdatesTools", " >>> 云端数据下载中 <<< ");
                        }

                        // 1 is set only after the whole zip was written to the cloudData folder; 0
                        // covers an empty object, a write error or a request failure.
                        if (downloadState == 1) {    //下载成功状态

//                            对文件进行解压
                            String zipName = BaseApplication.instance.getCurrentUser().id + "_" + WordsDataControl.dataTag + "_backup_2" + ".zip";
                            // Same folder and file name that downloadCloudFile wrote into, so the
                            // zip is found here and unzipped in place.
                            File dirParent = new File(context.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/" + BaseApplication.instance.getCurrentUser().id + "/" + "cloudData");
                            File source = new File(dirParent, zipName);
                            try {
                                ZipUtils.unzip(source, dirParent, true);
                                Log.e("DataUpdatesTools", " >>> 云端数据解压完成 <<< ");

//                                重置下载状态
                                downloadState = -1;
// 同步云端数据库数据
                                String dirPath = context.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/" + BaseApplication.instance.getCurrentUser().id + "/" + "cloudData";

                                JSONArray verArray = null;
                                // t_ver.json comes from the unzipped archive; a missing file, an
                                // empty array or no "last_ver" key throws and ends in
                                // CloudDataNotUpdatedEvent.
                                verArray = JsonFileReader.readJsonArray(context, dirPath+ "/t_ver.json");
                                Log.v("DataUpdatesTools", " >>>云端版本信息<<<  " + verArray.toString());
                                // Cloud data is imported only when its last_ver is strictly
                                // greater than the local last version for the current user; e.g.
                                // 1700 against 1600 imports, equal values do not.
                                if ( verArray.getJSONObject(0).getLong("last_ver") > WordsDatabase.getInstance(context, WordsDataControl.dataTag, WordsDataControl.dataRoot).getVersionDao().getLastVersion(BaseApplication.instance.getCurrentUser().id)){

//                                    更新学习数据
                                    Log.v("DataUpdatesTools", " >>>> 同步云端数据 <<<< ");
                                    // When the import fails the thread ends here and neither event
                                    // is posted.
                                    if (importCloudData(context,dirPath) == false){
                                        return;
                                    }

                                    // Posted only after importCloudData committed its transaction.
                                    EventBus.getDefault().post(new CloudDataUpdatedEvent());
                                }else {
                                    Log.v("DataUpdatesTools", " >>>> 本地数据最新，不需要同步云端数据 <<<< ");
                                    EventBus.getDefault().post(new CloudDataNotUpdatedEvent());
                                }
                            } catch (Exception e) {
                               // Any unzip, read or database error in this block ends in
                               // CloudDataNotUpdatedEvent.
                               Log.e("DataUpdatesTools", " >>> 云端数据解压异常 <<< " + e);
                                EventBus.getDefault().post(new CloudDataNotUpdatedEvent());
                            }
                        } else {
//                        下载失败
                            Log.v("DataUpdatesTools", " >>> 云端数据下载失败 <<< ");
                            EventBus.getDefault().post(new CloudDataNotUpdatedEvent());
                        }
                    } else {
//                    本地不存在 数据库 则不需要更新
                        Log.v("DataUpdatesTools", " >>> 本地数据不存在 <<< ");
                        EventBus.getDefault().post(new CloudDataNotUpdatedEvent());
                    }
                } else {
//                             云端数据不存在
                   Logger.log(">>> 云端数据不存在 <<< ");
                    EventBus.getDefault().post(new CloudDataNotUpdatedEvent());
                }
            }
        }).start();


    }

    /**
     * Returns false on any read or parse error. The rows are replaced in one transaction, so an
     * error rolls back the rows deleted or inserted before it.
     */
    private static boolean importCloudData(Context context,String dirPath) {

        // The same database instance read in downloadCloudData for the version check.
        WordsDatabase db = WordsDatabase.getInstance(context, WordsDataControl.dataTag, WordsDataControl.dataRoot);
        VersionDao mVersionDao = db.getVersionDao();
        BlockDao mblockEntityDao = db.getBlockDao();
        StudyDao mWordstatusDao = db.getStudyDao();
        ReviewDao mReviewDao = db.getReviewDao();

        JSONArray verArray = null;
        JSONArray blocksArray = null;
        JSONArray reviewArray = null;
        JSONArray statusArray = null;

        JSONObject blocksJson = null;
        JSONObject reviewJson = null;
        JSONObject statusJson = null;
        // Begun before the try so the finally block always has a transaction to end; only
        // setTransactionSuccessful below keeps the changes.
        db.beginTransaction();
        try {
            // All four JSON files are read before any row changes, so a missing file fails before
            // the delete steps.
            verArray = JsonFileReader.readJsonArray(context, dirPath+ "/t_ver.json");
            //        t_blocks
            blocksArray = JsonFileReader.readJsonArray(context, dirPath+ "/t_blocks.json");

            //        t_review
            reviewArray = JsonFileReader.readJsonArray(context, dirPath+ "/t_review.json");


            //        t_status
            statusArray = JsonFileReader.readJsonArray(context, dirPath+ "/t_status.json");

            // A new row is written into the version table for the current user, with the current
            // time as both timestamps.
            mVersionDao.insert(new StudyRecord(System.currentTimeMillis(), System.currentTimeMillis(), 1L, 1, BaseApplication.instance.getCurrentUser().id));

//        userId, blockId
            if (blocksArray.length() > 0) {
                // Only the first block entry is used; rows are deleted and inserted under the
                // user_id from the JSON, not the current user's id.
                blocksJson = blocksArray.getJSONObject(0);
                mblockEntityDao.deleteByUser(blocksJson.getInt("user_id"));
                mblockEntityDao.insert(new BlockEntity(blocksJson.getInt("user_id"), blocksJson.getLong("block_id")));
            }


            int status_count = statusArray.length();

//        userId
            mWordstatusDao.deleteByUser(BaseApplication.instance.getCurrentUser().id);
            // Status rows of the current user are removed first, so an empty array leaves the user
            // with no status rows; each inserted row keeps the user_id from its JSON entry.
            for (int i = 0; i < status_count; i++) {
                statusJson = statusArray.getJSONObject(i);
                mWordstatusDao.insert(new WordStatus(statusJson.getInt("user_id"),
                        statusJson.getLong("block_id"),
                        statusJson.getString("word_id"),
                        statusJson.getInt("stage_id"),
                        statusJson.getBoolean("learn_flag"),
                        statusJson.getLong("last_learn_day"),
                        statusJson.getBoolean("familiar_flag"),
                        statusJson.getBoolean("review_flag"),
                        statusJson.getInt("new_count")
                ));
            }

//        userId
            int review_count = reviewArray.length();
            // Review rows are replaced the same way as status rows: delete for the current user,
            // then insert each JSON entry.
            mReviewDao.deleteByUser(BaseApplication.instance.getCurrentUser().id);
            for (int i = 0; i < review_count; i++) {
                reviewJson = reviewArray.getJSONObject(i);
                mReviewDao.insert(new ReviewEntity(reviewJson.getInt("user_id"),
                        reviewJson.getString("wid"),
                        reviewJson.getInt("cycle_id"),
                        reviewJson.getInt("eb_level"),
                        reviewJson.getInt("next_level_day"),
                        reviewJson.getInt("last_review_day")));
            }

            // Reached only when every insert succeeded; any exception skips it, so endTransaction
            // rolls back.
            db.setTransactionSuccessful();
            return true;
        }catch (Exception e){
            Log.e("DataUpdatesTools", ">>> 云端数据解析异常 <<<" + e);

            return false;
        } finally {
            db.endTransaction();
        }



    }

    /**
     * 如果文件所在目录不存在,创建目录
     */
    public static void ensureDirectory(String spath) {
        // mkdirs creates missing parent folders too; its result is not checked, so a failed create
        // shows up later when the file is opened.
        File file = new File(spath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     *文件是否存在
     */
    public static boolean doesCloudFileExist(Context context,String pathname, OSS mOss) {
        boolean isExist = false;

        try {
            // A new client is built from the current static credentials on each call; the check is
            // a blocking request, which is why callers run it off the main thread.
            isExist = createOssClient(context).doesObjectExist(bucket, pathname);
            if(isExist == true){
                Log.e("DataUpdatesTools", "doesObjectExist: 云端文件存在" +pathname);
            }else {
                Log.e("DataUpdatesTools", "doesObjectExist: 云端文件不存在" +pathname);
            }
        } catch (ClientException clientException) {
            clientException.printStackTrace();
            Log.e("DataUpdatesTools", "本地网络异常: "+clientException);

            // Setting 0 on either error lets the wait loop in downloadCloudData finish when the
            // check inside downloadCloudFile fails.
            downloadState = 0;
        } catch (ServiceException serviceException) {
            Log.e("DataUpdatesTools", "服务异常: ErrorCode == " + serviceException.getErrorCode());
            Log.e("DataUpdatesTools", "服务异常: RequestId == " +serviceException.getRequestId());
            Log.e("DataUpdatesTools", "服务异常: HostId ==" + serviceException.getHostId());
            Log.e("DataUpdatesTools",  "服务异常: RawMessage== " + serviceException.getRawMessage());

            downloadState = 0;
        }
        return isExist;

    }

    /**
     *下载文件  阿里云OSS
     */
    public static boolean downloadCloudFile(Context context,OSS mOss) {
        // A one-element array so the anonymous callbacks can write into it.
        final boolean[] download = new boolean[1];
//             拼接 云端数据库路径
        String pathname = AppPreferences.getUploadPath() + "/" + BaseApplication.instance.getCurrentUser().id +
                "_" + WordsDataControl.dataTag + "_backup_" + 2 + ".zip";
        // The key is built the same way as in downloadCloudData, so both name the same object.
        dataFileName = pathname;
        // A state left by an earlier sync must not end this download's wait.
        downloadState = -1;

        // With CRC64 on, the SDK checks the downloaded data against the server's CRC64.
        GetObjectRequest get = new GetObjectRequest(bucket, dataFileName);
        // 通过CRC64校验下载的数据
            get.setCRC64(OSSRequest.CRC64Config.YES);

        // A second existence check, with its own request; if it fails or finds nothing, no
        // download starts.
        if(doesCloudFileExist(context,dataFileName,mOss) == true){
            createOssClient(context).asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // The whole object is read into one array sized by its content length, cast to
                    // int.
                    long length = result.getContentLength();
                    // An empty object counts as a failed download.
                    if (length > 0) {
                        int readLength = 0; //根据长度，创建文件数组来接收文件的内容
                        int len = (int) length;
                        byte[] buffer = new byte[len];
                        // Reads loop until the declared length is filled, the stream ends (-1) or
                        // a read throws; e.g. for 3000 bytes a first read of 2048 leaves a request
                        // for the last 952.
                        while (readLength < length) {
                            try {
                                int read = result.getObjectContent().read(buffer, readLength, len - readLength); //读取文件的内容到数组中
                                if (read == -1) {
                                    break;
                                }
                                readLength += read;
                            } catch (Exception e) {
                                OSSLog.logInfo(e.toString());
                                break;
                            }
                        }

                        String dirPath = context.getExternalFilesDir(null).getPath() + "/book/" + WordsDataControl.dataTag + "/" + BaseApplication.instance.getCurrentUser().id + "/" + "cloudData";
                        ensureDirectory(dirPath);
                        // The file takes the last path segment of the key, e.g.
                        // "a/b/42_x_backup_2.zip" becomes "42_x_backup_2.zip".
                        File file = new File(dirPath, dataFileName.substring(dataFileName.lastIndexOf("/") + 1));
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            out.write(buffer);
                            out.close();

                            download[0] = true;
                            downloadState = 1;  //下载成功
                        } catch (Exception e) {
                            OSSLog.logInfo(e.toString());
                            download[0] = false;
                            downloadState = 0;  //下载失败
                        }



                    } else {
                        downloadState = 0;
                    }
                    Log.i("DataUpdatesTools", "CloudFileSize== " + result.getContentLength());
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Request exception
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    download[0] = false;
                    downloadState = 0;  //下载失败
                }
            });
        }
        // The transfer finishes later on the SDK's callback thread; its outcome is reported
        // through downloadState, which downloadCloudData waits on instead of this return value.
        return download[0];
    }

    /**
     *创建阿里云OssClient 客户端
     */
    public static OSS createOssClient(Context context) {
        OSSStsTokenCredentialProvider credentialProvider;
        // The credential fields are read at this moment, so a client built before a credential
        // refresh keeps the old ones.
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数10个
        conf.setMaxErrorRetry(0); // 失败后不重试
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        return oss;
    }

    //-------------------------------------------------- 获取阿里云配置信息 --------------------------------------------------
    /**
     * 获取阿里云配置信息
     */
    public static void fetchOssCredentials() {
            // Only queues the request on the app executor when online; offline, the credential
            // fields and configReady stay as they are.
            if (ApiClient.isNetworkAvailable()){
                BaseApplication.instance.executor.execute(WordBookDataUpdates::requestOssCredentials);
            }else {
                Log.e("DataUpdatesTools", "获取阿里云配置信息失败,网络连接失败。");
            }
    }

    public static void fetchBookInfo(int bookId, String islogin, Book book) {
        if (ApiClient.isNetworkAvailable()){
            // Set before the task is queued so readers see the request as pending from the moment
            // of this call; offline it is left unchanged.
            bookInfoPending = true;
            BaseApplication.instance.executor.execute(() -> requestBookInfo(bookId, islogin, book));
            // A credential refresh is queued together with each book info request.
            BaseApplication.instance.executor.execute(WordBookDataUpdates::updateOssCredentials);           // 刷新临时密钥
        }else {
                Log.v("DataUpdatesTools", "获取查单词书信息成功失败: NETWORK ERROR");
            }
    }

    //----------------------------------阿里临时密钥保存------------------------------
    private static void requestOssCredentials(){
        try {
            ApiClient.fetchAliOssSts(new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    try {
                        JSONObject jObj = ResponseParser.fetchJsonObject(response, headers);
                        if (jObj != null) {
                            JSONObject data = jObj.getJSONObject("data");
                            try {
                                // Fields are assigned one by one, so a key missing partway leaves
                                // the earlier fields already replaced while configReady is set
                                // false.
                                accessKeyId = data.getString("AccessKeyId");
                                accessKeySecret = data.getString("AccessKeySecret");
                                String expiration = data.getString("Expiration");
                                securityToken = data.getString("SecurityToken");
                                bucket = data.getString("bucket");
                                endpoint = data.getString("endpoint");
                                String region = data.getString("region");
                                // Reached only when Expiration and region could also be read; they
                                // are not stored.
                                configReady = true;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                configReady = false;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        configReady = false;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    configReady = false;
                }
            });

        } catch (Exception e) {
            configReady = false;
        }

    }

    private static void requestBookInfo(int bookId, String islogin, Book book) {
        try {
            AppInfo app = BaseApplication.instance.appInfo;
            ApiClient.fetchBookInfoDetail(app.id, app.identifier, bookId, islogin, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    try {
                        // The body is parsed directly, without ResponseParser.fetchJsonObject; a
                        // missing or null "book" skips all updates.
                        JSONObject jObj = new JSONObject(response);
                        if (!jObj.isNull("book")) {
                            JSONObject data = jObj.getJSONObject("book");
                            if (data != null) {
                                WordBookDataUpdates.book = ResponseParser.parseBook(null, data);

                                String book_trial = data.getString("book_trial");
                                // Empty text and the literal text "null" are skipped, so trialTime
                                // keeps its previous value.
                                if (!TextUtils.isEmpty(book_trial) && book_trial != null && !"null".equals(book_trial)) {
                                    trialTime = book_trial;
                                }
                               Log.v("DataUpdatesTools", " 单词书 试读时长== " + trialTime);
                                String bookParseFileName = data.getString("book_parse_file_name");
                                // book_parse_file_name holds a JSON object as a string, parsed
                                // again for its data, audio and style names.
                                JSONObject jsonObject = new JSONObject(bookParseFileName);
                                dataFileName = jsonObject.getString("data");
                                audioFileName = jsonObject.getString("audio");
                                styleFileName = jsonObject.getString("style");

                                // Runs the trial check with the Book passed to fetchBookInfo, not
                                // the one just parsed, after trialTime is set.
                                checkAndStartTrial(String.valueOf(BaseApplication.instance.getCurrentUser().id), String.valueOf(bookId), book);
                            } else {
                               Log.v("DataUpdatesTools", " 获取查单词书信息成功，但是book为空");
                            }

                        }
                    } catch (Exception e) {
                       Log.v("DataUpdatesTools", "onResponse: " + e.toString());
                        e.printStackTrace();
                    }
                    // Cleared after the success handling whatever happened in it, and also in
                    // onError and the outer catch, so each path ends the pending state.
                    bookInfoPending = false;
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    bookInfoPending = false;
                }
            });

        } catch (Exception e) {
           Log.v("DataUpdatesTools", "获取查单词书信息成功失败: " + e.toString());
            bookInfoPending = false;
        }
    }

    /**
     * 更新阿里云配置信息
     */
    private static void updateOssCredentials() {

        try {
            // Handles the response the same way as requestOssCredentials and differs only in what
            // it logs.
            ApiClient.fetchAliOssSts(new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    try {
                        JSONObject jObj = ResponseParser.fetchJsonObject(response, headers);
                        if (jObj != null) {
                            JSONObject data = jObj.getJSONObject("data");
                            try {
                                accessKeyId = data.getString("AccessKeyId");
                                accessKeySecret = data.getString("AccessKeySecret");
                                String expiration = data.getString("Expiration");
                                securityToken = data.getString("SecurityToken");
                                bucket = data.getString("bucket");
                                endpoint = data.getString("endpoint");
                                String region = data.getString("region");
                                configReady = true;
                               
                            } catch (JSONException e) {
                                e.printStackTrace();
                                configReady = false;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        configReady = false;

                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.v("DataUpdatesTools", "阿里云设定信息更新失败");
                    e.printStackTrace();
                    configReady = false;
                }
            });

        } catch (Exception e) {
           Log.e("DataUpdatesTools", "获取阿里云配置信息失败" + e);
            configReady = false;
        }

    }

    /**
     * 计算字符串的 MD5 十六进制值
     */
    public static String md5(String strings) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(strings)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text could hash
            // differently if that charset differs.
            byte[] bs = md5.digest(strings.getBytes());
            String hexString = "";
            for (byte b : bs) {
                // Masking gives 0..255; e.g. byte -1 becomes 255, "ff", and 10 becomes "a", padded
                // to "0a", so 16 digest bytes always give 32 hex digits.
                int temp = b & 0xff;
                String str = Integer.toHexString(temp);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                hexString += str;
            }
            return hexString;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }



    //上传文件到阿里云
    public static void uploadCloudData(Context context){

        // 本地待上传文件路径
        String filepaaath = context.getExternalFilesDir(null).getPath() + "/Data_zip/";
         // Same file name that downloadCloudData looks for, so an upload here is what a later
         // download finds.
         String fileName = BaseApplication.instance.getCurrentUser().id  +  "_" + WordsDataControl.dataTag  + "_backup_" + 2 + ".zip";
        String uploadFilePath =  filepaaath + fileName ;

        // An empty path stops the upload with a toast, which needs a thread with a Looper.
        if (AppPreferences.getUploadPath().isEmpty()) {
            Toast.makeText(context, "网络连接异常，请稍重试。", Toast.LENGTH_SHORT).show();
            Log.e("DataUpdatesTools", "putFileToOss: 上传路径为空  ");
            return;
        } else {
            replaceKeyword(AppPreferences.getUploadPath(), "wordbook");
            // The path is saved with the placeholder replaced, so the object key matches the one
            // downloadCloudData builds.
            AppPreferences.setUploadPath((replaceKeyword(AppPreferences.getUploadPath(), "wordbook")));
        }

        // The local zip must already exist under Data_zip; the request only names it.
        PutObjectRequest put = new PutObjectRequest(bucket, AppPreferences.getUploadPath()+"/"+fileName, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The upload runs asynchronously and its outcome is only logged; no event is posted for
        // success or failure.
        createOssClient(context).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The looper quits once the messages already queued are handled, so Looper.loop()
                // returns and this callback thread of the SDK's pool is free for the next request.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Looper.myLooper().quitSafely();
                Looper.loop();


                // ETag and request id are logged after the looper steps above have returned.
                Log.d("DataUpdatesTools", result.getETag());
                Log.d("DataUpdatesTools", result.getRequestId());

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常。
                    clientExcepion.printStackTrace();

                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("DataUpdatesTools_ErrorCode", serviceException.getErrorCode());
                    Log.e("DataUpdatesTools_RequestId", serviceException.getRequestId());
                    Log.e("DataUpdatesTools_HostId", serviceException.getHostId());
                    Log.e("DataUpdatesTools_RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

}
