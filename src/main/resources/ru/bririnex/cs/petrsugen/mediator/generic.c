/*
 * generic.c: helpers for the tables of the generated code.
 */
#include <string.h>
#include "generic.h"

const char *local_name(const char *uri)
{
	const char *end = strrchr(uri, '#');

	if (end == NULL)
		end = strrchr(uri, '/');
	return end != NULL ? end + 1 : uri;
}
