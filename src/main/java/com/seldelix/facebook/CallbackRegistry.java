package com.seldelix.facebook;

import java.util.LinkedList;

/**
 * Listeners are static; whoever adds one removes it when its screen is destroyed.
 */
public class CallbackRegistry {
	
	/*This is to maintains list of callbacks to be performed*/
	
	private static LinkedList<ResultListener> resultListeners = new LinkedList<ResultListener>();

	private static LinkedList<Marker> markers = new LinkedList<Marker>();

	public static void addResultListener(ResultListener listener) {
		resultListeners.add(listener);
	}

	public static void addMarker(Marker marker) {
		markers.add(marker);
	}

	public static void removeResultListener(ResultListener listener) {
		resultListeners.remove(listener);
	}

	public static void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/**
	 *This iterates through all the instances of ResultListener and calls the successful operation
	 */

	public static void notifySuccess() {
		// Iterating while a listener adds another one throws ConcurrentModificationException.
		for (ResultListener listener : resultListeners) {
			listener.onSuccess();
		}
	}

	/**
	 * This iterates through all the instances of ResultListener and calls the operation for error.
	 * @param message
	 */

	public static void notifyError(String message) {
		for (ResultListener listener : resultListeners) {
			listener.onError(message);
		}
	}

	
	/**
	 * Empty marker interface; markers are stored but never read by the registry.
	 */
	public static interface Marker {
	}

	public static interface ResultListener {
		void onSuccess();
		void onError(String erorMessage);
	}
}
