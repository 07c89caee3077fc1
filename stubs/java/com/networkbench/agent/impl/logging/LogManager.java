package com.networkbench.agent.impl.logging;

/**
 * Stand-in for the monitoring agent's log manager: hands out one shared Logger.
 */
public class LogManager {
	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}
}
