/*
 * Fixed-size circular byte buffer whose read and write are synchronized: write copies bytes in at
 * writePos and read copies them out at readPos, each wrapping to index 0 past capacity. available
 * counts written bytes not yet read, and both calls are all-or-nothing, returning false instead of
 * moving part of the data.
 */
package ota;

public class RingBuffer {
  public byte[]buffer = null;
  /**
   * 这里其实是缓冲区尾端到坏境头端的长度
   */
  public volatile int available = 0;
  public volatile int readPos = 0;
  public volatile int writePos = 0;
  public int capacity;

  public RingBuffer(final int size) {
    capacity = size;
    buffer = new byte[capacity];
  }

  public RingBuffer() {
    this(4 * 1024 * 1024);
  }

  public synchronized void reset() {
    available = 0;
    readPos = 0;
    writePos = 0;
  }

  public synchronized boolean read(final byte[] data, final int len) {
    if (data == null || data.length < len || len > available) {
      return false;
    }
    int realLen = readPos + len;
    if (realLen <= capacity) {//非跳跃长度
      System.arraycopy(buffer, readPos, data, 0, len);
      readPos += len;//移动读取位置
      available -= len;//减去相应长度
      return true;
    } else {
      /**
       * 跨越缓冲区边界
       */
      System.arraycopy(buffer, readPos, data, 0, capacity - readPos);//读取buffer尾端到末端数据
      System.arraycopy(buffer, 0, data, capacity - readPos, readPos + len - capacity);//读取剩余数据
      // Wrapping example: capacity 10, readPos 8 and len 5 read 2 bytes from the end and 3 from
      // the start, leaving readPos at 3.
      readPos = (len - capacity) + readPos;//移动读取位置
      available -= len;//减去相应长度
      return true;
    }
  }

  public synchronized boolean write(final byte[] data, final int len) {
    // Refuses when the bytes would not fit beside unread data, so unread bytes are never
    // overwritten.
    if (data == null || data.length < len || (available + len > capacity)) {
      return false;
    }
    int realLen = writePos + len;
    if (realLen <= capacity) {//不需要跨越缓冲区边界
      System.arraycopy(data, 0, buffer, writePos, len);
      writePos += len;//移动写入位置
      available += len;
      return true;
    } else {
      System.arraycopy(data, 0, buffer, writePos, capacity - writePos);
      System.arraycopy(data, capacity - writePos, buffer, 0, writePos + len - capacity);//写入剩余数据
      writePos = (len - capacity) + writePos;//移动写入位置
      available += len;
      return true;
    }
  }
}
