/*
 * Turns JSON into a Journal whose inherited id and title mirror journal_id and journal_name; for
 * example, 7 and X give id 7 and title X.
 */
package com.sydera.endocrinology.service.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JournalDeserializer implements JsonDeserializer<Journal> {

    @Override
    public Journal deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // A fresh Gson without this deserializer registered maps the fields plainly instead of
        // calling this method again.
        Gson gson = new Gson();
        Journal journal = gson.fromJson(jsonElement, Journal.class);
        journal.setTitle(journal.getJournalName());
        journal.setId(journal.getJournalId());
        return journal;
    }
}
