/*
 * Encodes a string into a square QR module matrix with ZXing's QRCodeWriter, then copies that
 * matrix pixel by pixel into an ARGB bitmap of the same size: set modules become black, the rest
 * white.
 */
package cn.talvador.playercommunity.legacy.lib.qrcode.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a black-on-white QR code bitmap of size x size pixels.
 */
public class QrCodeEncoder {

    public static Bitmap createBitmap(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // The UTF-8 hint lets non-ASCII text be encoded. The margin of 1 keeps only a one-module
        // quiet zone around the symbol.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // Row-major buffer whose stride equals size: pixel (x, y) lands at y * size + x. For
        // example, with size 3, (2, 1) goes to index 5, which is the layout Bitmap.createBitmap
        // reads.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
