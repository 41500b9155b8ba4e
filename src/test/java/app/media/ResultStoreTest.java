/*
 * Checks that ResultStore's saved path list loads back in order and that a later, shorter save
 * leaves none of the earlier entries behind.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultStoreTest {

    @Before
    public void resetStore() {
        // Clearing the singleton makes each test build a fresh store.
        ResultStore.instance = null;
    }

    @Test
    public void savedResultsLoadInOrderAndAShorterSaveReplacesThem() {
        // getInstance runs first so the store is set up before the static save and load use it.
        ResultStore.getInstance(RuntimeEnvironment.getApplication());
        ResultStore.saveResults(new ArrayList<>(Arrays.asList("/a/one.jpg", "/a/two.png", "/a/three.webp")));
        assertEquals(Arrays.asList("/a/one.jpg", "/a/two.png", "/a/three.webp"), ResultStore.loadResults());

        ResultStore.saveResults(new ArrayList<>(Arrays.asList("/b/new.jpg")));
        assertEquals(Arrays.asList("/b/new.jpg"), ResultStore.loadResults());
    }
}
