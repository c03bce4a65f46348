/*
 * mediator.h: finds the classes and properties of the ontology at run time and prints them.
 */
#ifndef MEDIATOR_H
#define MEDIATOR_H

#include "generic.h"

/* By symbolic name, URI or local name; NULL when the ontology holds none. */
const class_t *find_class(const char *name);
const property_t *find_property(const char *name);

void print_class(const class_t *c);
void print_property(const property_t *p);

#endif
