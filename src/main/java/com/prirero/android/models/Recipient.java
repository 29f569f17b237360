package com.prirero.android.models;

import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.Map;

import o.TemplateRenderer;

/**
 * A person a message or meeting is addressed to: the person's id, and the text shown for the
 * person (a chip, a suggestion, a row).
 */
public class Recipient implements Serializable {

    private final String id;
    private final String token;

    public Recipient(String id, String token) {
        this.id = id;
        this.token = token;
    }

    /**
     * A person document: its id ("_id", else "id") and, as its text, the list's "title" template
     * rendered with the person's fields.
     */
    public Recipient(Map<String, ?> person, Map<String, ?> mustacheTemplates) {
        Object id = person.get("_id") != null ? person.get("_id") : person.get("id");
        Object template = mustacheTemplates == null ? null : mustacheTemplates.get("title");
        this.id = id == null ? "" : id.toString();
        this.token = TemplateRenderer.render(template instanceof String ? (String) template : null, new RenderValues(person));
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return token;
    }
}
