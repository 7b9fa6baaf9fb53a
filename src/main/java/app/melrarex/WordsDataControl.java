/*
 * Keeps app-wide word-data state in static fields and moves a user's word data between the
 * database and files. exportBackup runs on the application executor: it serialises the current
 * user's rows from four DAOs to JSON files in the external jsonData folder through writeJsonFile
 * and writeText, then zips that folder into Data_zip. importWords reads a JSON file on the
 * caller's thread, then on the executor turns its items array into WordBlock rows, replaces the
 * word table with them and posts a ClearWordsEvent. ensureDir is the shared helper that creates
 * missing folders before anything is written.
 */
package app.melrarex;

import android.content.Context;
import android.util.Log;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.melrarex.database.WordsDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import entity.WordBlock;
import event.ClearWordsEvent;
import app.fragments.ZipUtils;
import app.status.WordDao;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.greenrobot.eventbus.EventBus;
import util.DateUtils;
import util.JsonFileReader;

public class WordsDataControl {
    public static int syncCount;
    public static int currentBlock = 1;
    private static String logTag = "Pader_DataControl";
    public static String dataRoot;
    /**
     * Forms part of the backup zip name, so it must be set before exportBackup runs; a null value
     * becomes the text "null" in the name.
     */
    public static String dataTag;
    public static String pendingPath = "";
    public static boolean running;
    public static String userName;
    public static Book bookInfo;
    /**
     * Set to false only while importWords posts its ClearWordsEvent.
     */
    public static boolean notifyEnabled = true;
    public static boolean exporting;

    /**
     * mkdirs also creates missing parent folders; its result is not checked, so a failure only
     * shows up later when a file is created.
     */
    public static void ensureDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 导出用户数据文件
    private void writeJsonFile(Context context, String dataBase64, String type) {
        try {
            // getExternalFilesDir(null) returns null when external storage is unavailable; the
            // resulting NullPointerException is caught and logged below, like any other failure.
            String path = context.getExternalFilesDir(null).getPath() + "/jsonData/";
            ensureDir(path);

            File file = new File(path + type);
            // Deleting first means a file from an earlier export is replaced rather than appended
            // to.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            // 往数据文件中写入数据
            writeText(dataBase64, path + type);
        } catch (Exception e) {
            Log.e(logTag, " >>> 文件创建失败 <<< " + e);
        }
    }

