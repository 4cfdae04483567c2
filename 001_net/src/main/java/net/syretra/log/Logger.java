package net.syretra.log;

/**
 * Simple logging facility for our needs.
 * 
 */
public final class Logger {

	/**
	 * Log a message at {@link LogLevel#WARN} if that level is enabled. If
	 * given exception is not {@code null}, print its stacktrace.
	 * 
	 * @param message
	 *            the message
	 * @param exception
	 *            if not null, print stack trace of it
	 */
	public static void log(final String message, final Throwable exception) {
		// The level is fixed, so only the WARN branch runs and output goes to standard error.
		LogLevel prio = LogLevel.WARN;
		// Ordinals follow LogLevel declaration order: WARN (2) is not below INFO (1), so messages
		// print at the default threshold.
		if (prio.ordinal() >= Logger.level.ordinal()) {
			switch (prio) {
			case DEBUG:
				System.out.println("[" + prio.name() + "] " + message);
				break;
			case INFO:
				System.out.println(message);
				break;
			case WARN:
				System.err.println("[" + prio.name() + "] " + message);
				break;
			case ERROR:
				System.err.println("[" + prio.name() + "] " + message);
				break;
			default:
				System.out.println("[" + prio.name() + "] " + message);
			}
			if (exception != null) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Levels with a lower ordinal than this are dropped.
	 */
	static private LogLevel level = LogLevel.INFO;

}
