/*
 * Builds byte arrays for an ESC-command receipt printer: short control sequences, runs of line
 * feeds, character-size settings, barcode text payloads and rasterized QR or CODE_128 images. For
 * images, createTwoDCode or createOneDCode renders the ZXing matrix into an
 * opaque-black-on-transparent Bitmap. draw2PxPoint_QR or newDraw2PxPoint then cuts that Bitmap
 * into 24-row bands and packs each column's pixels, read through pxtoByte, into bytes. The pieces
 * are joined with byteMerger before being sent.
 */
package cn.lanlatra.printlibrary;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/** 
 * 生成小票数据用的byte[]. 
 */

public class BluetoothByteTools {
  // 以下为常用ESC字符说明，详细请参照ESC指令集
  public static final byte ESC = 27;//换码
  public static final byte FS = 28; //文本分隔符
  public static final byte GS = 29; //组分隔符
  public static final byte DLE = 16;//数据链路换码
  public static final byte EOT = 4; //传输结束
  public static final byte ENQ = 5; //询问字符
  public static final byte SP = 32; //空格
  public static final byte HT = 9;  //横向列表
  public static final byte LF = 10; //打印并换行（水平定位）
  public static final byte CR = 13; //归位键
  public static final byte FF = 12 ;  //走纸控制（打印并回到标准模式（在页模式下） ）
  public static final byte CAN = 24 ; //作废（页模式下取消打印数据 ）

  // 初始化打印机
  public static byte[] init_printer() {
    byte[] result = new byte[2];
    result[0] = ESC;
    result[1] = 64;
    return result;
  }

  // 换行
  public static byte[] nextLine(int lineNum) {
    // One LF byte per requested line; 0 gives an empty array and a negative count throws
    // NegativeArraySizeException.
    byte[] result = new byte[lineNum];
    for ( int i = 0; i < lineNum; i++) {
      result[i] = LF;
    }
    return result;
  }

  // 初始化行距
  public static byte[] initlineheight() {
    return new byte[0];
  }

  public static byte[] setlineheight() {
    return new byte[0];
  }

  public static byte[] set_HT_position(byte b) {
    byte[] result = new byte[4];
    result[0] = ESC;
    result[1] = 68;
    result[2] = b;
    result[3] = 0;
    return result;
  }

  public static byte[] lineheight(byte b) {
    byte[] result = new byte[3];
    // 27 is the same value as ESC; the third byte carries the caller's value unchanged.
    result[0] = 27;
    result[1] = 51;
    result[2] = b;
    return result;
  }

  /**
   * 字体大小设置
   *
   * @param b 放大的字体大小
   * @return
   */
  public static byte[] fontSizeSetBig(int b) {
    // Size 1 and any value outside 2..8 fall to the default branch and produce 0x00, so the result
    // is always three bytes.
    byte realSize = 0;
    switch (b) {
      case 2:
        realSize = 0x01;
        break;
      case 3:
        realSize = 0x11;
        break;
      case 4:
        realSize = 0x33;
        break;
      case 5:
        realSize = 0x44;
        break;
      case 6:
        realSize = 0x55;
        break;
      case 7:
        realSize = 0x66;
        break;
      case 8:
        realSize = 0x77;
        break;
      case 1:
      default:
        realSize = 0x00;
        break;
    }
    byte[] result = new byte[3];
    result[0] = GS;
    result[1] = 33;
    result[2] = realSize;
    return result;
  }

  /**
   * 左对齐
   *
   * @return
   */
  public static byte[] alignLeft() {
    return new byte[0];
  }

  /**
   * 居中对齐
   *
   * @return
   */
  public static byte[] alignCenter() {
    return new byte[0];
  }

  /**
   * 右对齐
   *
   * @return
   */
  public static byte[] alignRight() {
    return new byte[0];
  }

  /**
   * 粗体
   *
   * @return
   */
  public static byte[] boldOn() {
    return new byte[0];
  }

  /**
   * 取消粗体
   *
   * @return
   */
  public static byte[] boldOff() {
    return new byte[0];
  }

  /**
   * 设置打印格式
   *
   * @return
   */
  public static byte[] sizeA() {
    return new byte[0];
  }
  
