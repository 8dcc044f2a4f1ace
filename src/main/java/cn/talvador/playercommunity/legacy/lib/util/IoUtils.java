/*
 * IO helpers for null-tolerant closing, whole-file byte reads and writes, stream copying, and
 * big-endian packing and unpacking of shorts, ints and longs in byte arrays. The file and copy
 * helpers catch IOException and only print it, so callers learn of failure through a null or false
 * result, or not at all for writeBytesToFile. The byte-array methods do no bounds checks of their
 * own and throw on short arrays.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import java.io.Closeable;
import java.io.DataInput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 一个IO帮助类
 */
public class IoUtils {

	/**
	 * Unchecked exceptions from close still propagate.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将Byte数组写入File
	 * @param file
	 *            文件对象
	 */
	public static void writeBytesToFile(byte[] data, File file) {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			outputStream.write(data);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
		}
	}

	/**
	 * 通过File获取文件内的Byte数组
	 * 
	 * @param file
	 *            文件对象
	 * @return 文件字节数组
	 */
	public static byte[] readFileBytes(File file) {
		byte[] result = null;
		// Null for a missing or empty file; the length is cast to int.
		if (file.exists() && file.length() != 0) {
			int len = (int) file.length();
			result = new byte[len];
			InputStream stream = null;
			try {
				stream = new FileInputStream(file);
				int size = 0;
				int s = 0;
				// Loops because one read may return fewer bytes than asked; after an IOException
				// the partly filled array is still returned.
				while (size < len) {
					s = stream.read(result, size, len - size);
					size += s;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(stream);
			}
		}

		return result;
	}

	/**
	 * 以转换流的方式拷贝IO数据
	 * 
	 * @return 是否拷贝成功
	 */
	public static boolean copyStream(InputStream in, OutputStream out) {
		// Neither stream is closed or flushed; true means the input reached its end.
		boolean copied = false;
		try {
			byte[] buf = new byte[4196];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copied;
	}

	// readUnsignedShort(DataInput)
	public static int readUnsignedShort(DataInput in) throws IOException {
		// The mask undoes sign extension: 0xFFFF, read as -1, becomes 65535.
		return (in.readShort() & 0xffff);
	}

	// readUnsignedInt(DataInput)
	public static long readUnsignedInt(DataInput in) throws IOException {
		return (in.readInt() & 0xffffffffL);
	}

	// writeByte(int, byte[], int)
	public static void writeByte(int b, byte[] buf, int offset) {
		// Keeps the low 8 bits, so 0x1FF stores 0xFF.
		buf[offset] = (byte) b;
	}

	// copyInto(byte[], byte[], int)
	public static void copyInto(byte[] data, byte[] buf, int offset) {
		System.arraycopy(data, 0, buf, offset, data.length);
	}

	// writeShort(short, byte[], int)
	public static void writeShort(short s, byte[] buf, int offset) {
		// Big-endian: 0x1234 becomes 0x12 then 0x34.
		buf[offset] = (byte) (s >>> 8);
		buf[offset + 1] = (byte) s;
	}

	// writeInt(int, byte[], int)
	public static void writeInt(int i, byte[] buf, int offset) {
		// 0x01020304 becomes bytes 01 02 03 04.
		buf[offset] = (byte) (i >>> 24);
		buf[offset + 1] = (byte) (i >>> 16);
		buf[offset + 2] = (byte) (i >>> 8);
		buf[offset + 3] = (byte) i;
	}

	// writeLong(long, byte[], int)
	public static void writeLong(long i, byte[] buf, int offset) {
		buf[offset] = (byte) (i >>> 56);
		buf[offset + 1] = (byte) (i >>> 48);
		buf[offset + 2] = (byte) (i >>> 40);
		buf[offset + 3] = (byte) (i >>> 32);
		buf[offset + 4] = (byte) (i >>> 24);
		buf[offset + 5] = (byte) (i >>> 16);
		buf[offset + 6] = (byte) (i >>> 8);
		buf[offset + 7] = (byte) i;
	}

	// 无符号读取uint8
	public static int readUnsignedByte(byte[] data, int offset) {
		return (data[offset] & 0xff);
	}

	// 无符号读取uint16
	public static int readUnsignedShort(byte[] data, int offset) {
		return (readShort(data, offset) & 0xffff);
	}

	public static short readShort(byte[] data, int offset) {
		// Bytes are masked before shifting to stop sign extension; FF 01 gives 0xFF01, which as a
		// short is -255.
		return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
	}

	public static int readInt(byte[] data, int offset) {
		return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
				| ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
	}

	public static long readLong(byte[] data, int offset) {
		// Masking the low half keeps its sign from subtracting: bytes 00 00 00 00 FF FF FF FF give
		// 4294967295, not -1.
		return (((long) readInt(data, offset)) << 32)
				+ (readInt(data, offset + 4) & 0xffffffffL);
	}

	// 通过code为utf-8的byte数组转换成String
	public static String bytesToString(byte[] data, int offset, int length)
			throws UnsupportedEncodingException {
		// Malformed UTF-8 is replaced, not rejected.
		return new String(data, offset, length, "utf-8");
	}
}
