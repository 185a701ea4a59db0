/*
 * Reads a raw Android resource as text, either as a list of lines or as one string. Both methods
 * decode with the platform default charset; a read error is logged and the text read up to that
 * point is returned.
 */
package com.zalmerex.seldelix.dao;

import android.content.Context;

import com.zalmerex.seldelix.errors.ExceptionLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceReader {

	private Context context = null;
	
	public ResourceReader(Context context) {
		this.context = context;
	}
	
	public List<String> readLines(int resource) {
		
		List<String> result = new ArrayList<String>();
		// openRawResource is outside the try, so a missing resource id throws
		// Resources.NotFoundException to the caller instead of being logged.
		InputStream inputStream = context.getResources().openRawResource(resource);
		// try-with-resources closes the reader, and through it the resource stream, on success and
		// on failure.
		try (BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream))) {
			String line = null;
			while ((line = bufferReader.readLine()) != null) {
				// readLine strips line terminators, so each entry holds only one line's text.
				result.add(line);
			}
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
		return result;
	}
	
	public String readText(int resource) {
		StringBuilder builder = new StringBuilder();
		InputStream inputStream = context.getResources().openRawResource(resource);
		try (BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream))) {
			String line = null;
			while ((line = bufferReader.readLine()) != null) {
				// Lines are joined with no separator: a resource holding "a" and "b" on two lines
				// yields "ab".
				builder.append(line);
			}
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
		return builder.toString();
	}
}
