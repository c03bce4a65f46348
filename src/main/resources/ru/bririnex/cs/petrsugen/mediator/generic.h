/*
 * generic.h: the C types and tables of the code generated from an ontology.
 */
#ifndef GENERIC_H
#define GENERIC_H

#include <stddef.h>

typedef enum {
	SSLOG_PROPERTY_TYPE_OBJECT,
	SSLOG_PROPERTY_TYPE_DATA
} property_type_t;

/*
 * A property: its symbolic name, URI, type, domain and range ("" when none), and cardinalities
 * (-1 when unbounded).
 */
typedef struct {
	const char *name;
	const char *uri;
	property_type_t type;
	const char *domain;
	const char *range;
	int mincardinality;
	int maxcardinality;
	/* The range of an inverse-functional property, otherwise NULL. */
	const char *inversefunctional;
} property_t;

/* A class: its symbolic name, URI, and the symbolic names of its superclasses and properties. */
typedef struct {
	const char *name;
	const char *uri;
	const char *const *superclasses;
	const char *const *properties;
} class_t;

/* A property and one of its super-properties, by symbolic name. */
typedef struct {
	const char *property;
	const char *superproperty;
} subproperty_t;

/* The tables of the generated code; each ends with an entry whose first member is NULL. */
extern const class_t ont_classes[];
extern const property_t ont_properties[];
extern const subproperty_t ont_subproperties[];

/* The part of a URI after its last '#' or '/'. */
const char *local_name(const char *uri);

#endif
