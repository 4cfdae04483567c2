package net.syretra.log;

/**
 * Log levels in ascending priority.
 * 
 */
public enum LogLevel {
	/**
	 * Declaration order sets priority; Logger compares ordinals, so reordering changes filtering.
	 */
	DEBUG,
	/**
	 * Default threshold.
	 */
	INFO,
	WARN,
	ERROR
}
