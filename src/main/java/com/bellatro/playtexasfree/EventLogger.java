/*
 * Logging hooks whose bodies are empty, so every call does nothing.
 */
package com.bellatro.playtexasfree;

/**
 * No-op logging hooks.
 */
abstract class EventLogger {

	static void logEvent(String message, String attrs) {
	}

	static void logWarning(String message, String attrs) {
	}
}
