/*
 * Parses the command line, loads the ontology into a Jena model with RDFS inference and chooses
 * the entity IRIs to generate. It then calls the generators in a fixed order: CSHandler fills the
 * CCodeModelContainer, and CBuildGenerator writes the build and support files around the header
 * that the container names. Settings pass through the static AppConfiguration fields, which are
 * all set before the first generator call. Argument and read errors return 1 before the output
 * directory is made, and a RuntimeException during generation is logged and also gives 1.
 */
package ru.bririnex.cs.petrsugen.application;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ru.bririnex.cs.petrsugen.framework.CCodeModelContainer;
import ru.bririnex.cs.petrsugen.handlers.CSHandler;
import ru.bririnex.cs.petrsugen.util.CBuildGenerator;
import ru.bririnex.cs.petrsugen.util.CodeGenerationUtils;
import ru.bririnex.cs.petrsugen.util.Logger;

/**
 * Command-line start: reads an OWL ontology and writes its C code, the Makefile, the Doxyfile, the
 * main file kp.cs and the support files into the output directory.
 */
public class Main {
	static String usage = "Usage: java -jar petrsugen.jar [-static] <ontology file> <output dir> [IRI ...]";

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * Returns the exit status: 0 when all files were written, otherwise 1.
	 */
	public static int run(String[] args) {
		int first = 0;
		// Reset to DYNAMIC so that a later call of run in the same JVM does not keep STATIC from
		// an earlier one.
		AppConfiguration.setCSHandler(AppConfiguration.CSHandler.DYNAMIC);
		if (args.length > 0 && args[0].equals("-static")) {
			AppConfiguration.setCSHandler(AppConfiguration.CSHandler.STATIC);
			first = 1;
		}
		// Two arguments must follow the optional flag; for example {"-static", "a.owl"} leaves one
		// and prints the usage.
		if (args.length - first < 2) {
			System.err.println(usage);
			return 1;
		}
		File ontologyFile = new File(args[first]);
		if (!ontologyFile.isFile()) {
			System.err.println("Ontology file not found: " + ontologyFile);
			return 1;
		}
		// Without a reasoner, listOntProperties() finds no property.
		OntModel ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM_RDFS_INF);
		try (InputStream in = new FileInputStream(ontologyFile)) {
			ontModel.read(in, ontologyFile.toURI().toString());
		} catch (Exception e) {
			System.err.println("Cannot read ontology " + ontologyFile + ": " + e.getMessage());
			return 1;
		}

		// IRIs given after the output dir select the entities; by default the named classes and the
		// object and datatype properties that the file declares, so no built-in entity and no
		// anonymous class is generated.
		Set<String> filterIRI = new HashSet<String>(Arrays.asList(args).subList(first + 2, args.length));
		boolean selectDeclared = filterIRI.isEmpty();
		for (Resource type : new Resource[] { OWL.Class, OWL.ObjectProperty, OWL.DatatypeProperty }) {
			// Only statements asserted in the file are scanned, so types the reasoner infers add
			// no entities.
			for (Resource res : ontModel.getBaseModel().listSubjectsWithProperty(RDF.type, type).toList()) {
				// The RDFS reasoner does not know that OWL properties are RDF properties, so a
				// property without domain, range or super-property would not be listed.
				if (type != OWL.Class) {
					ontModel.add(res, RDF.type, RDF.Property);
				}
				// Blank nodes have no URI and are skipped, and IRIs given on the command line are
				// never added to.
				if (selectDeclared && res.isURIResource()) {
					filterIRI.add(res.getURI());
				}
			}
		}

		// For example, example/family.owl gives family, which names the .c, .h and .log files.
		String name = CodeGenerationUtils.extractFileName(ontologyFile.getPath());
		Logger log = new Logger(name, true);
		log.info("Read " + ontologyFile + ": " + filterIRI.size() + " entities selected");
		File outputDir = new File(args[first + 1]);
		outputDir.mkdirs();
		AppConfiguration.setHandlerType(AppConfiguration.HandlerType.CS);
		AppConfiguration.setOutputPath(outputDir.getPath() + File.separator);

		int status = 0;
		try {
			CCodeModelContainer writer = new CCodeModelContainer(AppConfiguration.getOutputPath(), name);
			CSHandler.handle(ontModel, writer, filterIRI, log);
			CBuildGenerator.GenerateMakeFile(name + ".c", writer.getHeaderFile());
			CBuildGenerator.GenerateDoxyFile(writer.getHeaderFile());
			CBuildGenerator.GenerateMainFile(writer.getHeaderFile());
			CBuildGenerator.GenerateMediator();
			log.info("Wrote " + name + ".c, " + writer.getHeaderFile()
					+ ", Makefile, Doxyfile, kp.cs, generic.c, generic.h, mediator.c, mediator.h into " + outputDir);
		} catch (RuntimeException e) {
			System.err.println("Generation failed: " + e);
			log.error(e.toString());
			status = 1;
		}
		// The log is written in both outcomes, so the error recorded above can be read from it.
		log.writeFile(AppConfiguration.getOutputPath() + name + ".log");
		return status;
	}
}
