/*
 * Runs the generator end to end on example/family.owl: generate() writes once into a class-wide
 * temporary folder, and the tests read those files, build them with make and run the resulting kp
 * program. Tests that need other arguments write to their own subfolders of that folder.
 */
package ru.bririnex.cs.petrsugen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start as a user runs it, on the example ontology.
 */
public class MainTest {
	static String ontology = "example/family.owl";
	static String ns = "http://example.org/family#";

	/**
	 * ClassRule makes one folder for the whole class, so all tests share the output from
	 * generate().
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File out;

	@BeforeClass
	public static void generate() throws Exception {
		out = new File(tmp.getRoot(), "out");
		assertEquals(0, Main.run(new String[] { ontology, out.getPath() }));
	}

	static String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The output is read fully before waitFor so the child never blocks on a full pipe, and it
	 * serves as the assertion message.
	 */
	static String exec(File dir, int status, String... command) throws Exception {
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, status, process.waitFor());
		return output;
	}

	/**
	 * Collects the names of generated string constants; for example 'const char CLASS_Parent[] ='
	 * gives CLASS_Parent, sorted so that sets compare equal.
	 */
	static Set<String> defined(String code) {
		Set<String> names = new TreeSet<String>();
		Matcher m = Pattern.compile("const char (\\w+)\\[\\] =").matcher(code);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	@Test
	public void generatesTheOntologysClassesAndProperties() throws Exception {
		String c = read(out, "family.c");
		String h = read(out, "family.h");
		// Exactly these seven constants, so no built-in or anonymous entity yields one.
		assertEquals(new TreeSet<String>(List.of("CLASS_Grandparent", "CLASS_Parent", "CLASS_Person",
				"PROPERTY_Birthyear", "PROPERTY_HasChild", "PROPERTY_HasRelative", "PROPERTY_Nickname")), defined(c));
		assertTrue(c.contains("const char CLASS_Grandparent[] = \"GRAND_PARENT\";"));
		assertTrue(h.contains("/** Property BIRTH_YEAR. */\nextern const char PROPERTY_Birthyear[];"));
		// \s* lets Parent's superclass array start on a new line, and its first entry must be
		// CLASS_Person.
		assertTrue(Pattern.compile("\\{ CLASS_Parent, \"" + ns + "Parent\",\\s*\\(const char \\*const\\[\\]\\) \\{\\s*CLASS_Person,")
				.matcher(c).find());
		assertTrue(c.contains("{ PROPERTY_HasChild, PROPERTY_HasRelative },"));
		assertTrue(c.contains("{ PROPERTY_HasChild, \"" + ns + "hasChild\", SSLOG_PROPERTY_TYPE_OBJECT, \"" + ns
				+ "Person\", \"" + ns + "Person\",\n\t\t1, -1, NULL },"));
		assertTrue(c.contains("{ PROPERTY_Birthyear, \"" + ns + "birth-year\", SSLOG_PROPERTY_TYPE_DATA, \"" + ns
				+ "Person\", \"http://www.w3.org/2001/XMLSchema#integer\",\n\t\t-1, 1, NULL },"));
	}

	@Test
	public void generatedCodeBuildsAndFindsNames() throws Exception {
		exec(out, 0, "make");
		String printed = exec(out, 0, "./kp", "Parent");
		assertTrue(printed, printed.startsWith("class Parent (PARENT): " + ns + "Parent\n  superclass: Person\n"));
		assertTrue(printed, printed.contains("  property: birth-year\n"));
		assertTrue(exec(out, 1, "./kp", "Nobody").contains("Nobody: no such class or property"));
	}

	@Test
	public void staticMainPrintsEveryEntity() throws Exception {
		// CBuildGenerator picks the main template once per JVM, so -static runs in a JVM of its own.
		File dir = new File(tmp.getRoot(), "static");
		// The child uses this JVM's java binary and class path, so it runs the same Main.
		exec(new File("."), 0, System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Main.class.getName(), "-static", ontology, dir.getPath());
		exec(dir, 0, "make");
		String printed = exec(dir, 0, "./kp");
		// Without a name argument the static kp prints every class and property, each name
		// followed by ' ('.
		for (String entity : new String[] { "class Grand_parent", "class Parent", "class Person", "property hasRelative",
				"property hasChild", "property birth-year", "property nick_name" }) {
			assertTrue(printed, printed.contains(entity + " ("));
		}
		assertTrue(printed, printed.contains("  max cardinality: 1\n"));
		assertTrue(printed, printed.contains("  super-property: hasRelative\n"));
	}

	@Test
	public void generatesOnlyTheIrisGiven() throws Exception {
		File dir = new File(tmp.getRoot(), "iris");
		// Parent's superclass list must not name CLASS_Person, because Person was not among the
		// given IRIs.
		assertEquals(0, Main.run(new String[] { ontology, dir.getPath(), ns + "Parent", ns + "hasChild" }));
		String c = read(dir, "family.c");
		assertEquals(new TreeSet<String>(List.of("CLASS_Parent", "PROPERTY_HasChild")), defined(c));
		assertFalse(c.contains("CLASS_Person,"));
	}

	@Test
	public void writesTheLog() throws Exception {
		// Reads the log from generate(); after the header and a separator line, every line must be
		// a tagged entry.
		List<String> lines = Files.readAllLines(new File(out, "family.log").toPath());
		assertEquals("Logger output for family", lines.get(0));
		assertTrue(lines.size() > 2);
		for (String line : lines.subList(2, lines.size())) {
			assertTrue(line, line.matches("(Info|Warning|Error): .+"));
		}
	}

	@Test
	public void failsWithoutCode() throws Exception {
		File dir = new File(tmp.getRoot(), "failed");
		// Both calls return 1 before mkdirs, so the output directory is never created.
		assertEquals(1, Main.run(new String[] { "-static", ontology }));
		assertEquals(1, Main.run(new String[] { "missing.owl", dir.getPath() }));
		assertFalse(dir.exists());
	}
}
