// Stand-in for BGAQRCode-Android's zxing QRCodeEncoder (not served here): encodes text into a QR
// code bitmap with zxing core, optionally with a logo drawn in its centre.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    /**
     * Encodes {@code content} into a {@code size} x {@code size} QR code, dark modules in
     * {@code foregroundColor} on white, with {@code logo} (if not null) scaled to a fifth of the
     * side and drawn in the middle; the high error-correction level keeps the code readable under
     * the logo. Returns null if the content is empty or cannot be encoded. Runs synchronously.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int row = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[row + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return logo == null ? bitmap : addLogo(bitmap, logo);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (logoWidth <= 0 || logoHeight <= 0) {
            return qr;
        }
        float scale = qrWidth / 5f / Math.max(logoWidth, logoHeight);
        int w = Math.round(logoWidth * scale);
        int h = Math.round(logoHeight * scale);
        int left = (qrWidth - w) / 2;
        int top = (qrHeight - h) / 2;
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        return result;
    }
}
