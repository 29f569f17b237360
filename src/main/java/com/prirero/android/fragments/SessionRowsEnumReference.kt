/*
 * Type token that lets Jackson convert enum source data into row maps.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class SessionRowsEnumReference : TypeReference<List<Map<String, Any?>>>()
