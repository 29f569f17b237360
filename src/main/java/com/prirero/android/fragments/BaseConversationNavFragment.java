/*
 * Gives conversation nav fragments the conversation id and participant map read from the nav
 * document's data-source context through CouchTyper.
 */
package com.prirero.android.fragments;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.Map;

import o.NavHolder;

public abstract class BaseConversationNavFragment<ND extends NavDoc, V extends NavHolder<?, ?>>  extends NavFragment<ND, V> {

    public String getConversationId(){
        return CouchTyper.toStringValue(navDoc.getDsContext().get("conversation_id"));
    }

    public Map<String,String> getAllParticipants(){
        return CouchTyper.toMapOrEmpty(navDoc.getDsContext().get("participants"));
    }

}
