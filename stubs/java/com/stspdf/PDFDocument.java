// Stand-in for the vendor's native PDF renderer (com.stspdf, a JNI library that is not available):
// only the members the app calls. It reads plain, uncompressed PDFs such as the stand-in server's
// books: the page count and each page's /MediaBox, and the text shown with "(...) Tj"; a page is
// drawn as a white page of its size with that text and its number. Fonts and keys are taken and
// not used; encrypted or compressed files open with their page sizes only, drawn blank.
package com.stspdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFDocument {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)(.*?)endobj", Pattern.DOTALL);
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s*\\]");
    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s+(\\d+)\\s+0\\s+R");
    private static final Pattern TEXT = Pattern.compile("\\((.*?)\\)\\s*Tj");

    private final List<int[]> sizes = new ArrayList<>();
    private final List<List<String>> texts = new ArrayList<>();

    public PDFDocument(boolean flag) {
    }

    public static void initFontFileResource(String path, char separator) {
    }

    public void setFontFilePath(String path) {
    }

    public void setFC(String key, int num, String token) {
    }

    public void setFC(String key, String num, String token) {
    }

    /** 0 when the file was read, -1 when it is not there or has no pages. */
    public int open(String path) {
        sizes.clear();
        texts.clear();
        try {
            String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
            Matcher page = PAGE.matcher(pdf);
            while (page.find()) {
                Matcher box = BOX.matcher(page.group(1));
                sizes.add(box.find() ? new int[]{(int) Float.parseFloat(box.group(3)), (int) Float.parseFloat(box.group(4))} : new int[]{595, 842});
                List<String> lines = new ArrayList<>();
                Matcher contents = CONTENTS.matcher(page.group(1));
                if (contents.find()) {
                    Matcher obj = Pattern.compile("(?<!\\d)" + contents.group(1) + "\\s+0\\s+obj(.*?)endobj", Pattern.DOTALL).matcher(pdf);
                    if (obj.find()) {
                        Matcher text = TEXT.matcher(obj.group(1));
                        while (text.find()) {
                            lines.add(new String(text.group(1).replace("\\(", "(").replace("\\)", ")").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                        }
                    }
                }
                texts.add(lines);
            }
        } catch (Exception e) {
            return -1;
        }
        return sizes.isEmpty() ? -1 : 0;
    }

    public int getPageCount() {
        return sizes.size();
    }

    /** Width of the page (1-based) in points. */
    public int getPageWidth(int pageNo) {
        return sizes.get(pageNo - 1)[0];
    }

    public int getPageHeight(int pageNo) {
        return sizes.get(pageNo - 1)[1];
    }

    public void openPage(int pageNo) {
    }

    /** Draws the page (1-based) scaled to the bitmap's width, moved by x, y. */
    public void drawPage(int pageNo, float alpha, int x, int y, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        float scale = bitmap.getWidth() / (float) getPageWidth(pageNo);
        canvas.translate(x, y);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(18 * scale);
        float line = 72 * scale;
        for (String text : texts.get(pageNo - 1)) {
            canvas.drawText(text, 48 * scale, line, paint);
            line += 28 * scale;
        }
        paint.setTextSize(14 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(pageNo), getPageWidth(pageNo) * scale / 2, (getPageHeight(pageNo) - 24) * scale, paint);
    }

    public String extractTextJSON(int pageNo) {
        StringBuilder json = new StringBuilder("[");
        for (String text : texts.get(pageNo - 1)) {
            json.append(json.length() > 1 ? "," : "").append('"').append(text.replace("\"", "\\\"")).append('"');
        }
        return json.append(']').toString();
    }

    public void enforcementClear() {
    }

    public void free() {
        sizes.clear();
        texts.clear();
    }
}
