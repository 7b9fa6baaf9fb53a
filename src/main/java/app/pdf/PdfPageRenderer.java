/*
 * Turns downloaded, encrypted PDF pages into local caches and bitmaps, always working on page 1 of
 * the opened file. When the PDF is missing, loadPage first rebuilds it from an auth-file segment
 * and a body file through mergePdfParts. analyzeWithRepair then runs analyzePdf, which opens the
 * file, reads the page-1 size into pageWidth and pageHeight, builds the search index and saves a
 * thumbnail. renderPage and preparePage open a page themselves and release it afterwards. All
 * paths share the document field, which openPdf sets fresh and callers release with
 * enforcementClear then free, so calls on one instance must not overlap.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.SafetyFile.FDCDocument;
import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.search.SearchIndexCache;
import com.stspdf.PDFDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.book.model.Book;
import app.manager.AppManager;
import common.AppContextHolder;
import app.entry.FontManager;
import app.error.FontException;
import app.fragments.BitmapSaver;
import app.fragments.CachePathUtil;
import app.json.ApiParams;
import app.log.Logger;
import app.db.Account;
import app.db.BookContext;
import store.AppStore;

/**
 * PDF 页解析与渲染——负责从已下载的 pdf 文件物化本地缓存（解加密、打开 pdf、
 * 绘制页面位图、生成缩略图、抽取全文索引），以及把缓存层的页渲染成缩放后的 Bitmap。
 */
public class PdfPageRenderer {

    /**
     * Open document of the call in progress; each openPdf replaces it, and the caller of that open
     * releases it.
     */
    private PDFDocument document;
    /**
     * Page-1 size in PDF units, set by analyzePdf and read by renderPageBitmap, so these values
     * are valid only after an analysis.
     */
    private float pageWidth, pageHeight;

    /**
     * 解析 pdf 文件
     */
    private int analyzePdf(Account account, BookContext bookContext, String bookSid, int bookId, int pageId, String pdfFilePath, String pdfFilePathSystem, File pageThumbnailFile, String pdfFontPathWithBookSidForDownload) throws IOException, FontException {
        int code = openDocument(account, bookContext, bookId, pageId, pdfFilePath, pdfFilePathSystem, pdfFontPathWithBookSidForDownload);

        // Only code 0 counts as opened; any other code deletes the PDF, so the next loadPage falls
        // back to rebuilding it from the auth and body files.
        if (code == 0) {
            // 解析有效，生成缩略图与文字缩影
            // 只对第一页作处理
            pageWidth = document.getPageWidth(1);
            pageHeight = document.getPageHeight(1);
            Log.e("PDF宽高", "analysisPdf ----> pageWidth ==" + pageWidth + "  HIG ===" + pageHeight);
            int[] wh = new int[]{(int) pageWidth, (int) pageHeight};
            // Page 1 must be open before text extraction and drawing, so prepareTextCache and
            // saveThumbnail run after this call.
            document.openPage(1);
            prepareTextCache(bookId, bookSid, pageId);
            saveThumbnail(pageThumbnailFile, wh);
        } else {
            // 解析无效
            File pdfFile = new File(pdfFilePath);
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
        }

        // The document is released on both outcomes, so it cannot be used once analyzePdf returns.
        document.enforcementClear();
        document.free();

        return code;
    }

