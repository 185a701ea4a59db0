package org.a.a.io;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import org.a.a.io.buffer.ChunkedByteArrayOutputStream;
import org.a.a.io.buffer.StringBuilderWriter;

/**
 * Collection of miscellaneous utility methods for input and output, e.g. for
 * reading from an {@link InputStream} or writing to a {@link OutputStream}.
 */
public class IoUtils {

	/** The system file separator character. */
	public static final char fileSeparator = File.separatorChar;

	/** The system line separator string. */
	public static final String lineSeparator;

	// read system line separator
	static {
		// Printing one empty line through a PrintWriter captures the separator that println really
		// writes; a capacity of 4 covers both one-char and two-char separators.
		final StringBuilderWriter buf = new StringBuilderWriter(4);
		final PrintWriter out = new PrintWriter(buf);
		out.println();
		lineSeparator = buf.toString();
		// Closing after the read is harmless, since StringBuilderWriter.close does nothing.
		out.close();
	}

	/**
	 * Read bytes from stream and return result as byte array.
	 * 
	 * @param in
	 *            the input stream to read
	 * @return the byte array stored at the stream
	 * @throws IOException
	 *             if there was an error reading from stream
	 */
	public static byte[] readBytes(final InputStream in) throws IOException {
		// Chunks grow without recopying the whole content while reading; toByteArray makes the one
		// full copy at the end.
		final ChunkedByteArrayOutputStream out = new ChunkedByteArrayOutputStream();
		// The returned count is ignored; the bytes kept by out are what is returned. The stream is
		// not closed here and stays the caller's to close.
		copy(in, out);
		return out.toByteArray();
	}

	/**
	 * Read chars from stream and return result as char array.
	 * 
	 * @param in
	 *            the input stream to read
	 * @return the char array stored at the stream
	 * @throws IOException
	 *             if there was an error reading from stream
	 * @see #readChars(InputStream, Charset)
	 */
	public static char[] readChars(final InputStream in) throws IOException {
		// The default charset depends on the platform, so the same bytes can decode differently on
		// different machines.
		return readChars(in, Charset.defaultCharset());
	}

	/**
	 * Read chars from stream and return result as char array.
	 * 
	 * @param in
	 *            the input stream to read
	 * @param charset
	 *            the charset to use
	 * @return the char array stored at the stream
	 * @throws IOException
	 *             if there was an error reading from stream
	 */
	public static char[] readChars(final InputStream in, final Charset charset) throws IOException {
		final CharArrayWriter writer = new CharArrayWriter();
		copy(in, writer, charset);
		return writer.toCharArray();
	}

	/**
	 * Read string from stream and return result.
	 * 
	 * @param in
	 *            the input stream to read
	 * @return the string stored at the stream
	 * @throws IOException
	 *             if there was an error reading from stream
	 * @see #readString(InputStream, Charset)
	 */
	public static String readString(final InputStream in) throws IOException {
		return readString(in, Charset.defaultCharset());
	}

	/**
	 * Read string from stream and return result.
	 * 
	 * @param in
	 *            the input stream to read
	 * @param charset
	 *            the charset to use
	 * @return the string stored at the stream
	 * @throws IOException
	 *             if there was an error reading from stream
	 */
	public static String readString(final InputStream in, final Charset charset) throws IOException {
		final StringBuilderWriter sw = new StringBuilderWriter();
		copy(in, sw, charset);
		return sw.toString();
	}

	/**
	 * Write byte array to stream.
	 * 
	 * @param source
	 *            the byte array to write
	 * @param out
	 *            the destination OutputStream.
	 * @throws IOException
	 *             if there was an error writing to stream
	 */
	public static void writeBytes(final byte[] source, final OutputStream out) throws IOException {
		// A null source writes nothing, and out is not touched at all.
		if (source != null) {
			out.write(source);
		}
	}

