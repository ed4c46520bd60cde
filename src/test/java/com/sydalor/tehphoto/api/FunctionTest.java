/*
 * Checks Function's post token hashing, which must match what StubServer.token computes, and its
 * check of what follows a JSON key.
 */
package com.sydalor.tehphoto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class FunctionTest {

    @Test
    public void tokenIsTheMd5OfTheLowercasedValuesSortedAndJoinedWithTheSalt() {
        // MD5 of the UTF-8 text "1aб" + "SALT_PLACEHOLDER", as the server computes it
        assertEquals("b176971efbfa16b17a6a7b460e362fcc", new Function().findMD5(new ArrayList<>(Arrays.asList("Б", "A", "1"))));
    }

    @Test
    public void searchInJsonTellsAnObjectFromAnArrayAfterTheKeyWhereverItStands() {
        Function function = new Function();
        // The key "uid" does not match the quoted "\"id\":", so the search finds the real id and
        // sees "{" after it.
        assertTrue(function.searchInJson("{\"uid\":{},\"id\":{\"a\":1}}", "\"id\":"));
        assertFalse(function.searchInJson("{\"uid\":{},\"id\":[1]}", "\"id\":"));
        // When the key is the last text, false comes back and no exception is thrown.
        assertFalse("the key at the very end", function.searchInJson("{\"id\":", "\"id\":"));
    }
}
