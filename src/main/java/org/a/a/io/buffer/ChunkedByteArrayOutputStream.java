package org.a.a.io.buffer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Data is written to a list of buffers which are chained automatically when 
 * full. Compared to ByteArrayOutputStream, there is no need to allocate and
 * copy to a large byte array, which means there is no increased peak memory
 * usage for the case where the stream is read just one time and then 
 * discarded. This should be used if large amounts of bytes are written to a 
 * stream which is only read once.
 */
public class ChunkedByteArrayOutputStream extends OutputStream {

	/**
	 * One shared zero-length array serves every empty result; having no elements, it cannot be
	 * altered.
	 */
	private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Buffers are kept in write order, and every buffer before currentBuffer is full; bufferOffset
     * is the total length of those earlier buffers.
     */
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    private int count;

    // buffer use for writing
    private int bufferIndex;
    private byte[] currentBuffer;
    private int bufferOffset;

    /**
     * Creates a new ByteArrayOutputStream. The buffer capacity is initially
     * 1024 bytes, though its size increases if necessary.
     */
    public ChunkedByteArrayOutputStream() {
        this(1024);
    }

    /**
     * Creates a new ByteArrayOutputStream, with a buffer capacity of the 
     * specified size, in bytes. The buffer only grows if necessary, so this
     * parameter is only used for the first buffer.
     * 
     * @param initialSize the initial buffer size
     */
    public ChunkedByteArrayOutputStream(int initialSize) {
        if (initialSize < 0) {
            throw new IllegalArgumentException(
                    "Negative initial size: " + initialSize);
        }
        // The lock makes the first buffer visible to other threads that later write under the same
        // lock.
        synchronized (this) {
            addBuffer(initialSize);
        }
    }

    private void addBuffer(int minimumSize) {
        if (bufferIndex < buffers.size() - 1) {
            bufferOffset += currentBuffer.length;
            bufferIndex++;
            currentBuffer = buffers.get(bufferIndex);            
        } else {
            if (currentBuffer == null) {
                bufferOffset = 0;
            } else {
                // Each new chunk is at least double the previous one, or big enough for the total
                // size asked for. For example, with a full 1024-byte chunk and a 3000-byte total,
                // the new chunk is max(2048, 3000 - 0) = 3000.
                minimumSize = Math.max(currentBuffer.length * 2, minimumSize - bufferOffset);
                bufferOffset += currentBuffer.length;
            }
            bufferIndex++;
            currentBuffer = new byte[minimumSize];
            buffers.add(currentBuffer);
        }
    }
    
    @Override
    public void write(byte[] buffer, int offset, int len) {
        // The check (offset + len) < 0 catches int overflow when offset and len are both large.
        if ((offset < 0) || (offset > buffer.length) || (len < 0) ||
                ((offset + len) > buffer.length) || ((offset + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + len;
            int remaining = len;
            // count - bufferOffset is the next free index inside currentBuffer.
            int inBufferOffset = count - bufferOffset;
            while (remaining > 0) {
                int part = Math.min(remaining, currentBuffer.length - inBufferOffset);
                // offset + len - remaining is the first source byte not yet copied.
                System.arraycopy(buffer, offset + len - remaining,
                        currentBuffer, inBufferOffset, part);
                remaining -= part;
                if (remaining > 0) {
                    // The new chunk is sized from the total byte count, so the rest of this write
                    // usually fits in one chunk.
                    addBuffer(newCount);
                    inBufferOffset = 0;
                }
            }
            count = newCount;
        }
    }

    
    /**
     * Writes the specified byte to this ByteArrayOutputStream. 
     * 
     * @param oneByte
     *            the byte to be written.
     */
    @Override
    public synchronized void write(int oneByte) {
        int inBufferOffset = count - bufferOffset;
        // The current chunk is full, which also happens at once when the initial size is 0.
        if (inBufferOffset == currentBuffer.length) {
            addBuffer(count + 1);
            inBufferOffset = 0;
        }
        currentBuffer[inBufferOffset] = (byte) oneByte;
        count++;
    }

    /**
     * Does nothing.
     * 
     * @throws IOException
     *             never happens.
     */
    @Override
    public void close() throws IOException {
    }

    /**
     * Returns the contents of the ByteArrayOutputStream as a byte array. Any
     * changes made to the receiver after returning will not be reflected in the
     * byte array returned to the caller.
     * 
     * @return this ByteArrayOutputStream's contents as a byte array.
     */
    public synchronized byte[] toByteArray() {
        if (count == 0) {
            return EMPTY_BYTES;
        }
        byte[] newbuf = new byte[count];
        int remaining = count;
        int pos = 0;
        // Earlier chunks are copied whole; remaining cuts the last, partly filled chunk to its
        // used length.
        for (byte[] buf : buffers) {
            int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newbuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }
        return newbuf;
    }

    /**
     * Returns the contents of the ByteArrayOutputStream as a string.
     * The default platform encoding is used.
     *
     * @return the contents of the stream as a string.
     */    
    @Override
    public String toString() {
    	// Decodes with the platform default charset, so the result depends on the machine.
    	return new String(toByteArray());
    }

}
