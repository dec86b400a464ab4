/*
 * Checks the static store that maps a picked video's path to its compressed copy. save records the
 * model's source under its path, and getCache and restore look that entry up; an entry whose file
 * no longer exists counts as missing. clear runs first in each test because the store is static.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvador.news.model.ThumbModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class ThumbModelStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ThumbModel video(String path, String source) {
        ThumbModel model = new ThumbModel();
        model.setPath(path);
        model.setSource(source);
        return model;
    }

    @Test
    public void compressedFileIsFoundAgainForThePickedVideo() throws Exception {
        File compressed = folder.newFile("small.mp4");
        ThumbModelStore.clear();
        ThumbModelStore.save(video("/dcim/big.mp4", compressed.getPath()));

        assertEquals(compressed.getPath(), ThumbModelStore.getCache("/dcim/big.mp4").getCachePath());
        // restore takes a model that carries only the path, and the model it returns has the
        // stored compressed file as its source.
        assertEquals(compressed.getPath(), ThumbModelStore.restore(video("/dcim/big.mp4", null)).getSource());

        ThumbModelStore.clear();
        assertNull(ThumbModelStore.getCache("/dcim/big.mp4"));
    }

    @Test
    public void cacheWhoseFileIsGoneCountsAsNone() {
        ThumbModelStore.clear();
        ThumbModelStore.save(video("/dcim/a.mp4", new File(folder.getRoot(), "gone.mp4").getPath()));
        assertNull(ThumbModelStore.getCache("/dcim/a.mp4"));
        assertNull(ThumbModelStore.restore(video("/dcim/a.mp4", null)).getSource());
    }
}
