/*
 * Loads a class-path resource fully into a String decoded as UTF-8 and turns read errors into
 * UncheckedIOException. The stream is closed by try-with-resources.
 */
package ru.bririnex.cs.petrsugen.templates;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text template from the class path. An absolute name starts with '/'; any other name is
 * looked up next to this class.
 */
public class TemplateResourceFile {
	public static String getTemplate(String name) {
		try (InputStream in = TemplateResourceFile.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
