/*
 * SAX handler that turns an XML list of apps into ServerInfo objects. startDocument creates the
 * list, and each "apps" element start creates a new ServerInfo. characters collects text for six
 * known child tags into textBuffer. endElement copies that text into the matching setter, and when
 * "apps" closes it adds the object to the list. The buffer and current tag are shared across
 * callbacks and reset at each element end, so getApps should be read after parsing finishes.
 */
package app.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import server.ServerInfo;

public class AppListHandler extends DefaultHandler {
    /**
     * Created in startDocument, so it is null until a parse begins. It holds one ServerInfo per
     * closed "apps" element, in document order.
     */
    public List apps;
    public ServerInfo currentApp;
    public StringBuilder textBuffer = new StringBuilder();

    public String currentTag = null;
    public String pendingText = null;

    public int depth = 0;
    public int itemCount = 0;

    public List getApps() {
        return this.apps;
    }

    /**
     * @param app the currentApp to set
     */
    public void setCurrentApp(ServerInfo app) {
        this.currentApp = app;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        // currentTag is null after any element end, so text between or after elements is dropped.
        if (currentTag == null)
            return;
        if (currentTag.equals("apkname")) {
            textBuffer.append(ch, start, length);
        } else if (currentTag.equals("appname")) {
            textBuffer.append(ch, start, length);
        } else if (currentTag.equals("versionCode")) {
            textBuffer.append(ch, start, length);
        } else if (currentTag.equals("rank")) {
            textBuffer.append(ch, start, length);
        } else if (currentTag.equals("versionName")) {
            textBuffer.append(ch, start, length);
        } else if (currentTag.equals("url")) {
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        textBuffer.setLength(0);
        textBuffer = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Child tags are matched on localName, while the "apps" checks and currentTag use qName;
        // for unprefixed tags both hold the same name.
        if (localName.equals("apkname")) {
            currentApp.setApkName(textBuffer.toString());
        } else if (localName.equals("appname")) {
            currentApp.setAppName(textBuffer.toString());
        } else if (localName.equals("versionCode")) {
            currentApp.setVersionCode(textBuffer.toString());
        } else if (localName.equals("rank")) {
            currentApp.setRank(textBuffer.toString());
        } else if (localName.equals("versionName")) {
            currentApp.setVersionName(textBuffer.toString());
        } else if (localName.equals("url")) {
            currentApp.setUrl(textBuffer.toString());
        }
        // The object is added on close, so all of an "apps" element's fields are set before it
        // enters the list; setCurrentApp here reassigns the same object.
        if (qName.equals("apps")) {
            setCurrentApp(currentApp);
            apps.add(currentApp);
        }
        currentTag = null;
        // Clearing here keeps text from leaking between sibling fields, so
        // "<appname>A</appname><url>u</url>" sets appname to "A" and url to "u".
        textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh list per document means reusing the handler for a second parse discards the
        // first result.
        apps = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, attrs);
        currentTag = qName;
        if (qName.equals("apps")) {
            this.currentApp = new ServerInfo();
        }
    }
}
