/*
 * Holds the run settings as static fields that the whole process shares. Main writes the handler
 * choice and the output directory, and later code reads them through the getters. Because the
 * fields are static, a second run in the same JVM sees what the previous run set unless it sets
 * each value again.
 */
package ru.bririnex.cs.petrsugen.application;

/**
 * Settings of one generator run. The start sets them before CBuildGenerator is first used, because
 * that class reads them once, when it loads.
 */
public class AppConfiguration {
	public enum HandlerType {
		CS
	}

	// STATIC selects the OntMainStatic template, DYNAMIC the OntMain template.
	public enum CSHandler {
		STATIC, DYNAMIC
	}

	private static HandlerType handlerType = HandlerType.CS;
	private static CSHandler csHandler = CSHandler.DYNAMIC;
	// Ends with a separator, because file names are appended to it.
	private static String outputPath;

	public static HandlerType getHandlerType() {
		return handlerType;
	}

	public static void setHandlerType(HandlerType handlerType) {
		AppConfiguration.handlerType = handlerType;
	}

	public static CSHandler getCSHandler() {
		return csHandler;
	}

	public static void setCSHandler(CSHandler csHandler) {
		AppConfiguration.csHandler = csHandler;
	}

	public static String getOutputPath() {
		return outputPath;
	}

	public static void setOutputPath(String outputPath) {
		AppConfiguration.outputPath = outputPath;
	}
}
