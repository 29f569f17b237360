/*
 * Builds a contact-insert intent from string parameters and launches the system contacts editor so
 * the user can save the contact. Before that, it reports an export-contact analytics event, unless
 * the active event's user has do-not-track set. The keys read are the ones shown in the sample
 * params.
 */
package com.prirero.android.functions

import android.content.Intent
import android.provider.ContactsContract

import androidx.fragment.app.Fragment

import com.prirero.android.helpers.CouchTyper

import app.AnalyticsTracker
import app.ExportContactEvent
import o.ServiceLocator

/**
 * Sample Params :
 *
 * "params" : {
 *      "fname"     : "",
 *      "lname"     : "",
 *      "company"   : "",
 *      "position"  : "",
 *      "phone"     : "",
 *      "email"     : "",
 *      "notes"     : ""
 * }
 */
open class AddContactFunction : PrireRoFunction() {

    /**
     * These are the lookup keys into parameters, one for each contact field in the sample params.
     */
    companion object {
        private const val firstNameKey = "fname"
        private const val lastNameKey = "lname"
        private const val companyKey = "company"
        private const val positionKey = "position"
        private const val phoneKey = "phone"
        private const val emailKey = "email"
        private const val notesKey = "notes"
    }

    override fun execute(fragment: Fragment) {
        val metricsLogger = AnalyticsTracker.Holder.getInstance()
        val metric = ExportContactEvent()
        // The metric is sent only when it is valid and tracking is allowed. With no active event,
        // tracking counts as allowed.
        if(AnalyticsTracker.isValid(metric)) {
            val isDoNotTrack = if (ServiceLocator.eventRepository().hasActiveEvent()) ServiceLocator.eventRepository().activeEvent.user.doNotTrack else false
            if (!isDoNotTrack) metricsLogger.notifyPayloads(metric)
        }

        // Every parameter is read independently and converted with CouchTyper.toStringValue before use.
        val fname = parameters[firstNameKey]
        val firstName = CouchTyper.toStringValue(fname)

        val lname = parameters[lastNameKey]
        val lastName = CouchTyper.toStringValue(lname)

        val companyString = parameters[companyKey]
        val company = CouchTyper.toStringValue(companyString)

        val position = parameters[positionKey]
        val title = CouchTyper.toStringValue(position)

        val phoneString = parameters[phoneKey]
        val phone = CouchTyper.toStringValue(phoneString)

        val email = parameters[emailKey]
        val emailString = CouchTyper.toStringValue(email)

        val notes = parameters[notesKey]
        val notesString = CouchTyper.toStringValue(notes)

        // The name is the first and last name joined by a space, and phone and email are tagged as
        // work entries. The finishActivityOnSaveCompleted extra asks the contacts editor to return
        // here once the save is done.
        val intent = Intent(Intent.ACTION_INSERT)
            .setType(ContactsContract.RawContacts.CONTENT_TYPE)
            .putExtra(ContactsContract.Intents.Insert.NAME, "$firstName $lastName")
            .putExtra(ContactsContract.Intents.Insert.COMPANY, company)
            .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title)
            .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
            .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            .putExtra(ContactsContract.Intents.Insert.EMAIL, emailString)
            .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
            .putExtra(ContactsContract.Intents.Insert.NOTES, notesString)
            .putExtra("finishActivityOnSaveCompleted", true)

        // This request code identifies the result when it comes back to the fragment.
        fragment.startActivityForResult(
                intent,
                27083
        )
    }
}
