/*
 * Feeds XML strings through XmlParser and checks the ServerInfo values it yields for the "version"
 * and "funtv" formats, and the null result for any other format. The parse helper writes the
 * string as UTF-8 to a file in the temporary folder and opens it as a stream. It does this because
 * withSource takes a stream plus a format name. It then returns parse().getValue(). In "version"
 * the data record's children fill one ServerInfo; in "funtv" each apps element becomes one list
 * entry.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.ServerInfo;

/** XmlParser reads the server's version XML ("version") and an app list XML ("funtv") into ServerInfo. */
public class XmlParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Object parse(String xml, String format) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // The TemporaryFolder rule deletes the file after each test; the stream is left to it.
        return new XmlParser() {
        }.withSource(new FileInputStream(file), format).parse().getValue();
    }

    @Test
    public void versionXmlGivesTheLastDataRecord() throws Exception {
        // Values stay strings, so versionCode comes back as "41", not a number.
        ServerInfo info = (ServerInfo) parse("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>"
                + "<data><versionCode>41</versionCode><versionName>4.1</versionName><url>http://127.0.0.1/a.apk</url></data>"
                + "</root>", "version");
        assertEquals("41", info.getVersionCode());
        assertEquals("4.1", info.getVersionName());
        assertEquals("http://127.0.0.1/a.apk", info.getUrl());
    }

    @Test
    public void appListXmlGivesOneRecordPerAppsElement() throws Exception {
        List<?> apps = (List<?>) parse("<list>\n"
                + "<apps><apkname>com.a.tv</apkname><appname>A TV</appname><versionCode>3</versionCode>"
                + "<rank>1</rank><versionName>1.3</versionName><url>http://127.0.0.1/a.apk</url></apps>\n"
                + "<apps><apkname>com.b.tv</apkname><appname>B &amp; TV</appname><versionCode>7</versionCode></apps>\n"
                + "</list>", "funtv");
        assertEquals(2, apps.size());
        ServerInfo a = (ServerInfo) apps.get(0);
        assertEquals("com.a.tv", a.getApkName());
        assertEquals("A TV", a.getAppName());
        assertEquals("1", a.getRank());
        assertEquals("1.3", a.getVersionName());
        ServerInfo b = (ServerInfo) apps.get(1);
        assertEquals("B & TV", b.getAppName());
        assertEquals("7", b.getVersionCode());
        assertNull(b.getUrl());
    }

    @Test
    public void unknownFormatGivesNoResult() throws Exception {
        // For an unknown format parse() itself is null, which is why getValue is not called here
        // as the helper does.
        assertNull(new XmlParser() {
        }.withSource(new java.io.ByteArrayInputStream(new byte[0]), "other").parse());
    }
}
