package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins adjacent buffers so fewer, larger buffers are returned. Buffers are merged only with the
 * one directly before them in the output, never reordered.
 */
public class BufferMerger {

  /**
   * Merges consecutive {@link ByteBuffer ByteBuffers} as best it can.
   *
   * <p>Array-backed buffers over adjoining regions of the same array are joined into one slice.
   * A mapped buffer following a mapped buffer whose limit is its capacity minus the new buffer's
   * capacity extends the previous buffer's limit. All other buffers are reset and added as they
   * are.
   */
  public static List<ByteBuffer> mergeBuffers(List<ByteBuffer> buffers) {
    // Sized for the worst case, in which no pair of buffers merges.
    ArrayList<ByteBuffer> mergedBuffers = new ArrayList<>(buffers.size());

    // A buffer that matches neither merge rule is rewound to position zero before being added.
    // Any mark set on it is discarded.
    for (ByteBuffer buffer : buffers) {
      int mergedBufferCount = mergedBuffers.size();

      // Array case: both buffers share one backing array, and the previous buffer ends exactly
      // where this one starts. Only limits and array offsets are compared; positions are ignored.
      if (mergedBufferCount - 1 >= 0
          && buffer.hasArray()
          && mergedBuffers.get(mergedBufferCount - 1).hasArray()
          && buffer.array() == mergedBuffers.get(mergedBufferCount - 1).array()
          && mergedBuffers.get(mergedBufferCount - 1).arrayOffset()
          + mergedBuffers.get(mergedBufferCount - 1).limit()
          == buffer.arrayOffset()) {

        ByteBuffer lastBuffer = mergedBuffers.remove(mergedBufferCount - 1);
        // Example: the previous buffer has arrayOffset 4 and limit 10, covering indices 4 to 13.
        // This buffer has arrayOffset 14 and limit 6. The result is wrap(array, 4, 16).
        ByteBuffer mergedBuffer =
            ByteBuffer.wrap(
                buffer.array(),
                lastBuffer.arrayOffset(),
                lastBuffer.limit() + buffer.limit());

        // slice() makes the arrayOffset 4 and the limit 16, so the adjacency test on the next
        // buffer sees the joined range.
        mergedBuffers.add(mergedBuffer.slice());
      } else if (mergedBuffers.size() - 1 >= 0
          && (buffer instanceof MappedByteBuffer)
          && (mergedBuffers.get(mergedBufferCount - 1) instanceof MappedByteBuffer)
          && mergedBuffers.get(mergedBufferCount - 1).limit()
          == mergedBuffers.get(mergedBufferCount - 1).capacity() - buffer.capacity()) {

        // Mapped case: the previous buffer is widened in place and this buffer is dropped.
        // Example: capacity 100, limit 60, and a following buffer of capacity 40 with limit 40
        // gives a new limit of 100. The caller's own buffer object is mutated.
        ByteBuffer lastBuffer = mergedBuffers.get(mergedBufferCount - 1);
        int bufferLimit = buffer.limit();
        ((Buffer) lastBuffer).limit(lastBuffer.limit() + bufferLimit);
      } else {
        ((Buffer) buffer).rewind();
        mergedBuffers.add(buffer);
      }
    }

    // The result holds the same number of buffers as the input or fewer.
    return mergedBuffers;
  }

}