	/**
	 * Write char array to stream.
	 * 
	 * @param source
	 *            the char array to write
	 * @param out
	 *            the destination OutputStream.
	 * @throws IOException
	 *             if there was an error writing to stream
	 * @see #writeChars(char[], OutputStream, Charset)
	 */
	public static void writeChars(final char[] source, final OutputStream out) throws IOException {
		writeChars(source, out, Charset.defaultCharset());
	}

	/**
	 * Write char array to stream.
	 * 
	 * @param source
	 *            the char array to write
	 * @param out
	 *            the destination OutputStream.
	 * @param charset
	 *            the charset to use
	 * @throws IOException
	 *             if there was an error writing to stream
	 */
	public static void writeChars(final char[] source, final OutputStream out, final Charset charset) throws IOException {
		if (source != null) {
			// The whole array is encoded at once into a new byte array, so memory briefly holds
			// both the text and its encoded bytes.
			out.write(new String(source).getBytes(CharsetUtils.toCharset(charset)));
		}
	}

	/**
	 * Copy bytes from an InputStream to an OutputStream.
	 * 
	 * @param in
	 *            the InputStream to read from
	 * @param out
	 *            the OutputStream to write to
	 * @return the number of bytes copied, or -1 if it exceeds the integer
	 *         range
	 * @throws IOException
	 *             if there was an error writing or reading to stream
	 */
	public static int copy(final InputStream in, final OutputStream out) throws IOException {
		final long count = copyLarge(in, out);
		// All bytes are still copied; only the reported count is lost. For example, 3,000,000,000
		// bytes copied gives -1.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy bytes from a large (over 2GB) InputStream to an OutputStream.
	 * 
	 * @param in
	 *            the InputStream to read from
	 * @param out
	 *            the OutputStream to write to
	 * @return the number of bytes copied
	 * @throws IOException
	 *             if there was an error writing or reading to stream
	 */
	public static long copyLarge(final InputStream in, final OutputStream out) throws IOException {
		// A new 4096-byte buffer is allocated on every call.
		return copyWithBuffer(in, out, new byte[4096]);
	}

	/**
	 * Copy bytes from a large (over 2GB) InputStream to an OutputStream.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * 
	 * @param in
	 *            the <code>InputStream</code> to read from
	 * @param out
	 *            the <code>OutputStream</code> to write to
	 * @param buffer
	 *            the buffer to use for copying
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyWithBuffer(final InputStream in, final OutputStream out, final byte[] buffer)
			throws IOException {
		long count = 0;
		int n = 0;
		// The buffer must not be empty: reading into a zero-length array returns 0, never -1, so
		// the loop would not end.
		while (-1 != (n = in.read(buffer))) {
			// Only the first n bytes of the buffer hold data from this read.
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Copy chars from an InputStream to a Writer.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @param charset
	 *            the charset to use
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static void copy(final InputStream input, final Writer output, final Charset charset) throws IOException {
		// The reader is not closed, so input stays open and the caller remains responsible for
		// closing it.
		final InputStreamReader in = new InputStreamReader(input, CharsetUtils.toCharset(charset));
		copy(in, output);
	}

	/**
	 * Copy chars from a Reader to a Writer.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedReader</code>.
	 * <p>
	 * Large streams (over 2GB) will return a chars copied value of
	 * <code>-1</code> after the copy has completed since the correct number of
	 * chars cannot be returned as an int. For large streams use the
	 * <code>copyLarge(Reader, Writer)</code> method.
	 *
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copy(final Reader input, final Writer output) throws IOException {
		final long count = copyLarge(input, output);
		// As with bytes, the copy completes and only the count is replaced by -1.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy chars from a large (over 2GB) Reader to a Writer.
	 *
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyLarge(final Reader input, final Writer output) throws IOException {
		return copyWithBuffer(input, output, new char[4096]);
	}

	/**
	 * Copy chars from a large (over 2GB) Reader to a Writer.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedReader</code>.
	 *
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @param buffer
	 *            the buffer to use for copying
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyWithBuffer(final Reader input, final Writer output, final char[] buffer)
			throws IOException {
		long count = 0;
		int n = 0;
		// An empty char buffer makes read return 0 forever; the buffer must have length above
		// zero.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

}
