/*
 * Drives the SQLiteAdapter plugin's actions against a real database in the started app and checks
 * the text each one answers. Saves upsert JSON objects by id, finds return them, and deletes clear
 * one row or whole tables.
 */
package com.plugin.sqliteadapter;

import static org.junit.Assert.assertEquals;

import com.velmeza.jetmobile.android.legacyOS.AppTest;

import org.apache.cordova.PluginResult;
import org.junit.Test;

public class AdapterTest extends AppTest {
    private String answer(String action, Object... args) throws Exception {
        PluginResult result = call("SQLiteAdapter", action, args);
        // Using the message as the assertion text means a failed call shows the plugin's own
        // error.
        assertEquals(result.getStrMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        return result.getStrMessage();
    }

    @Test
    public void saveUpsertsAndFindReturnsTheObject() throws Exception {
        // A quote in the table name stays part of one identifier.
        answer("Save", "my\"t", "1", "{\"name\":\"Ann\"}");
        // The second save under id 1 replaces the first instead of adding a row, so Find sees only
        // the later object.
        answer("Save", "my\"t", "1", "{\"name\":\"Bo\"}");
        assertEquals("{\"name\":\"Bo\"}", answer("Find", "my\"t", "1"));
    }

    @Test
    public void findOfAMissingIdIsEmpty() throws Exception {
        assertEquals("", answer("Find", "people", "9"));
    }

    @Test
    public void findAllJoinsTheTable() throws Exception {
        // A table with nothing saved yet still answers an empty JSON array. Saved objects are
        // joined in the order their ids were saved.
        assertEquals("[]", answer("FindAll", "people", ""));
        answer("Save", "people", "1", "{\"a\":1}");
        answer("Save", "people", "2", "{\"b\":2}");
        assertEquals("[{\"a\":1},{\"b\":2}]", answer("FindAll", "people", ""));
    }

    @Test
    public void deleteRemovesOneAndDeleteAllClearsTables() throws Exception {
        answer("Save", "people", "1", "{\"a\":1}");
        answer("Save", "people", "2", "{\"b\":2}");
        answer("Save", "pets", "1", "{\"c\":3}");
        answer("Delete", "people", "1");
        assertEquals("[{\"b\":2}]", answer("FindAll", "people", ""));
        // DeleteAll takes a JSON array of table names in place of a single table.
        answer("DeleteAll", "[\"people\",\"pets\"]", "");
        assertEquals("[]", answer("FindAll", "people", ""));
        assertEquals("[]", answer("FindAll", "pets", ""));
    }

    @Test
    public void anUnknownActionIsAnError() throws Exception {
        // Unlike FileOpener, this plugin answers ERROR rather than INVALID_ACTION for an action it
        // does not know.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("SQLiteAdapter", "Drop", "people", "").getStatus());
    }
}
