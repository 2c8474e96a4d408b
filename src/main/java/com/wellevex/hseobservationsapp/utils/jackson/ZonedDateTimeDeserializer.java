/*
 * Turns a JSON value into a ZonedDateTime by reading it as a tree and parsing its text with the
 * ISO date-time format.
 */
package com.wellevex.hseobservationsapp.utils.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class ZonedDateTimeDeserializer extends StdDeserializer<ZonedDateTime> {
    private static final long serialVersionUID = 1L;

    public ZonedDateTimeDeserializer() {
        super(ZonedDateTime.class);
    }

    @Override
    public ZonedDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        JsonNode node = p.getCodec().readTree(p);
        // asText gives the node's text form. Text without an offset or zone cannot form a
        // ZonedDateTime, so parse throws DateTimeParseException.
        return ZonedDateTime.parse(node.asText(), DateTimeFormatter.ISO_DATE_TIME);
    }


}