    /**
     * 解析 pdf 文件，出错时尝试修复
     *
     * @param pdfAuthFile       pdf auth 文件
     * @param pdfBodySArtPosi   auth 文件中数据段的起始位置
     * @param pdfBodyEndPosi    auth 文件中数据段的结束位置
     * @param pdfBodyFile       pdf body 文件
     * @param pdfFile           存储路径
     * @param pageThumbnailFile app pdf 缩略图
     */
    private boolean analyzeWithRepair(Account account, BookContext bookContext, String bookSid, int bookId, int pageId, File pdfAuthFile, int pdfBodySArtPosi, int pdfBodyEndPosi, File pdfBodyFile, File pdfFile, File pageThumbnailFile, String pdfFontPathWithBookSidForDownload, boolean useForumChain, String systemPdfFontPath) throws IOException, FontException {
        int code = analyzePdf(account, bookContext, bookSid, bookId, pageId, pdfFile.getAbsolutePath(), pdfFontPathWithBookSidForDownload, pageThumbnailFile, systemPdfFontPath);
        if (code == 0) {
            // 解析有效
            return true;
        } else {
            // 解析无效，pdf可能已损坏
            if (code == 70107 || code == 70104) {
                // Only codes 70107 and 70104 trigger one re-merge and a second analysis; any other
                // failure returns false at once. The failed first pass already deleted pdfFile,
                // which frees the target path for the renamed body file. The merge result is not
                // checked, so a failed merge shows up as a failed second analysis.
                mergePdfParts(bookContext, true, bookId, pageId, pdfAuthFile, pdfBodySArtPosi, pdfBodyEndPosi, pdfFile, pdfBodyFile, useForumChain);
                code = analyzePdf(account, bookContext, bookSid, bookId, pageId, pdfFile.getAbsolutePath(), pdfFontPathWithBookSidForDownload, pageThumbnailFile, systemPdfFontPath);
                return code == 0;
            } else {
                return false;
            }
        }
    }


