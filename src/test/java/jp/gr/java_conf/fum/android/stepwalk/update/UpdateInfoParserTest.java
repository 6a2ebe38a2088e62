/*
 * Checks UpdateInfoParser on a small XML document given as UTF-8 bytes, reading the parsed list
 * straight from its items field.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.gr.java_conf.fum.android.stepwalk.beans.UpdateInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateInfoParserTest {

    @Test
    public void anEmptyFieldAndTextAfterTheLastItemAreNotRead() {
        // The ver element is empty and the second update sits outside any info, so one item
        // results. Its ver is null and its one update comes from inside the info.
        final String xml = "<infos>\n  <info>\n    <ver></ver>\n    <update>a</update>\n  </info>\n"
                + "  <update>b</update>\n</infos>";
        final UpdateInfoParser parser = new UpdateInfoParser(null,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, parser.items.size());
        final UpdateInfo info = (UpdateInfo) parser.items.get(0);
        assertNull(info.getVer());
        assertEquals(1, info.getUpdates().size());
    }
}
