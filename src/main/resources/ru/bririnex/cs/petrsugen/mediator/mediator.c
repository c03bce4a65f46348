/*
 * mediator.c: finds the classes and properties of the ontology at run time and prints them.
 */
#include <stdio.h>
#include <string.h>
#include "mediator.h"

static int matches(const char *symbol, const char *uri, const char *name)
{
	return strcmp(symbol, name) == 0 || strcmp(uri, name) == 0 || strcmp(local_name(uri), name) == 0;
}

const class_t *find_class(const char *name)
{
	const class_t *c;

	for (c = ont_classes; c->name != NULL; c++)
		if (matches(c->name, c->uri, name))
			return c;
	return NULL;
}

const property_t *find_property(const char *name)
{
	const property_t *p;

	for (p = ont_properties; p->name != NULL; p++)
		if (matches(p->name, p->uri, name))
			return p;
	return NULL;
}

void print_class(const class_t *c)
{
	int i;

	printf("class %s (%s): %s\n", local_name(c->uri), c->name, c->uri);
	for (i = 0; c->superclasses[i] != NULL; i++)
		printf("  superclass: %s\n", local_name(find_class(c->superclasses[i])->uri));
	for (i = 0; c->properties[i] != NULL; i++)
		printf("  property: %s\n", local_name(find_property(c->properties[i])->uri));
}

void print_property(const property_t *p)
{
	const subproperty_t *s;

	printf("property %s (%s): %s\n", local_name(p->uri), p->name, p->uri);
	printf("  type: %s\n", p->type == SSLOG_PROPERTY_TYPE_OBJECT ? "object" : "data");
	printf("  domain: %s\n", local_name(p->domain));
	printf("  range: %s\n", local_name(p->range));
	printf("  min cardinality: %d\n", p->mincardinality);
	printf("  max cardinality: %d\n", p->maxcardinality);
	for (s = ont_subproperties; s->property != NULL; s++)
		if (s->property == p->name)
			printf("  super-property: %s\n", local_name(find_property(s->superproperty)->uri));
}
