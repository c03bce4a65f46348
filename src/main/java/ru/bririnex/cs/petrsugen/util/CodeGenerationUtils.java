/*
 * Turns ontology URIs and names into C identifiers and collects ontology classes and properties
 * for code generation. A shared static filter list holds built-in and XSD type names.
 * populateFilter must run before filterClasses, checkForValidity or toRange; otherwise the list is
 * empty and nothing is filtered or mapped. The hierarchy walks go depth first from a root and
 * append each node before its subclasses or subproperties, so parents precede children in the
 * list. Two helpers prune duplicates: one drops adjacent equal elements, the other drops classes
 * whose local names match ignoring case.
 */
package ru.bririnex.cs.petrsugen.util;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Class with common utility functions for c code generation.
 * 
 *
 */
public class CodeGenerationUtils {
	
    /**
     * Shared by all callers and never cleared, so each populateFilter call appends every name
     * again; "Property" is added twice per call. Duplicates do not change the contains and
     * equality checks that read it.
     */
    public static LinkedList<String> filter = new LinkedList<String>();
	
	public static String toVariableName(String string) {
		//
		// remove uri part
		//
		string = removeUri( string );
		//
		// remove 'has'
		//
		if (string.startsWith("has")) {
			// The prefix is dropped only when "has" splits the name into exactly two parts.
			// "hasPhaseShift" splits into "", "P", "eShift" and is kept whole.
			String[] split = string.split("has");
			if (split.length == 2) {
				string = split[1];
			}
		}
		// 
		// set first letter lower case
		//
		string = string.substring(0,1).toLowerCase() + string.substring(1);
		
		// and return
		return string;
	}
	
	/**
	 * Same steps as toVariableName but upper-cases the first letter, so "hasName" becomes "Name".
	 */
	public static String toFunctionName(String string) {
		//
		// remove uri part
		//
		string = removeUri( string );
		//
		// remove 'has'
		//
		if (string.startsWith("has")) {
			String[] split = string.split("has");
			if (split.length == 2) {
				string = split[1];
			}
		}
		// 
		// set first letter upper case
		//
		string = string.substring(0,1).toUpperCase() + string.substring(1);
		
		// and return
		return string;
	}
	
	/**
	 * 
	 * @param uri
	 * @return the string where the uri part is removed
	 */
	public static String removeUri(String uri) {
            // Keeps only the trimmed part after the first '#': "ns#Foo " gives "Foo" and "a#b#c"
            // gives "b". Text with no '#', or nothing after it such as "ns#", comes back
            // unchanged, and null stays null.
            String resultingString = null;
            if (uri != null) {
                String[] split = uri.split("#");
                resultingString = uri;
                if (split.length > 1) {
                    resultingString = split[1];
                    resultingString = resultingString.trim();
                }
            }
            return resultingString;
	}
	
	/**
	 * Extracts the filename from a fully qualified path to a file.
	 * For example /foo/bar/blub.f will yield blub
	 */
	public static String extractFileName(String absoluteFileName) {
		String fileName = absoluteFileName;
		if (absoluteFileName != null) {
			// With no '.', lastIndexOf returns -1 and substring throws. A dot only in a directory
			// name, such as "/a.b/c", makes the end index fall before the start and also throws.
			fileName = absoluteFileName.substring(absoluteFileName.lastIndexOf(File.separatorChar) + 1, absoluteFileName.lastIndexOf("."));
		}
		return fileName;
	}
	
