/*
 * Static helpers for resumable and chunked downloads: opening ranged HTTP GET connections,
 * preparing random-access output files, resolving storage paths from a download type, and turning
 * a page-map JSON into per-page byte ranges. Their outputs fit together: parseBigPdfMap yields the
 * PdfPageMap that buildChunkList reads, and fileLength gives the local length that openConnection
 * adds to the start offset. The class holds no state, and its paths come from
 * BaseApplication.instance.storage.
 */
package app.download;

import android.util.SparseArray;

import com.bravano.vvportal.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragments.CachePathUtil;

import app.task.DownloadChunk;
import app.task.PdfPageInfo;
import app.task.PdfPageMap;

/**
 * 文件 IO、网络连接、大图 PDF map 解析等辅助方法.
 */
public class DownloadFileUtil {

    /**
     * 返回文件已下载字节数, 文件不存在返回 0.
     */
    public static long fileLength(File f) {
        return f.exists() ? f.length() : 0;
    }

    /**
     * 打开一个 Range 请求连接.
     * @param downloadUrl   下载地址
     * @param bigPdfOffset  起始偏移量 (-1 表示不加偏移)
     * @param fileEnd       结束字节 (-1 表示不限结束)
     * @param fileLength    当前本地已下载长度 (用于断点续传)
     */
    public static HttpURLConnection openConnection(URL downloadUrl, long bigPdfOffset,
                                                   long fileEnd, long fileLength)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
        // Resume point is the local length plus the optional offset. For example, fileLength 1000
        // and bigPdfOffset 5000 start at byte 6000; with bigPdfOffset -1 the request starts at
        // 1000.
        long startFrom = fileLength + (bigPdfOffset != -1 ? bigPdfOffset : 0);

        conn.setConnectTimeout(60000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("GET");
        conn.setAllowUserInteraction(true);

        // With fileEnd 9999 the header is bytes=6000-9999, an inclusive end; with fileEnd -1 it is
        // the open-ended bytes=6000-.
        String rangeValue = fileEnd == -1 ? "bytes=" + startFrom + "-" : "bytes=" + startFrom + "-" + fileEnd;
        conn.setRequestProperty("Range", rangeValue);
        // connect() runs here, so a failure to connect surfaces as an IOException from this method
        // rather than on the first read.
        conn.connect();
        return conn;
    }

    /**
     * 构建大图 PDF 的分块下载列表.
     *
     * @param cntChunk        分块数量
     * @param downloadType    下载类型
     * @param bookPdfFileName 图书 PDF 文件名
     * @param isHighRes       为 true 时所有分块写入 workingFile, 否则每页写入单独文件
     * @param workingFile     目标文件
     * @param workingMap      isHighRes 为 true 时使用的映射
     * @param workingMapLow   isHighRes 为 false 时使用的映射
     * @return 分块下载任务列表
     */
    public static ArrayList<DownloadChunk> buildChunkList(int cntChunk, int downloadType,
                                                          String bookPdfFileName, boolean isHighRes,
                                                          File workingFile, PdfPageMap workingMap,
                                                          PdfPageMap workingMapLow) throws IOException {
        String path = "";
        String dirPath = "";
        if (isHighRes) {
            path = workingFile.getAbsolutePath();
        } else {
            dirPath = CachePathUtil.getDir(downloadType, "").getAbsolutePath();
        }

        ArrayList<DownloadChunk> list = new ArrayList<>();
        for (int i = 0; i < cntChunk; i++) {
            // Pages are 1-based: chunk i uses map entry i + 1, so cntChunk 3 reads pages 1, 2 and
            // 3.
            PdfPageMap map = isHighRes ? workingMap : workingMapLow;
            PdfPageInfo info = map.pages.get(i + 1);
            // A gap in the map stops the whole build with an IOException instead of returning a
            // partial list.
            if (info == null) {
                throw new IOException("big pdf map has null");
            }
            if (!isHighRes) {
                // In low-resolution mode each page gets its own cache file, named from
                // bookPdfFileName plus _ and the page number via CachePathUtil.toFileName. In
                // high-resolution mode every chunk shares workingFile's path and differs only by
                // its byte range.
                path = dirPath + File.separator + CachePathUtil.toFileName(bookPdfFileName + "_" + (i + 1));
            }
            list.add(new DownloadChunk(path, i + 1, info.start, info.end));
        }
        return list;
    }

