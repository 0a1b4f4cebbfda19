/*
 * Turns a text into a QR code image and returns it as bytes or as a file on disk. Each generator
 * takes the same path. getEncodeHintType sets medium error correction and no margin, and
 * changeEncodType repacks the text so ZXing stores its UTF-8 bytes. MultiFormatWriter then builds
 * a BitMatrix, and a writeTo* method renders it through toBufferedImage, pasting a logo with
 * overlapImage when one is given, before ImageIO encodes the image. The class has no field besides
 * its single instance, so every call works only on its own locals.
 */
package com.lanlevel.df.common.util.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanlevel.df.common.util.DateTimeUtils;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 二维码生成处理工具类
 **/
public class QRCodeUtil {

    /**
     * 初始化
     */
    private static final QRCodeUtil instance = new QRCodeUtil();

    /**
     * Private so that getInstance is the only way to reach the instance methods.
     */
    private QRCodeUtil() {
    }

    /**
     * 获取单例实例.
     * 
     * @return
     */
    public static QRCodeUtil getInstance() {
        return instance;
    }
    /**
     * 
     * @param params
     *            String 二维码的内容
     * @param format
     *            String 二维码图片的格式
     * @param width
     *            int 二维码图片宽度
     * @param height
     *            int 二维码图片高度
     * @param logoPath
     *            String 二维码中间需要显示的图标
     * @return
     */

