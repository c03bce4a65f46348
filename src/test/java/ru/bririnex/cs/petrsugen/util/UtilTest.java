/*
 * Checks the util helpers on tiny hand-built inputs, and the expected values serve as worked
 * examples of each helper's rules.
 */
package ru.bririnex.cs.petrsugen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void templateStringFillsTags() {
		// Two tag kinds: a <%..%> placeholder stays after an insert so more text can follow, while
		// a <@..@> tag is replaced outright.
		TemplateString t = new TemplateString("<%list%>|<@name@>|<@left@><%rest%>|<@9@>");
		t.insertIntoPlaceholder("<%list%>", "a,");
		// Backslashes and $ are special in regex replacement text, and the assertion shows they
		// come out literally.
		t.insertIntoPlaceholder("<%list%>", "b\\n$1,");
		t.replaceTag("<@name@>", "say \"hi\" $0\\");
		assertEquals("a,b\\n$1,<%list%>|say \"hi\" $0\\|<@left@><%rest%>|<@9@>", t.getString());
		// The word tags <@left@> and <%rest%> go, but <@9@> with a digit name stays.
		t.removeTags();
		assertEquals("a,b\\n$1,|say \"hi\" $0\\||<@9@>", t.getString());
		t.resetToInitValue();
		assertEquals("<%list%>|<@name@>|<@left@><%rest%>|<@9@>", t.getString());
	}

	@Test
	public void namesFromUrisAndFiles() {
		// A URI's local part loses a leading 'has', lower-cased for variables and capitalised for
		// functions; 'hashasName', with no '#', is only capitalised.
		assertEquals("name", CodeGenerationUtils.toVariableName("http://x#hasName"));
		assertEquals("Name", CodeGenerationUtils.toFunctionName("http://x#hasName"));
		assertEquals("HashasName", CodeGenerationUtils.toFunctionName("hashasName"));
		// a#b#c gives the part after the first '#' up to the next one, and text without '#' comes
		// back unchanged.
		assertEquals("b", CodeGenerationUtils.removeUri("a#b#c"));
		assertEquals("plain", CodeGenerationUtils.removeUri("plain"));
		assertEquals("family", CodeGenerationUtils.extractFileName("dir" + File.separator + "family.owl"));
	}

	@Test
	public void filterSkipsBuiltInNames() {
		OntModel model = ModelFactory.createOntologyModel();
		OntClass thing = model.createClass("http://x#thing");
		OntClass person = model.createClass("http://x#Person");
		model.createClass();
		// Called before the lookups below; 'Integer' maps to XSDInteger while other names pass
		// through.
		CodeGenerationUtils.populateFilter();
		assertEquals("XSDInteger", CodeGenerationUtils.toRange("Integer"));
		assertEquals("Person", CodeGenerationUtils.toRange("Person"));
		// checkForValidity rejects the lower-case name thing, while filterClasses below keeps it.
		assertFalse(CodeGenerationUtils.checkForValidity(thing));
		assertTrue(CodeGenerationUtils.checkForValidity(person));
		// filterClasses compares case-sensitively and drops anonymous classes.
		List<OntClass> kept = CodeGenerationUtils.filterClasses(model.listClasses());
		assertEquals(2, kept.size());
		assertTrue(kept.contains(thing) && kept.contains(person));
	}

	@Test
	public void classHierarchyPutsParentsFirst() {
		OntModel model = ModelFactory.createOntologyModel();
		OntClass a = model.createClass("http://x#A");
		OntClass b = model.createClass("http://x#B");
		OntClass c = model.createClass("http://x#C");
		OntClass d = model.createClass("http://x#D");
		a.addSubClass(b);
		b.addSubClass(c);
		a.addSubClass(d);
		d.addSubClass(c);
		LinkedList<OntClass> list = new LinkedList<OntClass>();
		CodeGenerationUtils.getOrderedClassHierarchy(a, list);
		// Four entries, not five, so C is listed once though it is reached twice, and the root A
		// comes first.
		assertEquals(4, list.size());
		assertEquals(a, list.get(0));
		// C comes once, after the parent it is first reached through.
		assertTrue(list.indexOf(c) > Math.min(list.indexOf(b), list.indexOf(d)));
	}

	@Test
	public void removeDuplicatesKeepsOneCopy() {
		LinkedList<String> list = new LinkedList<String>(List.of("a", "a", "b", "a"));
		// Only neighbouring duplicates go: a,a,b,a becomes a,b,a.
		CodeGenerationUtils.removeDuplicates(list);
		assertEquals(List.of("a", "b", "a"), list);

		OntModel model = ModelFactory.createOntologyModel();
		OntClass person = model.createClass("http://x#Person");
		LinkedList<OntClass> classes = new LinkedList<OntClass>(List.of(person, model.createClass("http://y#person")));
		// Classes whose local names match ignoring case count as duplicates across namespaces, and
		// the first one is kept.
		assertEquals(List.of(person), CodeGenerationUtils.removeDuplicatesFromOntClass(classes));
	}

	@Test
	public void loggerWritesHeaderAndEntries() throws Exception {
		// The file holds a header naming the log, a line of '=' characters and one 'Level:
		// message' line per call, each ended by CRLF.
		Logger log = new Logger("run", false);
		log.info("read");
		log.error("failed");
		File file = tmp.newFile("run.log");
		log.writeFile(file.getPath());
		assertEquals("Logger output for run\r\n=================================================\r\nInfo: read\r\nError: failed\r\n",
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
