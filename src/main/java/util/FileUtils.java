/*
 * Installs downloaded dictionary archives and provides small directory helpers. installDict chains
 * DownloadManager, ZipUtils and AppPreferences in that order. For type 0 it then runs
 * flattenJsonFiles, findFileByName and WordsDataControl. The other helpers list, search or rename
 * files inside a given directory.
 */
package util;

import android.content.Context;

import app.fragments.ZipUtils;
import app.prefs.AppPreferences;
import app.melrarex.WordsDataControl;
import app.archive.ArchiveException;
import com.bravano.vvportal.BaseApplication;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileUtils {

    /**
     * zipName must match the last segment of url, because the download is saved under that name in
     * outputDir. Progress and download failure are ignored, and all work after the download runs
     * on the downloader's background thread.
     */
    public static void installDict(Context context,
                                   String url,
                                   final String outputDir,
                                   final String zipName,
                                   final int type,
                                   final String dataVersion) {
        DownloadManager.getInstance().download(url, outputDir, new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess() {
                try {
                    if (type == 0) {
                        ZipUtils.unzip(new File(outputDir, zipName), new File(outputDir), false);
                    } else {
                        ZipUtils.unzip(new File(outputDir, zipName), new File(outputDir));
                    }
                    // The stored data version is recorded once extraction has succeeded, so a
                    // failed unzip is downloaded again next time.
                    switch (type) {
                        case 0:
                            AppPreferences.setWmData(dataVersion);
                            break;
                        case 1:
                            AppPreferences.setWmAudio(dataVersion);
                            break;
                        case 2:
                            AppPreferences.setWmH5(dataVersion);
                            break;
                        default:
                            break;
                    }

                    // Type 0 archives hold word data. The extracted folders are renamed into a
                    // fixed layout, and the data.json found under the current user's book folder
                    // is imported.
                    if (type == 0) {
                        flattenJsonFiles(outputDir);

                        String dataPath = context.getExternalFilesDir(null).getPath()+"/book/"+
                                WordsDataControl.dataTag+"/"+ BaseApplication.instance.getCurrentUser().id+
                                "/wordsdata/word/";

                        String dataJson = findFileByName(new File(dataPath), "data.json");

                        // Import errors are printed and not rethrown, so the data version stored
                        // above stays recorded.
                        try {
                            new WordsDataControl().importWords(context, dataJson, WordsDataControl.dataTag, WordsDataControl.dataRoot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ArchiveException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Lists only regular files directly inside the directory. Names are trimmed and lowercased
     * before the suffix test, so the suffix should be lowercase: "A.JSON" matches ".json" but not
     * ".JSON". A missing or unreadable directory gives an empty list.
     */
    public static ArrayList<String> listFilesWithSuffix(String directoryPath, String suffix) {
        File directory = new File(directoryPath);
        ArrayList<String> names = new ArrayList<>();
        File[] files = directory.listFiles();
        if(files == null) return names;
        for (int i = 0; i < files.length; i++) {
            if(!files[i].isDirectory()) {
                String fileName = files[i].getName();
                if (fileName.trim().toLowerCase().endsWith(suffix)) {
                    names.add(fileName);
                }
            }
        }
        return names;
    }

    /**
     * Renames every subdirectory to "word" and recurses into it, and renames every .json file to
     * data.json. For example, root/abc/x.json becomes root/word/data.json.
     */
    public static void flattenJsonFiles(String rootPath) {
        File dataDir = new File(rootPath);
        File[] files = dataDir.listFiles();

        for (File file : files) {
            if (file.isDirectory()) {
                // 重命名文件夹为 word
                File wordFolder = new File(rootPath, "word");

                file.renameTo(wordFolder);

                // 递归调用
                flattenJsonFiles(rootPath + "/word");
            }
            if (file.isFile()) {
                // 如果是文件，检查是否是 JSON 文件
                String fileName = file.getName();
                if (fileName.trim().toLowerCase().endsWith(".json")) {
                    // 重命名 JSON 文件为 data.json
                    File newJsonFile = new File(rootPath, "data.json");
                    file.renameTo(newJsonFile);
                }
            }
        }
    }
    
    public static JSONArray pickRandom(JSONArray array, int count) {
        JSONArray random = new JSONArray();
        // When the array holds no more elements than requested, the same array object is returned
        // untouched.
        if(array.size() <= count) {
            return array;
        }
        Random random1 = new Random();
        for(int i = 0; i < count; i++) {
            int index = random1.nextInt(array.size());
            random.add(array.get(index));
            // Each picked element is removed from the input array, so no element is picked twice
            // and the caller's array shrinks by count. With 10 elements and count 3, it is left
            // with 7.
            array.remove(array.get(index));
        }
        return random;
    }

    /**
     * Searches depth-first and returns the absolute path of the first match in listFiles order, or
     * null if none is found.
     */
    private static String findFileByName(File dir, String fileName) {
        File[] files = dir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    String result = findFileByName(file, fileName);
                    if (result != null) {
                        return result;
                    }
                } else {
                    if (file.getName().equals(fileName)) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }

        return null;
    }

    public static boolean containsFile(String dir, String fileName, String suffix) {
        List<String> names = listFilesWithSuffix(dir, suffix);

        boolean isContains = false;
        for(String name: names) {
            // The comparison is exact and case-sensitive against names that already passed the
            // suffix filter, so fileName must end with the suffix too.
            if(name.equals(fileName)) {
                isContains = true;
            }
        }

        return isContains;
    }
}
