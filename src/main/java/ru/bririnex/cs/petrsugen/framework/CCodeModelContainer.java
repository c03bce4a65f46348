/*
 * Accumulates generated C text in two buffers and, after every append, rewrites the whole matching
 * file from its buffer, so the .c and .h files on disk hold everything added so far. Write errors
 * surface as UncheckedIOException from addImpl or addDef.
 */
package ru.bririnex.cs.petrsugen.framework;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Collects the generated C text: the implementation is written to <name>.c and the definitions
 * to <name>.h in the output path, which ends with a separator.
 */
public class CCodeModelContainer {
	private String outputPath;
	private String name;
	private StringBuilder impl = new StringBuilder();
	private StringBuilder def = new StringBuilder();

	public CCodeModelContainer(String outputPath, String name) {
		this.outputPath = outputPath;
		this.name = name;
	}

	public String getHeaderFile() {
		return name + ".h";
	}

	public void addImpl(String text) {
		impl.append(text);
		write(name + ".c", impl);
	}

	public void addDef(String text) {
		def.append(text);
		write(getHeaderFile(), def);
	}

	/**
	 * Files.write with no options creates the file or truncates an existing one.
	 */
	private void write(String fileName, StringBuilder text) {
		try {
			Files.write(Paths.get(outputPath + fileName), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
