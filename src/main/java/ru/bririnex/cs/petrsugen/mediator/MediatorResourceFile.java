/*
 * Resolves a support file name against a fixed absolute class-path directory and returns its UTF-8
 * text.
 */
package ru.bririnex.cs.petrsugen.mediator;

import ru.bririnex.cs.petrsugen.templates.TemplateResourceFile;

/**
 * Reads the C support files (generic.*, mediator.*) that are copied into the output directory.
 */
public class MediatorResourceFile {
	public static String getResourceFile(String fileName) {
		return TemplateResourceFile.getTemplate("/ru/bririnex/cs/petrsugen/mediator/" + fileName);
	}
}
