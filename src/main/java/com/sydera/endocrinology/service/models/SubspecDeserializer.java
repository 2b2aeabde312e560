/*
 * Turns JSON into a Subspec whose inherited id and title mirror subspec_id and subspec_name; for
 * example, 3 and Y give id 3 and title Y.
 */
package com.sydera.endocrinology.service.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SubspecDeserializer implements JsonDeserializer<Subspec> {
    @Override
    public Subspec deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // A fresh Gson without this deserializer registered maps the fields plainly instead of
        // calling this method again.
        Gson gson = new Gson();
        Subspec subspec = gson.fromJson(jsonElement, Subspec.class);
        subspec.setTitle(subspec.getSubspecName());
        subspec.setId(subspec.getSubspecId());
        return subspec;
    }
}
