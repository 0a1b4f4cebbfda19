/*
 * Constants shared by the QR code helpers. QRCodeUtil uses BLACK and WHITE for module pixels, and
 * DOT and SLASH to build file paths. The rest are file size, image type, separator, dimension and
 * folder values.
 */
package com.lanlevel.df.common.util.qrcode;

/**
 * @Description 二维码工具包常量类
 */
public interface QRCodeConstaint {

    /** 文件大小默认为 1M **/
    public static final long DEFAULT_SIZE = 1048576;
    /** 文件名称的分割符 . **/
    public static final String SPLIT_SYMBOL = ".";
    /** 图片类型 jpg **/
    public static final String TYPE_JPG = "jpg";
    /** 图片类型 jpeg **/
    public static final String TYPE_JPEG = "jpeg";
    /** 图片类型 gif **/
    public static final String TYPE_GIF = "gif";
    /** 图片类型 png **/
    public static final String TYPE_PNG = "png";
    /** 文件分割符 _ **/
    public static final String CONCAT_LINE = "_";
    /** 换行符 **/
    public static final String CHANGE_LINE = "\r\n";

    /**
     * Opaque ARGB colours. Written into a TYPE_INT_RGB image, the alpha byte is dropped, which
     * leaves pure black and pure white pixels.
     */
    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    /** 斜杠 **/
    public static final String SLASH = "/";
    /** 点. **/
    public static final String DOT = ".";

    public static final int WIDTH = 140;
    public static final int HEIGHT = 140;
    /** 生成的二维码图片保存的路径 **/
    public static final String QRCODE_IMG_PATH = "merbranch/qrcode/images";
}
