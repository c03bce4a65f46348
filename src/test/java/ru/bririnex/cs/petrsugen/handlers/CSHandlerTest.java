package ru.bririnex.cs.petrsugen.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class CSHandlerTest {
	@Test
	public void tripleOntologyHoldsBaseStatementsOnly() {
		OntModel model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM_RDFS_INF);
		Resource a = model.createResource("http://example.org/t#A");
		a.addProperty(RDFS.label, "a");
		a.addProperty(RDFS.subClassOf, model.createResource("http://example.org/t#B"));
		assertTrue(model.size() > 2);

		LinkedList<LinkedList<String>> triples = CSHandler.getTripleOntology(model);
		assertEquals(2, triples.size());
		assertTrue(triples.contains(List.of("http://example.org/t#A", RDFS.label.getURI(), "\"a\"", "True")));
		assertTrue(triples.contains(List.of("http://example.org/t#A", RDFS.subClassOf.getURI(), "http://example.org/t#B", "False")));
		assertTrue(CSHandler.getTripleOntology(null).isEmpty());
	}
}
