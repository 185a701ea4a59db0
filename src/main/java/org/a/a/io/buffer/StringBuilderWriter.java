package org.a.a.io.buffer;

import java.io.Serializable;
import java.io.Writer;

/**
 * {@link Writer} implementation that outputs to a {@link StringBuilder}.
 * <p>
 * <strong>NOTE:</strong> This implementation, as an alternative to
 * <code>java.io.StringWriter</code>, does not use a
 * <code>StringBuffer</code> internally.
 */
public class StringBuilderWriter extends Writer implements Serializable {

	/** The builder to write to */
	private final StringBuilder builder;

	/**
	 * Constructs a new {@link StringBuilder} instance with a default capacity.
	 */
	public StringBuilderWriter() {
		// Unlike StringWriter, there is no synchronization, so only one thread may use an instance
		// at a time.
		this.builder = new StringBuilder();
	}

	/**
	 * Constructs a new {@link StringBuilder} instance with the specified
	 * capacity.
	 * 
	 * @param capacity
	 *            the initial capacity of the underlying
	 *            <code>StringBuilder</code>
	 */
	public StringBuilderWriter(final int capacity) {
		this.builder = new StringBuilder(capacity);
	}


    /** {@inheritDoc} */
    @Override
    public void close() {
    }

    /** {@inheritDoc} */
    @Override
    public void flush() {
    }

	/** {@inheritDoc} */
	@Override
	public void write(final String str) {
		// A null string is ignored here, whereas append(CharSequence) passes null on to
		// StringBuilder, which adds the text "null".
		if (str != null) {
			builder.append(str);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void write(final char[] cbuf, final int off, final int len) {
		if (cbuf != null) {
			// StringBuilder checks off and len against the array and throws if they fall outside
			// it.
			builder.append(cbuf, off, len);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Writer append(final CharSequence csq) {
		builder.append(csq);
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public Writer append(final CharSequence csq, final int start, final int end) {
		builder.append(csq, start, end);
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public Writer append(final char c) {
		builder.append(c);
		return this;
	}

	/**
	 * Returns the contents of the underlying builder.
	 * 
	 * @return The builder's contents as a string
	 */
	@Override
	public String toString() {
		// Contents can still be read after close, since close and flush do nothing.
		return builder.toString();
	}

}