  public static byte[] sizeB() {
    return new byte[0];
  }

  public static byte[] clearSizeSet() {
    return new byte[0];
  }

  /**
   * 设置下划线1点宽
   *
   * @return
   */
  public static byte[] underlineWithOneDotWidthOn() {
    return new byte[0];
  }

  /**
   * 设置下划线2点宽
   *
   * @return
   */
  public static byte[] underlineWithTwoDotWidthOn() {
    return new byte[0];
  }

  /**
   * 取消下划线
   *
   * @return
   */
  public static byte[] underlineOff() {
    return new byte[0];
  }

  /**
   * 切割
   *
   * @return
   */
  public static byte[] feedPaperCutPartial() {
    return new byte[0];
  }

  /**
   * 切割
   *
   * @return
   */
  public static byte[] feedPaperCutAll() {
    return new byte[0];
  }

  public static byte[] readState() {
    return new byte[0];
  }

  // 查询打印机状态
  public static byte[] readPrintState() {
    return new byte[0];
  }

  public static byte[] readPrintStatus() {
    return new byte[0];
  }

  public static byte[] readPrintName() {
    return new byte[0];
  }

  public static byte[] readPrintVersion() {
    return new byte[0];
  }

  public static byte[] printQrCode(String url) {
    try {
      // Any exception from encoding or rasterizing is caught and null is returned, so callers must
      // check the result before merging it.
      return draw2PxPoint_QR(createTwoDCode(url));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // 打印条形码图片
  public static byte[] printImgCode(String msg) {
    try {
      // Same contract as printQrCode: any exception yields null instead of bytes.
      return newDraw2PxPoint(createOneDCode(msg));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static byte[] printCode2(String msg) {
    byte[] header = new byte[0];
    byte[] barcodePrintMode = getByte(msg);
    byte[] data = byteMerger(header, barcodePrintMode);
    return data;
  }
  
  public static byte[] printCode2(String msg, int code) {
    byte[] header = new byte[0];
    byte[] barcodePrintMode = getByte2(msg);
    byte[] data = byteMerger(header, barcodePrintMode);
    return data;
  }

  /**
   * 生成条码
   *
   * @param msg
   * @return
   */
  public static byte[] getByte2(String msg) {
    String newMsg;
    // Messages shorter than 18 characters are returned as their UTF-8 bytes unchanged.
    if (msg.length() < 18) {
      newMsg = "" + msg;
    } else {
      newMsg = "";
      int oldstart = 0;
      for (int posstart = 0; posstart < msg.length(); posstart++) {
        char temp = msg.charAt(posstart);
        // A stretch is closed at each non-digit or at the final character; oldstart marks where
        // the not-yet-copied stretch begins.
        if (temp < '0' || temp > '9' || posstart == msg.length() - 1) {
          // 长度不少于10的数字段按两位一组转换
          if (posstart - oldstart >= 10) {
            if (oldstart == 0) {
              newMsg = "";
            }
            newMsg += "";
            boolean b = true;
            int tempstart = 0;
            // temppos stops before posstart, so the closing character is never paired here and is
            // copied by the loop below.
            for (int temppos = oldstart; temppos < posstart; temppos++) {
              if (b) {
                tempstart = (msg.charAt(temppos) - '0') * 10;
                b = false;
              } else {
                tempstart += (msg.charAt(temppos) - '0');
                newMsg += (char) tempstart;
                b = true;
              }
            }
            newMsg += "";
            // With an odd digit count the last digit stays unpaired, and moving oldstart back one
            // copies it literally. Example: "12345678901234567X" packs eight pairs 12, 34, 56, 78,
            // 90, 12, 34, 56, then appends "7X".
            if (!b) {
              oldstart = posstart - 1;
            } else {
              oldstart = posstart;
            }
          }
          // Copies the rest of the stretch, including the closing character, as plain text.
          for (int posstartend = oldstart; posstartend <= posstart; posstartend++) {
            newMsg += msg.charAt(posstartend);
          }
          oldstart = posstart + 1;
        }
      }
    }
    byte[] result;
    try {
      // Packed values are 0..99, so each becomes a single UTF-8 byte.
      result = newMsg.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      result = new byte[0];
    }
    return result;

  }
  
  
  
  /**
   * 生成条码
   *
   * @param str
   * @return
   */
  public static byte[] getByte(String str) {

    char[] str_array = str.toCharArray();

    char[] cmd = new char[2];
    cmd[0] = '{';
    cmd[1] = 'B';

    // 32 is a sentinel meaning no digit is waiting for a partner; otherwise it holds the pending
    // digit's char code.
    int beforesubcode = 32;
    boolean iscodea = false;

    // Only digits are examined; other characters are never copied into cmd.
    for (int i = 0; i < str_array.length; i++) {
      char textchar = str_array[i];
      if (textchar >= 48 && textchar <= 57) {
        if (beforesubcode == 32) {
          beforesubcode = textchar;
        } else {
          if (!iscodea) {
            beforesubcode -= 48;
            char[] subcode = new char[0];
            cmd = charMerger(cmd, subcode);
            iscodea = true;
          } else {
            beforesubcode -= 48;
            char[] subcode = new char[0];
            cmd = charMerger(cmd, subcode);
          }
          beforesubcode = 32;
        }
      }
    }

    // An odd digit count leaves one digit pending. It is appended after the "{B" prefix, preceded
    // by a second "{B" if a pair was seen earlier. Example: "7" yields "{B7" and "12345" yields
    // "{B{B5".
    if (beforesubcode != 32) {
      if (!iscodea) {
        char[] subcode = new char[1];
        subcode[0] = (char) beforesubcode;
        cmd = charMerger(cmd, subcode);
      } else {
        char[] aArray = new char[]{'{', 'B'};
        char[] subcode = new char[]{(char) beforesubcode};
        cmd = charMerger(cmd, aArray);
        cmd = charMerger(cmd, subcode);
      }
    }

    byte[] result;
    try {
      result = new String(cmd).getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      result = new byte[0];
    }
    return result;
  }

  /**
   * 合并小票byte[]
   *
   * @param byte_1
   * @param byte_2
   * @return
   */
  public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
    byte[] byte_3 = null;

    // A null or empty first array returns the second array itself, not a copy; otherwise a new
    // array holds byte_1 followed by byte_2.
    if (byte_1 == null || byte_1.length == 0) {
      byte_3 = byte_2;
    } else {
      byte_3 = new byte[byte_1.length + byte_2.length];
      System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
      System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);

    }
    return byte_3;
  }

  public static char[] charMerger(char[] byte_1, char[] byte_2) {
    char[] byte_3 = null;

    // Same rule as byteMerger, applied to char arrays.
    if (byte_1 == null || byte_1.length == 0) {
      byte_3 = byte_2;
    } else {
      byte_3 = new char[byte_1.length + byte_2.length];
      System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
      System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
    }
    return byte_3;
  }

  public static Bitmap createOneDCode(String str) throws WriterException {
    int QR_WIDTH = 300; // 条码宽度
    int QR_HEIGHT = 96; // 条码高度
    // MARGIN=1表示条码边框为1像素宽
    Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符集编码类型
    hints.put(EncodeHintType.MARGIN, 1); // 条码边框设置为1
    MultiFormatWriter writer = new MultiFormatWriter();
    // newDraw2PxPoint reads only the first 300 columns and 96 rows of this bitmap, whatever width
    // ZXing returns.
    BitMatrix matrix = writer.encode( str,
        BarcodeFormat.CODE_128, QR_WIDTH, QR_HEIGHT, hints);
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];

    // Unset modules stay 0 (fully transparent) and set ones become opaque black; pxtoByte treats
    // any nonzero color as a dot.
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if (matrix.get(x, y)) {
          pixels[y * width + x] = 0xff000000;
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * 创建二维码
   *
   * @param str
   * @return
   * @throws WriterException
   */
  public static Bitmap createTwoDCode(String str) throws WriterException {
    // No hints are passed here, so ZXing's default margin and character set apply.
    BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300);
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if (matrix.get(x, y)) {
          pixels[y * width + x] = 0xff000000;
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * 位图转换成byte[]数组
   *
   * @param bitmap 二维码
   * @return
   */

  public static byte[] draw2PxPoint_QR(Bitmap bitmap) {
    int rownum = 0;
    // 10896 = 12 bands × (5 header bytes + 300 columns × 3 bytes + 3 trailing bytes) = 12 × 908.
    byte[] bb = new byte[10896];
    // 12 bands of 24 rows read rows 0..287, so the bitmap must be at least 300 wide and 288 tall
    // or getPixel throws.
    for (int c = 0; c < 12; c++) {
      bb[rownum++] = (byte) 27;
      bb[rownum++] = (byte) 42;
      bb[rownum++] = (byte) 33;
      // 44 and 1 are the low and high bytes of the column count: 44 + 1 × 256 = 300, matching the
      // j loop.
      bb[rownum++] = (byte) 44;
      bb[rownum++] = (byte) 1;
      for (int j = 0; j < 300; j++) {
        // Each column in a band becomes three bytes of 8 rows each, from top to bottom.
        for (int k = 0; k < 3; k++) {
          for (int b = 0; b < 8; b++) {
            byte aaa = pxtoByte(j, c * 24 + k * 8 + b,bitmap);
            // Doubling and then adding shifts earlier pixels left, so the topmost of the 8 rows
            // ends in the most significant bit; each byte starts at 0 in the fresh array.
            bb[rownum] = (byte) (bb[rownum]+bb[rownum]+aaa);
          }
          rownum++;
        }

      }
      // Each band ends with the same three bytes that newDraw2PxPoint places at the start of its
      // bands.
      bb[rownum++] = (byte) 27;
      bb[rownum++] = (byte) 51;
      bb[rownum++] = (byte) 0;
    }
    // The bitmap is recycled here, so the caller must not use it afterwards.
    if(bitmap != null)
      bitmap.recycle();
    return bb;
  }
  
  /**
   * 位图转换成byte[]数组
   *
   * @param tempPrintJob
   * @return
   */
  public static byte[] newDraw2PxPoint(Bitmap tempPrintJob) {
    // 3632 = 4 bands × (8 header bytes + 300 × 3 data bytes) = 4 × 908; 4 bands of 24 rows cover
    // exactly the 96-pixel barcode height.
    byte[] bb = new byte[3632];
    int ss = 0;
    for (int c = 0; c < 4; c++) {
      bb[ss++] = (byte) 0x1B;
      bb[ss++] = (byte) 0x33;
      bb[ss++] = (byte) 0x00;
      bb[ss++] = (byte) 0x1B;
      bb[ss++] = (byte) 0x2A;
      bb[ss++] = (byte) 0x21;
      bb[ss++] = (byte) 0x2C;
      bb[ss++] = (byte) 0x01;
      for (int jLoop = 0; jLoop < 300; jLoop++) {
        for (int k = 0; k < 3; k++) {
          byte[] getbyte = new byte[8];
          for (int b = 0; b < 8; b++) {
            // Rows are gathered in reverse (7 - b) because changePointPx1 puts element i in bit i,
            // which leaves the topmost row in bit 7, the same order as draw2PxPoint_QR.
            getbyte[b] = pxtoByte(jLoop, c * 24 + k * 8 + 7 - b, tempPrintJob);
          }
          int changebyte = changePointPx1(getbyte);
          bb[ss] = (byte) (changebyte);
          ss++;
        }

      }
    }
    if(tempPrintJob != null)
      tempPrintJob.recycle();
    return bb;
  }

  /**
   * Sets bit i only when b[i] is exactly 1; any other value leaves it clear. Example:
   * {1,0,0,0,0,0,0,1} gives 0x81.
   */
  public static int changePointPx1(byte[] b) {
    int result = 0;
    for (int i = 0; i < b.length; i++) {
      if (b[i] == 1)
        result = result | (1 << i);
    }
    return result;
  }

  /**
   * 获取某个像素点的明暗点
   *
   * @param x
   * @param y
   * @param bitmap
   * @return
   */
  public static byte pxtoByte(int x, int y, Bitmap bitmap) {
    int pixelColor = bitmap.getPixel(x, y);
    // Any nonzero ARGB value, even a transparent colored pixel, counts as a dot; only 0x00000000
    // prints blank.
    byte resultPoint =((pixelColor != 0) ? (byte) (1) : (byte) (0));
    return resultPoint;
  }
  
}