    public byte[] generateQRCodeToBytes(String params, String format, int width, int height, String logoPath)
            throws Exception {
        // Encodes entirely in memory. A non-empty logoPath selects the logo variant, while an
        // empty or null one gives the plain image, and the bytes of the chosen format are
        // returned.
        Hashtable<EncodeHintType, Object> qrParam = this.getEncodeHintType();
        params = this.changeEncodType(params);
        // The matrix is at least width by height. ZXing enlarges it when the content needs more
        // modules than fit, so the image can be bigger than requested.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(params,
                BarcodeFormat.QR_CODE, width, height, qrParam);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        if (StringUtils.isNotEmpty(logoPath)) {
            QRCodeUtil.writeToStreamAddLogo(bitMatrix, format, byteOut, logoPath);
        } else {
            QRCodeUtil.writeToStream(bitMatrix, format, byteOut);
        }
        return byteOut.toByteArray();
    }

    /**
     * 
     * @param fileName
     *            String 二维码图片的名字
     * @param params
     *            String 二维码的内容
     * @param format
     *            String 二维码图片的格式
     * @param width
     *            int 二维码图片宽度
     * @param height
     *            int 二维码图片高度
     * @param logoPath
     *            String 二维码中间需要显示的图标
     * @return
     */
    public byte[] generateQRCodeToBytes(String fileName, String params, String format, int width, int height,
            String logoPath) throws Exception {
        if (StringUtils.isBlank(fileName)) { // 未指定文件名时按时间生成
            fileName = this.getStringDateTime();
        }
        Hashtable<EncodeHintType, Object> qrParam = this.getEncodeHintType();
        params = this.changeEncodType(params);
        BitMatrix bitMatrix = new MultiFormatWriter().encode(params,
                BarcodeFormat.QR_CODE, width, height, qrParam);
        // The name is used as given, relative to the working directory and without an extension.
        // The image is written there first, then read back whole, and the file remains at that
        // path afterwards.
        File file = new File(fileName);
        if (StringUtils.isNotEmpty(logoPath)) {
            QRCodeUtil.writeToFileAddLogo(bitMatrix, format, file, logoPath);
        } else {
            QRCodeUtil.writeToFile(bitMatrix, format, file);
        }
        // 把file转化为bytes
        try (InputStream fis = new FileInputStream(file)) {
            // Try-with-resources closes the stream even if reading fails.
            return IOUtils.toByteArray(fis);
        }
    }

    /**
     * 生成二维码图片到本地文件,并返回文件路径
     * 
     * @param fileName
     *            String 二维码图片的名字
     * @param params
     *            String 二维码的内容
     * @param format
     *            String 二维码图片的格式
     * @param width
     *            int 二维码图片宽度
     * @param height
     *            int 二维码图片高度
     * @param logoPath
     *            String 二维码中间需要显示的图标
     * @param savePath
     *            String 二维码图片的保存路径
     * @return
     */
    public String generateToLocal(String fileName, String params, String format, int width, int height,
            String logoPath, String savePath) throws Exception {
        // Creates the folder chain first. The result of mkdirs is ignored, so a folder that cannot
        // be made shows up as an IOException from createNewFile.
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (StringUtils.isBlank(fileName)) {
            fileName = this.getStringDateTime();
        }
        // Example: savePath "merbranch/qrcode/images", fileName "a1" and format "png" give
        // "merbranch/qrcode/images/a1.png", which is also the return value.
        String fileNames = fileName.concat(QRCodeConstaint.DOT + format);
        savePath = savePath.concat(QRCodeConstaint.SLASH).concat(fileNames);
        file = new File(savePath);
        // An existing file is not an error, because ImageIO.write replaces its content.
        if (!file.exists()) {
            file.createNewFile();
        }
        // 把以下内容写入二维码中
        Hashtable<EncodeHintType, Object> qrParam = this.getEncodeHintType();
        params = this.changeEncodType(params);
        BitMatrix bitMatrix = new MultiFormatWriter().encode(params,
                BarcodeFormat.QR_CODE, width, height, qrParam);
        if (StringUtils.isNotEmpty(logoPath)) {
            QRCodeUtil.writeToFileAddLogo(bitMatrix, format, file, logoPath);
        } else {
            QRCodeUtil.writeToFile(bitMatrix, format, file);
        }
        return savePath;
    }

    /**
     * 获取二维码的配置设置
     * 
     * @return
     */
    private Hashtable<EncodeHintType, Object> getEncodeHintType() {
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
        // Level M can restore about 15% of damaged codewords. The centred logo covers one
        // twenty-fifth of the area, which is 4% and stays inside that.
        qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);// 容错级别
        // Zero leaves no quiet zone around the modules, so the edge of the image is the edge of
        // the code.
        qrParam.put(EncodeHintType.MARGIN, 0);// 设置二维码边的大小
        return qrParam;
    }

    /**
     * 转换二维码的编码
     * 
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    private String changeEncodType(String params) throws UnsupportedEncodingException {
        // ZXing's default byte-mode charset is ISO-8859-1, which maps each char back to exactly
        // one byte. Reading the UTF-8 bytes as such chars therefore makes the stored bytes equal
        // the UTF-8 encoding. Example: "中" becomes three chars, one per UTF-8 byte. A null params
        // fails here with NullPointerException.
        return new String(params.getBytes("UTF-8"), "ISO-8859-1");
    }

    /**
     * 将信息写入本地文件
     * 
     * @param matrix
     *            二维码的矩阵
     * @param format
     *            二维码图片的格式
     * @param file
     *            本地文件的名称
     * @throws Exception
     */
    public static void writeToFile(BitMatrix matrix, String format, File file) throws Exception {
        BufferedImage image = toBufferedImage(matrix);
        // ImageIO.write returns false when no writer exists for the format name. That case becomes
        // an IOException here instead of passing unnoticed.
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("图片格式异常，无法写入图像的格式" + format + " 至 " + file);
        }
    }

    /**
     * 将信息写入字节流
     * 
     * @param matrix
     *            二维码的矩阵
     * @param format
     *            二维码图片的格式
     * @param stream
     *            输出流
     * @throws IOException
     */
    public static void writeToStream(BitMatrix matrix, String format, OutputStream stream)
            throws IOException {
        BufferedImage image = toBufferedImage(matrix);
        // Same check as writeToFile. The stream is neither flushed nor closed here, because the
        // caller owns it.
        if (!ImageIO.write(image, format, stream)) {
            throw new IOException("图片格式异常，无法写入图像的格式! " + format);
        }
    }

    /**
     * 将信息写入字节流含logo
     * 
     * @param matrix
     *            二维码的矩阵
     * @param format
     *            二维码图片的格式
     * @param stream
     *            输出流
     * @param logoPath
     *            logo图标地址
     * @throws IOException
     */
    public static void writeToStreamAddLogo(BitMatrix matrix, String format, OutputStream stream,
            String logoPath) throws IOException {
        BufferedImage image = toBufferedImage(matrix);
        // The logo is drawn into image in place before encoding. If loading it fails, the plain
        // code is written instead.
        overlapImage(image, logoPath);
        if (!ImageIO.write(image, format, stream)) {
            throw new IOException("图片格式异常，无法写入图像的格式" + format);
        }
    }

    /**
     * 将信息写入带Logo的本地文件
     * 
     * @param matrix
     *            二维码的矩阵
     * @param format
     *            二维码图片的格式
     * @param file
     *            本地文件的名称
     * @param logoPath
     *            logo图标地址
     * @throws Exception
     */
    public static void writeToFileAddLogo(BitMatrix matrix, String format, File file,
            String logoPath) throws Exception {
        BufferedImage image = toBufferedImage(matrix);
        overlapImage(image, logoPath);
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("图片格式异常，无法写入图像的格式" + format + " 至 " + file);
        }
    }

    /**
     * Generates a BufferedImage from the specified BitMatrix.
     * 
     * @param matrix
     *            BitMatrix that will be the source of the new BufferedImage
     * @return This method returns a BufferedImage object from the given
     *         BitMatrix
     */
    public static BufferedImage toBufferedImage(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Each matrix bit becomes one pixel, true as BLACK and false as WHITE. Nothing is scaled,
        // so the matrix size is the image size.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? QRCodeConstaint.BLACK : QRCodeConstaint.WHITE);
            }
        }
        return image;
    }

    /** 图片中叠加图片 **/
    public static void overlapImage(BufferedImage image, String logoPath) {
        try {
            // logoPath must be a URL, so a local file needs the file: scheme. A plain path throws
            // MalformedURLException, which the catch below only prints.
            URL url = new URL(logoPath);
            URLConnection connection = url.openConnection();
            connection.connect();
            BufferedImage logo;
            try (InputStream fis = connection.getInputStream()) {
                logo = ImageIO.read(fis);
            }
            Graphics2D g = image.createGraphics();
            // The logo is scaled to one fifth of each side and centred. Example: a 140 by 140 code
            // gives a 28 by 28 logo at (56, 56), since (140 - 28) / 2 = 56.
            int width = image.getWidth() / 5;
            int height = image.getHeight() / 5;
            // 获得Logo图标的左上角点的坐标
            int x = (image.getWidth() - width) / 2;
            int y = (image.getHeight() - height) / 2;
            // 将Logo图标放入二维码中间
            g.drawImage(logo, x, y, width, height, null);
            g.dispose();
        } catch (Exception e) {
            // Any failure while fetching or drawing is printed and swallowed. Callers never see it
            // and get the code without a logo.
            e.printStackTrace();
        }

    }

    /**
     * 图片大小转换
     * 
     * @param image
     * @param targetW
     * @param targetH
     * @return
     */
    public static BufferedImage resize(BufferedImage image, int targetW, int targetH) {
        // Keeps the source pixel type. An image of TYPE_CUSTOM is rejected by the BufferedImage
        // constructor.
        int type = image.getType();
        // Scale factors per axis, so going from 140 to 70 pixels gives 0.5. Unequal factors
        // stretch the image.
        double sx = (double) targetW / image.getWidth();
        double sy = (double) targetH / image.getHeight();
        BufferedImage target = new BufferedImage(targetW, targetH, type);
        Graphics2D g = target.createGraphics();
        g.drawRenderedImage(image, AffineTransform.getScaleInstance(sx, sy));
        g.dispose();
        return target;
    }

    /**
     * 根据日期生产唯一文件名称
     * 
     * @return
     */
    public static String getStringDateTime() {
        // A new formatter per call, so no formatter state is shared between callers. The name
        // comes from the current time in the DateTimeUtils pattern.
        SimpleDateFormat formatter = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_LONG_NUM);
        return formatter.format(new Date());
    }
}