	/**
	 * Reads a file from disk line by line, ending every line, including the last, with "\n". On a
	 * read error the error is printed and the text read so far is returned; a missing file gives
	 * an empty builder.
	 */
	public static StringBuilder readTemplate(String fileName) {
		StringBuilder contents = new StringBuilder();
		
		try {
			BufferedReader templateFile =
				new BufferedReader(new FileReader(fileName));
			
			String line;
			while ((line = templateFile.readLine()) != null) {
				contents.append(line + "\n");
			}
			
			templateFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return contents;
	}
	
	/**
	 * Capitalise <code>input</code>.
	 *
	 * @param input The string.
	 * @return the capitalised string.
	 */
	public static String capitalizeFirstLetter(String input) {
            // Null returns null; an empty string throws StringIndexOutOfBoundsException at
            // substring(0,1).
            String retVal = null;
        if (input != null) {
            String firstLetter = input.substring(0, 1);
            String remainder = input.substring(1);
            retVal = firstLetter.toUpperCase() + remainder;
        }
        return retVal;
    }
    /**
     * Keeps classes whose trimmed local name is not in filter and drops any class with a null
     * local name. This comparison is case sensitive, unlike checkForValidity.
     */
    public static LinkedList<OntClass> filterClasses(ExtendedIterator classes) {
        LinkedList<OntClass> retVal = new LinkedList<OntClass>();
        while (classes.hasNext()) {
                OntClass ontClass = (OntClass) classes.next();
                String className = ontClass.getLocalName();
                if (className != null) {
                    className = className.trim();
                    if (!filter.contains(className)) {
                            retVal.add(ontClass);
                    }
                }
        }
        return retVal;
    }

    public static void populateFilter() {
        filter.add("Thing");
        filter.add("Resource");
        filter.add("List");
        filter.add("Literal");
        filter.add("Property");
        filter.add("Ontology");
        filter.add("Property");
        filter.add("Statement");
        filter.add("Restriction");
        filter.add("Nothing");
        filter.add("Class");
        filter.add("decimal");
        filter.add("integer");
        filter.add("int");
        filter.add("long");
        filter.add("short");
        filter.add("byte");
        filter.add("unsignedShort");
        filter.add("unsignedLong");
        filter.add("float");
        filter.add("dateTime");
        filter.add("string");
        filter.add("unsignedInt");
        filter.add("nonNegativeInteger");
        filter.add("duration");
        filter.add("unsignedByte");
        filter.add("date");
        filter.add("boolean");
        filter.add("nonPositiveInteger");
        filter.add("time");
    }

    /**
     * Case-insensitive, so "STRING" or "thing" is also rejected. A class with a null local name
     * makes this throw NullPointerException.
     */
    public static boolean checkForValidity(OntClass ontClass) {
	boolean retVal = true;
	Iterator<String> itr = filter.iterator();
	while (itr.hasNext()) {
            String filterName = itr.next();
            if (ontClass.getLocalName().equalsIgnoreCase(filterName)) {
                retVal = false;
                break;
            }
	}
	return retVal;
    }
    /**
     * Maps a filtered name to its XSD form, keeping the caller's case after the first letter:
     * "integer" gives "XSDInteger" and "dateTime" gives "XSDDateTime". Names not in filter are
     * returned unchanged.
     */
    public static String toRange(String range) {
	Iterator<String> itr = filter.iterator();
	while (itr.hasNext()) {
            String next = itr.next();
            if (next.equalsIgnoreCase(range)) {
                range = "XSD" + capitalizeFirstLetter(range);
                break;
            }
	}
        return range;
    }
    /**
     * Pre-order walk: a node already in the list is not added again, but its subclasses are still
     * walked. A subclass rejected by checkForValidity is skipped together with its whole subtree.
     */
    public static void getOrderedClassHierarchy(OntClass thing, LinkedList list) {
        if (thing != null) {
            if (!list.contains(thing)) {
                list.add(thing);
            }
            if (thing.listSubClasses() != null) {
                Iterator itr = thing.listSubClasses();
                while (itr.hasNext()) {
                    OntClass subClass = (OntClass)itr.next();
                    if (checkForValidity(subClass)) {
                        getOrderedClassHierarchy(subClass, list);
                    }
                }
            }
        }
    }

	/**
	 * Passing true lists only direct subproperties. Unlike the class walk, a subproperty already
	 * in the list is not walked again, which also stops repeated visits.
	 */
	public static void getOrderedPropertyClassHierarchy(OntProperty property, LinkedList list) {
			if (property != null) {
					if (!list.contains(property)) {
							list.add(property);
					}
					if (property.listSubProperties(true) != null) {
							Iterator itr = property.listSubProperties(true);
							while (itr.hasNext()) {
									OntProperty subProperty = (OntProperty)itr.next();

									if (!list.contains(subProperty)) {
											getOrderedPropertyClassHierarchy(subProperty, list);
									}
							}
					}
			}

	}
		/**
		 * Removes only equal elements that sit next to each other and keeps the first of each run,
		 * so [a, a, b, a] becomes [a, b, a]. Removing through the iterator avoids
		 * ConcurrentModificationException.
		 */
		public static <T> void removeDuplicates(LinkedList<T> aList) {
		    if (aList.isEmpty()) return;
		    final Iterator<T> curr = aList.iterator();
		    T target = curr.next();
		    while(curr.hasNext()) {
		         final T currValue = curr.next();
		         if (currValue.equals(target)) curr.remove();
		         else target = currValue;
		    }
		}

		/**
		 * Works on a shallow clone, so aList is iterated unchanged while tmpList shrinks. For
		 * [Foo, foo, Bar], Foo removes foo, leaving [Foo, Bar]. Both lists are printed to standard
		 * output.
		 */
		public static LinkedList<OntClass> removeDuplicatesFromOntClass(LinkedList<OntClass> aList) {
			for(OntClass ontClass : aList) {
				System.out.println("the ontology: "+ontClass.getLocalName());
			}
			final LinkedList<OntClass> tmpList = (LinkedList<OntClass>) aList.clone();

		    for(OntClass curr : aList) {
		    	for(OntClass target : aList) {
		    		// A class that is already removed removes no other, so one of each name stays.
		    		if (curr == target || !tmpList.contains(curr)) continue;
		    		String currValueName = curr.getLocalName();
		    		String targetValueName = target.getLocalName();
		    		if (currValueName.equalsIgnoreCase(targetValueName)) {
		    			tmpList.remove(target);
		    			System.out.println("removed duplicate: "+currValueName);
		    		}
		    	}

		    }

			for(OntClass ontClass : tmpList) {
				System.out.println("the ontology tmp: "+ontClass.getLocalName());
			}

		    return tmpList;
		}
 
}
