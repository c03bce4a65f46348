/*
 * Calls CSHandler directly: handle runs on a hand-loaded model with a null filter, and
 * getTripleOntology runs on a small in-memory model.
 */
package ru.bririnex.cs.petrsugen.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.bririnex.cs.petrsugen.framework.CCodeModelContainer;
import ru.bririnex.cs.petrsugen.util.Logger;

public class CSHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void handleWithoutFilterSkipsAnonymousSuperclassesAndMissingRanges() throws Exception {
		// Parent's superclasses include a restriction, and ssn declares no range.
		OntModel model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM_RDFS_INF);
		model.read(new File("example/family.owl").toURI().toString());
		// ssn gets Person as its domain but no range, and is typed as a datatype property.
		model.createInverseFunctionalProperty("http://example.org/family#ssn").convertToDatatypeProperty()
				.addDomain(model.getResource("http://example.org/family#Person"));
		// Unlike Main, which always passes a set, the filter here is null.
		CSHandler.handle(model, new CCodeModelContainer(tmp.getRoot().getPath() + File.separator, "f"), null,
				new Logger("f", false));
		String c = new String(Files.readAllBytes(new File(tmp.getRoot(), "f.c").toPath()));
		assertTrue(c.contains("{ CLASS_Parent, "));
		assertTrue(c.contains("{ PROPERTY_Ssn, \"http://example.org/family#ssn\", SSLOG_PROPERTY_TYPE_DATA, "));
	}

	@Test
	public void tripleOntologyHoldsBaseStatementsOnly() {
		OntModel model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM_RDFS_INF);
		Resource a = model.createResource("http://example.org/t#A");
		a.addProperty(RDFS.label, "a");
		a.addProperty(RDFS.subClassOf, model.createResource("http://example.org/t#B"));
		// RDFS inference adds statements, so the model already holds more than the two asserted
		// ones.
		assertTrue(model.size() > 2);

		LinkedList<LinkedList<String>> triples = CSHandler.getTripleOntology(model);
		// Only the two asserted statements come back, each as subject, predicate, object and a
		// flag that is "True" when the object is a literal, whose text keeps its quotes. A null
		// model gives an empty list.
		assertEquals(2, triples.size());
		assertTrue(triples.contains(List.of("http://example.org/t#A", RDFS.label.getURI(), "\"a\"", "True")));
		assertTrue(triples.contains(List.of("http://example.org/t#A", RDFS.subClassOf.getURI(), "http://example.org/t#B", "False")));
		assertTrue(CSHandler.getTripleOntology(null).isEmpty());
	}
}
