/*
 * Generates two text outputs from a Jena ontology model by filling string templates that are
 * loaded once when the class is initialized. handle walks the ontology properties first and then
 * the named classes, and skips any entity whose URI is not in the optional filter set. For each
 * entity it fills small per-entity templates and appends their text into placeholders of larger
 * accumulating templates. Each per-entity template is reset after every append so the next entity
 * starts from unfilled tags. At the end the definition text is embedded into the implementation
 * text, tags are stripped, and both are handed to the writer.
 */
package ru.bririnex.cs.petrsugen.handlers;

import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.CardinalityRestriction;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.ontology.Restriction;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.LinkedList;
import java.util.Set;

import ru.bririnex.cs.petrsugen.framework.CCodeModelContainer;
import ru.bririnex.cs.petrsugen.templates.TemplateResourceFile;
import ru.bririnex.cs.petrsugen.util.Logger;
import ru.bririnex.cs.petrsugen.util.TemplateString;

public class CSHandler {
	// Path were the templates for the code generation are stored.
	static String ResourcePath = "/ru/bririnex/cs/petrsugen/cstemplates/";

	/**
	 * Each template is read from the classpath once, at class initialization, under ResourcePath.
	 * handle only wraps these strings in new TemplateString objects, and Java strings are
	 * immutable, so the static texts stay unchanged between calls.
	 */
	static String OntClassDefineTemplate = TemplateResourceFile.getTemplate(ResourcePath + "OntClassDefine");
	static String OntPropertyDefineTemplate = TemplateResourceFile.getTemplate(ResourcePath + "OntPropertyDefine");
	static String OntImplementationTemplate = TemplateResourceFile.getTemplate(ResourcePath + "OntImplementation");
	// Class an Class properties.
	static String OntClassImplementationTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntClassImplementation");
	static String OntPropertyImplementationTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntPropertyImplementation");
	static String OntClassSuperclassImplementationTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntClassSuperclassImplementation");
	static String OntClassPropertiesImplementationTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntClassPropertiesImplementation");
	// All sub-properties.
	static String OntPropertySubPropertyImplementationTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntPropertySubPropertyImplementation");
	// For the head-file.
	static String OntDefinitionTemplate = TemplateResourceFile.getTemplate(ResourcePath + "OntDefinition");
	// For the c-file (mapping symbolic names to strings).
	static String OntDefinitionCFileTemplate = TemplateResourceFile.getTemplate(ResourcePath + "OntDefinitionCFile");
	// Classes and event defines string defines.
	static String OntClassDefinitionTemplate = TemplateResourceFile.getTemplate(ResourcePath + "OntClassDefinition");
	// Properties defines string defines.
	static String OntPropertyDefinitionTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntPropertyDefinition");

	// Classes and event defines string defines to be included by extern.
	static String OntClassDefinitionExternTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntClassDefinitionExtern");
	// Properties defines string defines to be included by extern.
	static String OntPropertyDefinitionExternTemplate = TemplateResourceFile
			.getTemplate(ResourcePath + "OntPropertyDefinitionExtern");

	/**
	 * Returns one four-element list per statement of the model's base graph: subject, predicate
	 * and object as strings, then "True" when the object is a literal. A null model yields an
	 * empty list rather than an exception.
	 */
	public static LinkedList<LinkedList<String>> getTripleOntology(OntModel model) {
		LinkedList<LinkedList<String>> triples = new LinkedList<LinkedList<String>>();

		if (model != null) {
			StmtIterator statements = model.listStatements();
			// Declared outside the loop and reassigned for each kept statement; no value carries
			// over between statements.
			Triple triple = null;
			while (statements.hasNext()) {
				LinkedList<String> tripleList = new LinkedList<String>();
				Statement statement = statements.nextStatement();
				// Skips statements that are not in the base model, so content from imported or
				// inferred parts of the OntModel is left out.
				if (model.isInBaseModel(statement)) {
					triple = statement.asTriple();
					tripleList.add(triple.getSubject().toString());
					tripleList.add(triple.getPredicate().toString());
					tripleList.add(triple.getObject().toString());
					// The literal test comes first, so only literal objects get "True"; the URI,
					// blank, variable and concrete branches all record "False".
					if (triple.getObject().isLiteral()) {
						tripleList.add("True");
					} else if (triple.getObject().isURI()) {
						tripleList.add("False");
					} else if (triple.getObject().isConcrete()) {
						tripleList.add("False");
					} else if (triple.getObject().isVariable()) {
						tripleList.add("False");
					} else if (triple.getObject().isBlank()) {
						tripleList.add("False");
					}
					triples.add(tripleList);
				}
			}
		}

		return triples;
	}

