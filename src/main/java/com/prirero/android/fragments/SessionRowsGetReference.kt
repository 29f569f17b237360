/*
 * Type token for parsing GET responses into lists of row maps.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class SessionRowsGetReference : TypeReference<List<Map<String, Any?>>>()