    /**
     * 按适配尺寸计算缩放比，把整页 pdf 绘制到指定大小的 Bitmap
     *
     * @param dxStart 适配缩放用的目标宽度
     * @param dyStart 适配缩放用的目标高度
     * @param wView   Bitmap 的宽度
     * @param hView   Bitmap 的高度
     * @return 绘制好的 Bitmap，尺寸无效时返回 null
     */
    private Bitmap renderPageBitmap(int dxStart, int dyStart, int wView, int hView) {
        // Non-positive sizes return null, and saveThumbnail then skips saving.
        if (wView <= 0 || hView <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(wView, hView, Bitmap.Config.ARGB_8888);
        float fitX = dxStart / pageWidth;
        float fitY = dyStart / pageHeight;
        // The smaller ratio keeps the whole page inside the target: a 600x800 page drawn into
        // 1080x1440 gives 1.8 both ways, and drawn into 1080x1200 gives min(1.8, 1.5) = 1.5.
        float alpha = fitX < fitY ? fitX : fitY;
        // 把整个 pdf 页以 alpha 缩放绘制到 bitmap
        document.drawPage(1, alpha, 0, 0, bitmap);
        return bitmap;
    }

    private void saveThumbnail(File pageThumbnailFile, int[] wh) {
        // An existing thumbnail is kept, so each file path gets its thumbnail only once.
        if (pageThumbnailFile.exists())
            return;

        Bitmap bitmap;
        int w1 = AppContextHolder.getScreenWidth();
        int h1 = AppContextHolder.getScreenHeight();
        // Comparing aspect ratios picks the side that limits the fit: a 1080x1920 screen (0.5625)
        // is narrower than a 600x800 page (0.75), so the width scales by 1080/600 = 1.8 and the
        // bitmap is 1080x1440.
        if ((float) w1 / h1 < (float) wh[0] / wh[1]) {
            float alpha = (float) w1 / wh[0];
            bitmap = renderPageBitmap(w1, (int) (wh[1] * alpha), w1, (int) (wh[1] * alpha));
        } else {
            float alpha = (float) h1 / wh[1];
            bitmap = renderPageBitmap((int) (wh[0] * alpha), h1, (int) (wh[0] * alpha), h1);
        }

        String path = pageThumbnailFile.getAbsolutePath();
        // The key built here goes to BitmapSaver.save together with the path and the bitmap.
        String signleKEY = DemoTool.socialEIrelia(
                new int[]{12, 34, 1, 25, 34, 22, 1, 12, 14, 27, 34, 12, 34, 1, 25, 34, 22,
                        1, 12, 14, 27, 34});
        if (bitmap != null) {
            BitmapSaver.save(path, bitmap, signleKEY);
        }
    }


    /**
     * 抽取 pdf 全文文本，构建搜索缓存（idx/seg 文件）
     */
    private void prepareTextCache(int bookId, String bookSid, int pageId) {
        File pdfFileIdx = CachePathUtil.getIndexFile(bookId, pageId);
        File pdfFileSeg = CachePathUtil.getSegmentFile(bookId);
        // The index is rebuilt only when either file of the pair is missing; clearing first
        // removes a leftover half of the pair.
        if (!(pdfFileIdx.exists() && pdfFileSeg.exists())) {
            SearchIndexCache.clear(pdfFileIdx, pdfFileSeg);
            String json = document.extractTextJSON(1);
            if (!TextUtils.isEmpty(json)) {
                int res = SearchIndexCache.build(json, pdfFileIdx, pdfFileSeg, pageId, bookId, bookSid);
                // Empty text or a non-zero build result clears both files, so a later call retries
                // instead of using a partial index.
                if (res != 0) {
                    SearchIndexCache.clear(pdfFileIdx, pdfFileSeg);
                }
            } else {
                SearchIndexCache.clear(pdfFileIdx, pdfFileSeg);
            }
        }
    }


    /**
     * 打开文档
     */
    private int openDocument(Account account, BookContext bookContext, int bookId, int pageId, String pdfFilePath, String pdfFilePathSystem, String pdfFontPathWithBookSidForDownload) throws IOException, FontException {
        return openPdf(account, bookContext, null, bookId, pageId, pdfFilePath, pdfFilePathSystem, pdfFontPathWithBookSidForDownload);
    }

    private int openPdf(Account account, BookContext bookContext, Book book, int bookId, int pageId, String pdfFilePath, String pdfFontPathWithBookSidForDownload, String pdfFontPathWithBookSidForUse) throws IOException, FontException {
        // The shared font resource is set up and the book's fonts are ensured before each document
        // is created.
        String pdfFontPath0 = FontManager.getFontPath(true) + "/0";
        PDFDocument.initFontFileResource(pdfFontPath0, '/');
        FontManager.ensureFont(pdfFontPathWithBookSidForDownload, pdfFontPathWithBookSidForUse, bookId);

        int type = 0;
        String value = "";

        document = new PDFDocument(false);
        // 字体文件目录
        document.setFontFilePath(pdfFontPathWithBookSidForDownload + "/");

        // When the stored page key info has exactly two entries, it supplies a value and a type;
        // otherwise type stays 0 and value stays empty.
        Long[] longs = AppManager.getInstance().getPageKeyInfo(bookContext, bookId, pageId);
        if (longs != null && longs.length == 2) {
            value = longs[0].toString();
            type = longs[1].intValue();
        }

        String key = "";
        String num = "";
        String token = "";

        // Type 2 uses the app identifier and a token signed from the stored value. Type 1 uses the
        // book's identifier as both number and token. Any other type uses the app identifier with
        // an empty token. mergePdfParts records type 1 or 2 after a rebuild.
        if (type == 2) {
            key = DemoTool.socialEIrelia(
                    new int[]{12, 34, 1, 25, 34, 22, 1}
            );
            num = BaseApplication.instance.appInfo.identifier;
            token = ApiParams.signBaseToken(value);
        } else if (type == 1) {
            if (book == null // 给予 bookId 的接口 loadPage 不会给 book 对象
                    && account != null && bookContext != null
            ) {
                book = AppStore.getInstance().getBook(account, bookContext, bookId);
            }
            // If no book can be found, key, number and token all stay empty.
            if (book != null) {
                key = DemoTool.socialEIrelia(
                        new int[]{12, 34, 1, 25, 34, 22, 1}
                );
                num = book.identifier;
                token = num;
            }
        } else {
            key = DemoTool.socialEIrelia(
                    new int[]{12, 34, 1, 25, 34, 22, 1}
            );
            num = BaseApplication.instance.appInfo.identifier;
        }

        // The credentials must be set before open; a non-zero open code is reported and returned,
        // not thrown.
        document.setFC(key, num, token);
        int code = document.open(pdfFilePath);
        if (code != 0) {
            Logger.report(new IllegalStateException("pdf 解析错误：" + code + "  pdfPath=" + pdfFilePath));
        }
        return code;
    }

    private int openPdfForBook(Account account, BookContext bookContext, Book book, int pageId, String pdfFilePath, String pdfFontPathWithBookSidForDownload, String pdfFontPathWithBookSidForUse) throws IOException, FontException {
        // book.id supplies the id, so a null book throws here; preparePage catches that exception.
        return openPdf(account, bookContext, book, book.id, pageId, pdfFilePath, pdfFontPathWithBookSidForDownload, pdfFontPathWithBookSidForUse);
    }

    /**
     * 合并分段 pdf 文件
     */
    private boolean mergePdfParts(BookContext bookContext, boolean queryProgress, int bookId, int pageId, File pdfAuthFile, int pdfBodySArtPosi, int pdfBodyEndPosi, File pdfFile, File pdfBodyFile, boolean useForumChain) {
        // Start and end are both inclusive, so a segment from 100 to 199 reads 100 bytes. A
        // negative length makes the array allocation throw; the catch handles it and singleEncrypt
        // stays -1.
        int posiSge = pdfBodyEndPosi - pdfBodySArtPosi + 1;
        byte[] bytes = null;
        int singleEncrypt = -1;
        FileInputStream fis = null;
        try {
            bytes = new byte[posiSge];
            fis = new FileInputStream(pdfAuthFile);
            fis.skip(pdfBodySArtPosi);
            singleEncrypt = fis.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Decryption is attempted only when the read succeeded and the segment is non-empty;
        // reading into a zero-length array returns 0, so the length check stops that case.
        if (singleEncrypt != -1 && bytes.length > 0) {
            // The segment bytes and their length go to fileRebirth for the body file, and the
            // handle is freed whatever the result.
            FDCDocument fdc = new FDCDocument(pdfBodyFile.getAbsolutePath());
            // 对 pdf 文件解密
            int code = fdc.fileRebirth(bytes, bytes.length);
            fdc.freeFildcrypt();
            if (code == 0) {
                // Old key info is removed before the new type is saved, so openPdf later sees
                // exactly the type recorded here: 1 with useForumChain, otherwise 2.
                if (queryProgress) {
                    int status = useForumChain ? 1 : 2;
                    AppManager.getInstance().deletePageKeyInfo(bookContext, bookId, pageId);
                    AppManager.getInstance().savePageKeyType(bookContext, bookId, pageId, status);
                }
                // The rename moves the processed body file to the final path; its result becomes
                // the method's result, so a failed rename counts as a failed merge.
                return pdfBodyFile.renameTo(pdfFile);
            } else {
                Logger.report(new IllegalStateException("pdf合并错误：code=" + code + "  pdfBodyPath=" + pdfBodyFile.getAbsolutePath()));
                return false;
            }
        } else {
            Logger.report(new IllegalStateException("pdf合并错误 分发数据不存在： pdfBodyPath=" + pdfBodyFile.getAbsolutePath()));
            return false;
        }
    }

    // ========== 公开 API ==========

    public Bitmap renderPage(Account account, BookContext bookContext, int bookId, int pageId, String pdfFilePath, String pdfFontPathWithBookSidForDownload, int pageWidth, int pageHeight, int dxStart, int dyStart, int wView, int hView, String pdfFontPathWithBookSidForUse) {
        // 参数异常
        if (dxStart < 0 || dyStart < 0 || wView < 1 || hView < 1)
            return null;

        boolean opened = false;
        // Cleared first so the catch below can tell whether openDocument got as far as creating a
        // document.
        document = null;
        try {
            int code = openDocument(account, bookContext, bookId, pageId, pdfFilePath, pdfFontPathWithBookSidForDownload, pdfFontPathWithBookSidForUse);
            opened = (code == 0);
        } catch (Exception e) {
            // If openDocument throws before the document is created, document is null here.
            if (document != null) {
                document.enforcementClear();
                document.free();
            }
            e.printStackTrace();
            return null;
        }
        if (opened) {
            int pdfWidth = document.getPageWidth(1);
            int pdfHeight = document.getPageHeight(1);
            float alpha;
            // The int parameters pageWidth and pageHeight shadow the fields here; they give the
            // displayed page size, and alpha is the smaller ratio that fits the PDF page into it.
            float fitX = pageWidth / (float) pdfWidth;
            float fitY = pageHeight / (float) pdfHeight;
            if (fitX < fitY) {
                alpha = fitX;
            } else {
                alpha = fitY;
            }
            float rw = alpha * pdfWidth;
            float rh = alpha * pdfHeight;
            // Offsets and view size are mapped from displayed-page units to rendered units. For
            // example, a 600x800 PDF shown at 600x600 gives alpha 0.75 and a rendered size of
            // 450x600; a 300x300 window at (100,0) then gives rx 75, ry 0 and a 225x300 bitmap.
            int rx = (int) (dxStart * rw / (float) pageWidth);
            int ry = (int) (dyStart * rh / (float) pageHeight);
            int rwView = (int) (rw * wView / (float) pageWidth);
            // Truncation can give 0, which createBitmap rejects, so the document is released and
            // null is returned.
            int rhView = (int) (rh * hView / (float) pageHeight);
            if (rwView < 1 || rhView < 1) {
                document.enforcementClear();
                document.free();
                return null;
            }

            document.openPage(1);
            Bitmap bitmap = Bitmap.createBitmap(rwView, rhView, Bitmap.Config.ARGB_4444);
            // Drawing at -rx, -ry shifts the page so the window's top-left corner lands at the
            // bitmap origin, and only the window is kept.
            document.drawPage(1, alpha, -rx, -ry, bitmap);

            document.enforcementClear();
            document.free();

            if (bitmap != null) {
                // The rendered window is then stretched to exactly wView by hView, which turns
                // 225x300 into 300x300 in the example.
                return Bitmap.createScaledBitmap(bitmap, wView, hView, true);
            }
        } else {
            // A failed open still created a document in openPdf, so that document is released here
            // too.
            document.enforcementClear();
            document.free();
        }
        return null;
    }

    /**
     * 物化本地缓存：pdf 文件不存在时从认证文件+正文文件合并解密 → 解析 → 提取缩略图/搜索缓存。
     * 返回 true 表示解析成功；false 表示解析失败。
     */
    public boolean loadPage(Account account, BookContext bookContext, String bookSid, int bookId, int pageId,
                            File pdfAuthPath, int pdfBodySArtPosi, int pdfBodyEndPosi,
                            File pdfBodyPath, File pdfPath, File pageThumbnailFile,
                            String pdfFontPathWithBookSidForDownload, boolean useForumChain,
                            String systemPdfFontPath) throws IOException, FontException {
        // An existing PDF is analysed directly; otherwise it is first rebuilt from the auth and
        // body files. Missing inputs or a failed merge raise IOException instead of returning
        // false.
        if (pdfPath.exists()) {
            return analyzeWithRepair(account, bookContext, bookSid, bookId, pageId,
                    pdfAuthPath, pdfBodySArtPosi, pdfBodyEndPosi, pdfBodyPath,
                    pdfPath, pageThumbnailFile, pdfFontPathWithBookSidForDownload,
                    useForumChain, systemPdfFontPath);
        } else if (pdfAuthPath.exists() && pdfBodyPath.exists()) {
            boolean code = mergePdfParts(bookContext, true, bookId, pageId,
                    pdfAuthPath, pdfBodySArtPosi, pdfBodyEndPosi, pdfPath,
                    pdfBodyPath, useForumChain);
            if (code) {
                return analyzeWithRepair(account, bookContext, bookSid, bookId, pageId,
                        pdfAuthPath, pdfBodySArtPosi, pdfBodyEndPosi, pdfBodyPath,
                        pdfPath, pageThumbnailFile, pdfFontPathWithBookSidForDownload,
                        useForumChain, systemPdfFontPath);
            } else {
                throw new IOException("fail to merge pdf  bookId=" + bookId + "  pageNo=" + pageId);
            }
        } else {
            throw new IOException("pdf auth file or body file not exist  bookId=" + bookId + "  pageNo=" + pageId
                    + " authExists=" + pdfAuthPath.exists());
        }
    }

    public void preparePage(Account account, BookContext bookContext, Book book, int bookId,
                            int pageId, String pdfPath,
                            String fontPathWithBookSidForDownload,
                            String fontPathWithBookSidForUse) {
        // Only the text index is built here, with the book's identifier as the sid; no thumbnail
        // is saved, the size fields are not set, and errors are reported instead of thrown.
        document = null;
        try {
            int code = openPdfForBook(account, bookContext, book, pageId, pdfPath,
                    fontPathWithBookSidForDownload, fontPathWithBookSidForUse);
            if (code == 0) {
                document.openPage(1);
                prepareTextCache(bookId, book.identifier, pageId);
            }
        } catch (Exception e) {
            Logger.report(e);
        } finally {
            // Runs even when openPdfForBook throws, so document may be null.
            if (document != null) {
                document.enforcementClear();
                document.free();
            }
        }
    }

}
