/*
 * Checks DqdJson's parsers on raw UTF-8 bodies. CommonResponseParser unwraps data into the model
 * when code is 0, throws RaceCloseException carrying msg when code is 300000, and returns null for
 * code 5. TypedResponseParser returns null for 300000 instead of throwing.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DqdJsonTest {

    /**
     * The model that data is mapped into; its field names match the JSON keys home and goals.
     */
    public static class Score {
        public String home;
        public int goals;
    }

    /**
     * The parsers take bytes, so test JSON is encoded as UTF-8, as a network body would be.
     */
    private static byte[] body(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void theEnvelopeIsUnwrappedIntoTheDataModel() throws Throwable {
        Score score = new DqdJson.CommonResponseParser<>(Score.class)
                .onParse(body("{\"code\":0,\"data\":{\"home\":\"Leeds\",\"goals\":2}}"), null, null);
        assertEquals("Leeds", score.home);
        assertEquals(2, score.goals);
    }

    @Test
    public void aClosedMatchThrowsWithTheServerMessageAndOtherCodesGiveNull() throws Throwable {
        DqdJson.CommonResponseParser<Score> parser = new DqdJson.CommonResponseParser<>(Score.class);
        try {
            parser.onParse(body("{\"code\":300000,\"msg\":\"closed\"}"), null, null);
            // Reached only if onParse returned without throwing.
            fail();
        } catch (DqdJson.RaceCloseException e) {
            assertEquals("closed", e.getServerMessage());
        }
        // Code 5 gives null even though data is present.
        assertNull(parser.onParse(body("{\"code\":5,\"data\":{\"home\":\"x\"}}"), null, null));
        assertNull(new DqdJson.TypedResponseParser<>(Score.class)
                .onParse(body("{\"code\":300000,\"msg\":\"closed\"}"), null, null));
    }
}