	// TODO More elegant version for filetering the entities?
	static boolean isFiltered(Set<String> filterIRI, OntResource res) {
		// A null filter lets every resource through. Otherwise the resource passes only when its
		// URI is an exact member of the set.
		if (filterIRI == null) {
			return true;
		}
		if (!filterIRI.contains(res.getURI())) {
			return false;
		}
		return true;
	}

	/**
	 * Properties are processed before classes. Both loops append into the shared accumulators
	 * OntImplementation and OntDefinition, so the emitted entries follow Jena's iteration order
	 * within each loop.
	 */
	public static void handle(OntModel ontModel, CCodeModelContainer writer, Set<String> filterIRI, Logger log) {
		// Creating templates which are complete.
		TemplateString OntImplementation = new TemplateString(OntImplementationTemplate);
		TemplateString OntClassImplementation = new TemplateString(OntClassImplementationTemplate);
		TemplateString OntPropertyImplementation = new TemplateString(OntPropertyImplementationTemplate);
		TemplateString OntPropertySubPropertyImplementation = new TemplateString(
				OntPropertySubPropertyImplementationTemplate);
		TemplateString OntClassPropertiesImplementation = new TemplateString(
				OntClassPropertiesImplementationTemplate);
		TemplateString OntClassSuperclassImplementation = new TemplateString(
				OntClassSuperclassImplementationTemplate);
		// Creating templates for the definition file.
		TemplateString OntDefinition = new TemplateString(OntDefinitionTemplate);
		TemplateString OntClassDefinition = new TemplateString(OntClassDefinitionTemplate);
		TemplateString OntPropertyDefinition = new TemplateString(OntPropertyDefinitionTemplate);
		TemplateString OntDefinitionCFile = new TemplateString(OntDefinitionCFileTemplate);
		// Creating templates for the definition file to be included by extern.
		TemplateString OntClassDefinitionExtern = new TemplateString(OntClassDefinitionExternTemplate);
		TemplateString OntPropertyDefinitionExtern = new TemplateString(OntPropertyDefinitionExternTemplate);
		TemplateString OntClassDefine = new TemplateString(OntClassDefineTemplate);
		TemplateString OntPropertyDefine = new TemplateString(OntPropertyDefineTemplate);

		// Stays empty, so every <@prefix@> tag below is replaced by nothing.
		String prefix = "";

		// The header file name is filled before any entity text is inserted, so it is set once for
		// the whole output.
		OntImplementation.replaceTag("<@headerfile@>", writer.getHeaderFile());
		OntDefinitionCFile.replaceTag("<@headerfile@>", writer.getHeaderFile());

		// Run though ontology and create classes and properties.

		// Run through ontology to create the properties first.
		ExtendedIterator itr = ontModel.listOntProperties();
		while (itr.hasNext()) {
			OntProperty op = (OntProperty) itr.next();

			// Properties rejected by the filter are logged and produce no output at all, neither
			// definitions nor implementation entries.
			if (!CSHandler.isFiltered(filterIRI, op)) {
				System.out.println("OP (filter blocks): " + op.getURI());
				continue;
			}

			// -1 marks "no bound known" and is written out as-is when no restriction or functional
			// flag sets a value.
			int maxcardinality = -1;
			int mincardinality = -1;

			System.out.println("OP: " + op.getURI());

			if (op.isFunctionalProperty()) {

				System.out.println("FUNCTIONAL PROP " + op.getLocalName());
				maxcardinality = 1;
			}

			// Only datatype and object properties produce output. Any other kind of property falls
			// through to the bare continue at the end of this loop.
			if (op.isDatatypeProperty() || op.isObjectProperty()) {

				// Restrictions are read in iteration order and each one overwrites the bounds.
				// When several restrictions refer to the property, the last one seen wins,
				// including over the functional max of 1. For example, a functional property with
				// an exact cardinality of 2 ends with min=2 and max=2.
				ExtendedIterator restrictions = op.listReferringRestrictions();
				while (restrictions.hasNext()) {
					// TODO: won't catch e.g. AllValuesFromRestriction, etc ?
					Restriction res = (Restriction) restrictions.next();
					// An exact cardinality sets both bounds to the same value.
					if (res.isCardinalityRestriction()) {
						CardinalityRestriction cardinality = res.asCardinalityRestriction();
						mincardinality = cardinality.getCardinality();
						maxcardinality = cardinality.getCardinality();
						System.out.print("Cardinaliy ");

					}
					// owl:minCardinality and owl:maxCardinality are restrictions of their own kinds.
					if (res.isMinCardinalityRestriction()) {
						mincardinality = res.asMinCardinalityRestriction().getMinCardinality();
					}
					if (res.isMaxCardinalityRestriction()) {
						maxcardinality = res.asMaxCardinalityRestriction().getMaxCardinality();
					}
					System.out.println("RESTRICTION " + res.getLocalName());
				}

				String propName = op.getLocalName();
				// The CamelCase name upper-cases the first character and strips '-' and '_' from
				// the rest. The definition name turns '-' into '_' and upper-cases everything. For
				// the local name "has-part_x" this gives "Haspartx" and "HAS_PART_X".
				propName = Character.toUpperCase(propName.charAt(0)) + propName.substring(1).replaceAll("[-_]", "");
				String propNameDef = op.getLocalName().replaceAll("[-]", "_").toUpperCase();

				OntPropertyDefinitionExtern.replaceTag("<@propertyname@>", propName);
				OntPropertyDefinitionExtern.replaceTag("<@propertynameuppercase@>", propNameDef);
				OntPropertyDefinitionExtern.replaceTag("<@prefix@>", prefix);
				// The extern form goes into the definition output. The plain form goes into both
				// the C-file template and the implementation.
				OntDefinition.insertIntoPlaceholder("<%properties%>", OntPropertyDefinitionExtern.getString());

				OntPropertyDefinition.replaceTag("<@propertyname@>", propName);
				OntPropertyDefinition.replaceTag("<@propertynameuppercase@>", propNameDef);
				OntPropertyDefinition.replaceTag("<@prefix@>", prefix);
				OntDefinitionCFile.insertIntoPlaceholder("<%properties%>", OntPropertyDefinition.getString());
				OntImplementation.insertIntoPlaceholder("<%propertiesdefs%>", OntPropertyDefinition.getString());

				// The same define template is filled twice: once with the upper snake name for the
				// include list, and once for the exclude list. The exclude entry is built from the
				// upper-cased CamelCase name plus " 0", so "has-part_x" gives "HAS_PART_X" and
				// "HASPARTX 0".
				OntPropertyDefine.replaceTag("<@propertynameuppercase@>", propNameDef);
				OntDefinition.insertIntoPlaceholder("<%includeontentities%>", OntPropertyDefine.getString());
				// Resetting restores the unfilled template so the second fill below starts again
				// from the original tags.
				OntPropertyDefine.resetToInitValue();

				OntPropertyDefine.replaceTag("<@propertynameuppercase@>", propName.toUpperCase() + " 0");
				OntDefinition.insertIntoPlaceholder("<%excludeontentities%>", OntPropertyDefine.getString());
				OntPropertyDefine.resetToInitValue();

				OntPropertyDefinition.resetToInitValue();
				OntPropertyDefinitionExtern.resetToInitValue();

				// Fill the specific implementation properties values.
				OntPropertyImplementation.replaceTag("<@propertynameuppercase@>", propNameDef);
				if (op.isObjectProperty()) {
					OntPropertyImplementation.replaceTag("<@proptype@>", "SSLOG_PROPERTY_TYPE_OBJECT");
				} else {
					OntPropertyImplementation.replaceTag("<@proptype@>", "SSLOG_PROPERTY_TYPE_DATA");
				}
				// "propertyname" is CamelCase and "propertynameuppercase" is in upper case snake format
				OntPropertyImplementation.replaceTag("<@propertyname@>", propName);
				OntPropertyImplementation.replaceTag("<@prefix@>", prefix);

				// Bounds are written as decimal text; -1 appears wherever no bound was found.
				OntPropertyImplementation.replaceTag("<@maxcardinality@>", Integer.toString(maxcardinality));
				OntPropertyImplementation.replaceTag("<@mincardinality@>", Integer.toString(mincardinality));

				OntPropertyImplementation.replaceTag("<@name@>", op.getURI());
				// When the range or the domain is null, its tag is not replaced here and only a
				// console note is printed.
				if (op.getRange() != null) {
					OntPropertyImplementation.replaceTag("<@range@>", op.getRange().toString());
				} else
					System.out.println(" OP has null Range: " + propName);
				if (op.getDomain() != null) {
					OntPropertyImplementation.replaceTag("<@domain@>", op.getDomain().toString());
				} else
					System.out.println(" OP has null Domain: " + propName);
				// Only an inverse-functional property with a known range gets its range as a
				// quoted string; every other property gets the literal text NULL.
				if (op.isInverseFunctionalProperty() && op.getRange() != null) {
					OntPropertyImplementation.replaceTag("<@inversfunctionalproperty@>",
							"\"" + op.getRange().toString() + "\"");
				} else {
					OntPropertyImplementation.replaceTag("<@inversfunctionalproperty@>", "NULL");
				}

				// The <@xsdtype@> tag is filled only for object properties; datatype properties
				// leave it for later tag removal.
				if (op.isObjectProperty()) {
					OntPropertyImplementation.replaceTag("<@type@>", "OBJECTPROPERTY");
					OntPropertyImplementation.replaceTag("<@set@>", "op_property_set");
					OntPropertyImplementation.replaceTag("<@xsdtype@>", "NONE");
				} else {
					OntPropertyImplementation.replaceTag("<@type@>", "DATATYPEPROPERTY");
					OntPropertyImplementation.replaceTag("<@set@>", "dp_property_set");
				}

				// Property traversal
				ExtendedIterator sitr = op.listSuperProperties();
				while (sitr.hasNext()) {
					OntProperty sup = (OntProperty) sitr.next();
					if (!CSHandler.isFiltered(filterIRI, sup)) {
						continue;
					}
					// Self is detected by local name only, so a super-property with the same local
					// name in another namespace is skipped as well.
					if (sup.getLocalName().equals(op.getLocalName())) {
						// Do not include self
						continue;
					}

					OntPropertySubPropertyImplementation.replaceTag("<@prefix@>", prefix);
					OntPropertySubPropertyImplementation.replaceTag("<@propertyname@>", propName);
					String supPropName = sup.getLocalName().substring(1).replaceAll("[-_]", "");
					supPropName = Character.toUpperCase(sup.getLocalName().charAt(0)) + supPropName;
					OntPropertySubPropertyImplementation.replaceTag("<@property@>", supPropName);
					// This uses the upper-cased CamelCase name, which has already lost its '-' and
					// '_'. "has-part" therefore gives "HASPART" here, while the snake form
					// elsewhere is "HAS_PART".
					OntPropertySubPropertyImplementation.replaceTag("<@propertynameuppercase@>",
							propName.toUpperCase().replaceAll("[-]", "_"));
					OntPropertySubPropertyImplementation.replaceTag("<@propertyuppercase@>",
							sup.getLocalName().toUpperCase().replaceAll("[-]", "_"));
					OntImplementation.insertIntoPlaceholder("<%subproperties%>",
							OntPropertySubPropertyImplementation.getString());
					OntPropertySubPropertyImplementation.resetToInitValue();

				}

				// The filled property entry is appended after its super-property entries were
				// written, and the template is reset for the next property.
				OntImplementation.insertIntoPlaceholder("<%properties%>", OntPropertyImplementation.getString());
				OntPropertyImplementation.resetToInitValue();

			} else {
				continue;
			}
		}

		// Run through ontology to create the classes.
		itr = ontModel.listNamedClasses();
		// Classes are handled after all properties. Only named classes are listed, so anonymous
		// class expressions never reach this loop.
		while (itr.hasNext()) {
			OntClass oc = (OntClass) itr.next();

			if (!CSHandler.isFiltered(filterIRI, oc)) {
				System.out.println("Class (filter blocks): " + oc.getURI());
				continue;
			}

			// The class names are built like the property names. For "my-class_a" this gives
			// className "Myclassa" and classNameDef "MY_CLASS_A".
			String className = oc.getLocalName().substring(1).replaceAll("[-_]", "");
			String classNameDef = oc.getLocalName().replaceAll("[-]", "_").toUpperCase();
			className = Character.toUpperCase(oc.getLocalName().charAt(0)) + className;
			OntClassDefinition.replaceTag("<@classname@>", className);
			OntClassDefinition.replaceTag("<@classnameuppercase@>", classNameDef);
			OntClassDefinition.replaceTag("<@prefix@>", prefix);
			OntDefinitionCFile.insertIntoPlaceholder("<%classes%>", OntClassDefinition.getString());
			OntImplementation.insertIntoPlaceholder("<%classesdefs%>", OntClassDefinition.getString());

			OntClassDefinitionExtern.replaceTag("<@classname@>", className);
			OntClassDefinitionExtern.replaceTag("<@classnameuppercase@>", classNameDef);
			OntClassDefinitionExtern.replaceTag("<@prefix@>", prefix);
			OntDefinition.insertIntoPlaceholder("<%classes%>", OntClassDefinitionExtern.getString());

			OntClassDefine.replaceTag("<@classnameuppercase@>", classNameDef);
			OntDefinition.insertIntoPlaceholder("<%includeontentities%>", OntClassDefine.getString());
			OntClassDefine.resetToInitValue();

			OntClassDefine.replaceTag("<@classnameuppercase@>", className.toUpperCase() + " 0");
			OntDefinition.insertIntoPlaceholder("<%excludeontentities%>", OntClassDefine.getString());
			OntClassDefine.resetToInitValue();

			OntClassDefinition.resetToInitValue();
			OntClassDefinitionExtern.resetToInitValue();

			// The per-class template accumulates its property and superclass entries below before
			// it is appended as one block.
			OntClassImplementation.replaceAll("<@classnameuppercase@>", classNameDef);
			OntClassImplementation.replaceAll("<@classname@>", className);
			OntClassImplementation.replaceAll("<@prefix@>", prefix);
			// The class type is the URI of the class.
			OntClassImplementation.replaceAll("<@classtype@>", oc.getURI());

			// Class -- property relation.
			ExtendedIterator pitr = oc.listDeclaredProperties();
			// Each property that Jena lists as declared for this class and that passes the filter
			// adds one entry to the class's <%properties%> placeholder.
			while (pitr.hasNext()) {
				OntProperty op = (OntProperty) pitr.next();

				if (!CSHandler.isFiltered(filterIRI, op)) {
					continue;
				}

				OntClassPropertiesImplementation.replaceAll("<@prefix@>", prefix);
				OntClassPropertiesImplementation.replaceAll("<@propertyname@>",
						Character.toUpperCase(op.getLocalName().charAt(0))
								+ op.getLocalName().substring(1).replaceAll("[-_]", ""));
				OntClassPropertiesImplementation.replaceAll("<@propertynameuppercase@>",
						op.getLocalName().toUpperCase().replaceAll("[-]", "_"));
				OntClassPropertiesImplementation.replaceAll("<@classname@>", className);
				// Here the class upper-case name comes from the CamelCase form, so "my-class"
				// gives "MYCLASS" rather than classNameDef's "MY_CLASS".
				OntClassPropertiesImplementation.replaceAll("<@classnameuppercase@>", className.toUpperCase());
				OntClassImplementation.insertIntoPlaceholder("<%properties%>",
						OntClassPropertiesImplementation.getString());
				OntClassPropertiesImplementation.resetToInitValue();
			}

			// Passing true restricts the listing to direct superclasses only.
			ExtendedIterator sitr = oc.listSuperClasses(true);
			while (sitr.hasNext()) {
				OntClass sup = (OntClass) sitr.next();
				// An anonymous superclass, such as a restriction, has no name to refer to.
				if (sup.isAnon() || !CSHandler.isFiltered(filterIRI, sup)) {
					continue;
				}
				// The superclass name uses the same CamelCase rule as className. Its upper-case
				// form keeps the snake style, so "base-item" gives "Baseitem" and "BASE_ITEM".
				String supClassName = sup.getLocalName().substring(1).replaceAll("[-_]", "");
				supClassName = Character.toUpperCase(sup.getLocalName().charAt(0)) + supClassName;
				OntClassSuperclassImplementation.replaceAll("<@prefix@>", prefix);
				OntClassSuperclassImplementation.replaceAll("<@classname@>", className);
				OntClassSuperclassImplementation.replaceAll("<@superclassname@>", supClassName);
				OntClassSuperclassImplementation.replaceAll("<@classnameuppercase@>", className.toUpperCase().replaceAll("[-]", "_"));
				OntClassSuperclassImplementation.replaceAll("<@superclassnameuppercase@>",
						sup.getLocalName().toUpperCase().replaceAll("[-]", "_"));
				OntClassImplementation.insertIntoPlaceholder("<%superclasses%>",
						OntClassSuperclassImplementation.getString());
				OntClassSuperclassImplementation.resetToInitValue();
			}

			// The finished class block is appended to the implementation, and the template is
			// reset so the next class starts clean.
			OntImplementation.insertIntoPlaceholder("<%classes%>", OntClassImplementation.getString());
			OntClassImplementation.resetToInitValue();
		}

		// Individuals

		LinkedList<LinkedList<String>> triples = CSHandler.getTripleOntology(ontModel);
		for (LinkedList<String> list : triples) {

			String subject = list.get(0);
			String predicate = list.get(1);
			String object = list.get(2).replace("\n", "\\n");
		}

		// The definition text is embedded before either template's tags are stripped. Any tags
		// still left in that copy are therefore present when OntImplementation.removeTags runs.
		OntImplementation.replaceTag("<%includedefs%>", OntDefinition.getString());
		OntImplementation.removeTags();
		// The implementation text is passed to the writer first, then the definition text after
		// its own tags are removed.
		writer.addImpl(OntImplementation.getString());
		OntDefinition.removeTags();
		writer.addDef(OntDefinition.getString());
	}
}
