/*
 * Bundles PIN digits, a temporary PIN token and form values; only pinDigits is reassignable.
 */
package com.prirero.android.activation.data

data class EmailPinRequestData(
        var pinDigits: String,
        val temporaryPinToken: String,
        val formValues: HashMap<String, String>
)