    // 将jsonData写入json文件
    private void writeText(String dataBase64, String path) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // getBytes encodes the text with the platform default charset.
            fos.write(dataBase64.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e(logTag, ">>> JsonData 写入失败 <<< " + e);
        }
    }


    /**
     * 导出用户数据备份（JSON 打包成 zip）
     * @param context 上下文，提供文件存储路径
     * @param userId 数据库实例标识
     * @param databaseTitle 数据库标识
     */
    public void exportBackup(Context context, String userId, String databaseTitle) {
        // The work runs on the executor, so database reads and file writes stay off the caller's
        // thread, and exportBackup returns before the zip exists.
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 1. 获取数据库连接实例
                WordsDatabase db = WordsDatabase.getInstance(context, userId, databaseTitle);

                // 2. 读取 t_blocks 表数据并序列化为 JSON
                String json = JSON.toJSONString(db.getBlockDao().getBlocks(BaseApplication.instance.getCurrentUser().id));
                // Each table goes to its own file named after it, overwriting the file from the
                // previous export.
                writeJsonFile(context, json, "t_blocks.json"); // 写入 t_blocks.json

                // 3. 读取 t_status 表数据并序列化
                json = JSON.toJSONString(db.getStudyDao().getEntries(BaseApplication.instance.getCurrentUser().id));
                writeJsonFile(context, json, "t_status.json"); // 写入 t_status.json

                // 4. 读取 t_review 表数据并序列化
                json = JSON.toJSONString(db.getReviewDao().getReviews(BaseApplication.instance.getCurrentUser().id));
                writeJsonFile(context, json, "t_review.json"); // 写入 t_review.json

                // 5. 读取 t_ver 表数据并序列化
                json = JSON.toJSONString(db.getVersionDao().getVersions(BaseApplication.instance.getCurrentUser().id));
                writeJsonFile(context, json, "t_ver.json"); // 写入 t_ver.json

                // 6. 初始化备份目录
                try {
                    String jsonDataDirectory = context.getExternalFilesDir(null).getPath() + "/jsonData";
                    String dataZipDirectory = context.getExternalFilesDir(null).getPath() + "/Data_zip/";
                    // 确保 zip 输出目录存在
                    ensureDir(dataZipDirectory);

                    // 7. 构造 zip 文件路径（用户ID_dataTag_backup_2.zip）
                    String dataZipPath = BaseApplication.instance.getCurrentUser().id + "_" + dataTag + "_backup_2.zip";
                    File zipFile = new File(dataZipDirectory + dataZipPath);

                    // 8. 若 zip 文件已存在则删除，重新创建
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    // The whole jsonData folder is zipped into this fresh file, so any other file
                    // left in that folder is included too; any exception here is silently dropped.
                    zipFile.createNewFile();

                    // 9. 将 JSON 文件夹打包为 zip
                    ZipUtils.zip(jsonDataDirectory, dataZipDirectory + dataZipPath);
                } catch (Exception e) {
                    // 忽略压缩过程中的异常
                }
            }
        });
    }

    /**
     * 导入词汇数据（从 JSON 文件恢复）
     * @param context 上下文
     * @param fileName 本地 JSON 文件路径
     * @param databaseName 数据库标识
     * @param databaseTitle 数据库标识
     */
    public void importWords(Context context, String fileName, String databaseName, String databaseTitle) throws IOException {

        // Reading and parsing happen on the calling thread, before any database work is queued.
        long time1 = System.currentTimeMillis();
        DateUtils.formatTime(time1, "yyyy-MM-dd HH:mm:ss");
        // 1. 读取 JSON 文件内容为字符串
        String jsonString = JsonFileReader.readText(context, fileName);
        long time2 = System.currentTimeMillis();
        DateUtils.formatTime(time2, "yyyy-MM-dd HH:mm:ss");
        DateUtils.formatTime(time2 - time1, "yyyy-MM-dd HH:mm:ss");

        // 2. 将字符串解析为 JSON 对象
        JSONObject root = JSON.parseObject(jsonString);

        // 3. 异步执行数据库插入操作
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 3.1 获取词汇 DAO 实例
                WordDao wordDao = WordsDatabase.getInstance(context, databaseName, databaseTitle).getWordDao();

                // 3.3 解析 JSON 中的 items 数组
                JSONArray items = root == null ? null : root.getJSONArray("items");
                // With no root object or no items array, the task returns before clearAll, so the
                // existing words stay in place.
                if (items == null) {
                    return;
                }

                long time3 = System.currentTimeMillis();
                DateUtils.formatTime(time3, "yyyy-MM-dd HH:mm:ss");

                // 3.4 遍历数组，构造 WordBlock 实体列表
                List<WordBlock> wordBlockList = new ArrayList<>();
                // Each item becomes a WordBlock of its id, its name and its full JSON text, with
                // false as the last flag; for example, {"id":"7","name":"apple"} keeps id 7, name
                // apple and that JSON string. The full list is built before clearAll, so a
                // malformed item that throws here leaves the old table untouched.
                for (int i = 0; i < items.size(); i++) {
                    JSONObject childJson = items.getJSONObject(i);
                    String wid = childJson.getString("id");
                    String name = childJson.getString("name");
                    wordBlockList.add(new WordBlock(wid, name, String.valueOf(childJson), false));
                }

                // 3.2 清空历史词汇数据（全量导入，覆盖旧数据）
                wordDao.clearAll();

                // 3.5 批量插入词汇数据到数据库
                wordDao.insertWords(wordBlockList);
                long time4 = System.currentTimeMillis();
                DateUtils.formatTime(time4, "yyyy-MM-dd HH:mm:ss");
                DateUtils.formatTime(time4 - time3, "yyyy-MM-dd HH:mm:ss");

                // 3.6 全量导入完成后，发送事件通知
                notifyEnabled = false;
                // notifyEnabled is false only while post runs and is true again once post returns.
                EventBus.getDefault().post(new ClearWordsEvent());
                notifyEnabled = true;
            }
        });
    }
}