    /**
     * 以 "rws" 方式打开可读写文件, 并 seek 到指定位置.
     */
    public static RandomAccessFile openRandomAccess(File file, long position) throws IOException {
        // The rws mode writes content and metadata through to storage on each update; the seek
        // lets writing continue at an existing length.
        RandomAccessFile raf = new RandomAccessFile(file, "rws");
        raf.seek(position);
        return raf;
    }

    /**
     * 获取主目录下的文件路径.
     */
    public static String getPrimaryFilePath(String pdfFileName) {
        return BaseApplication.instance.storage.primaryDir + "/" + pdfFileName;
    }

    /**
     * 获取次目录下的文件路径.
     */
    public static String getSecondaryFilePath(String fileName) {
        return BaseApplication.instance.storage.secondaryDir + "/" + fileName;
    }

    /**
     * 根据 downloadType 获取最终文件路径.
     * <p>
     * type 103:  主目录 + fileName
     * 其他:       次目录 + fileName
     * type 4/6/7 追加 .crypt 后缀
     */
    public static String getFilePathForType(String fileName, int downloadType) {
        String dir;
        dir = downloadType == 103
                ? BaseApplication.instance.storage.primaryDir
                : BaseApplication.instance.storage.secondaryDir;

        String path = dir + "/" + fileName;
        // For example, fileName a.pdf with type 6 gives secondaryDir/a.pdf.crypt, while type 103
        // gives primaryDir/a.pdf with no suffix.
        if (downloadType == 4 || downloadType == 6 || downloadType == 7) {
            path += ".crypt";
        }
        return path;
    }
    /**
     * 解析大图 PDF map JSON, 过滤超出页数限制的页.
     */
    public static PdfPageMap parseBigPdfMap(String content, int pageCount) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        JSONArray jsonArray = jsonObject.optJSONArray("pages");
        // Without a pages array the method returns null rather than an empty map.
        if (jsonArray != null) {
            String md5 = jsonObject.optString("md5");
            long fileSize = jsonObject.optLong("filesize");
            int pageNumber = jsonObject.optInt("pagenumber");
            // The page total is capped at pageCount: pagenumber 120 with pageCount 100 gives 100.
            int truePageNumber = pageNumber > pageCount ? pageCount : pageNumber;
            final SparseArray<PdfPageInfo> map = new SparseArray<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.optJSONObject(i);
                // Items that are not objects are skipped; missing fields fall back to the opt
                // getters' defaults.
                if (itemObj != null) {
                    int page = itemObj.optInt("page");
                    // The scan stops at the first entry above pageCount, so entries after it are
                    // not read even when their page numbers are lower.
                    if (page > pageCount) {
                        break;
                    }
                    long start = itemObj.optLong("start");
                    long end = itemObj.optLong("end");
                    String pageMd5 = itemObj.optString("md5");
                    PdfPageInfo pageInfo = new PdfPageInfo(page, start, end, pageMd5);
                    // A repeated page number overwrites the earlier entry for that page.
                    map.put(page, pageInfo);
                }
            }
            return new PdfPageMap(map, truePageNumber, fileSize, md5);
        }
        return null;
    }

    /**
     * 关闭网络连接和流资源.
     */
    public static void closeStreams(InputStream input, RandomAccessFile raf, HttpURLConnection conn)
            throws IOException {
        // Each argument may be null and is then skipped.
        if (conn != null) conn.disconnect();
        if (raf != null) raf.close();
        if (input != null) input.close();
    }
}
