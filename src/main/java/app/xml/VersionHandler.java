/*
 * SAX handler that reads a single version record into one ServerInfo. A "data" element start
 * creates the object, and text inside versionCode, versionName or url elements is gathered in
 * textBuffer. Each element end copies the buffer into the matching setter and clears it. If the
 * document has several "data" elements, getCurrentApp returns the last one created; if it has
 * none, it returns null.
 */
package app.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import server.ServerInfo;

public class VersionHandler extends DefaultHandler {
	public ServerInfo currentApp;
	public StringBuilder textBuffer = new StringBuilder();

	public String currentTag = null;
	public String lastText = null;

	public int depth = 0;
	public int counter = 0;

	public ServerInfo getCurrentApp() {
		return this.currentApp;
	}

	/**
	 * @param app
	 *            the currentApp to set
	 */
	public void setCurrentApp(ServerInfo app) {
		this.currentApp = app;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
            throws SAXException {
		super.characters(ch, start, length);

        // Only the three version tags collect text; text in any other element, or after an element
        // has closed, is ignored.
        if (currentTag == null)	return;
        if (currentTag.equals("versionCode")) {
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
        if (localName.equals("versionCode")) {
            currentApp.setVersionCode(textBuffer.toString());
        } else if (localName.equals("versionName")) {
            currentApp.setVersionName(textBuffer.toString());
        } else if (localName.equals("url")) {
            currentApp.setUrl(textBuffer.toString());
        }
        // setCurrentApp with its own field changes nothing; the record is already in currentApp
        // once "data" closes.
        if (qName.equals("data")) {
            setCurrentApp(currentApp);
		}
		currentTag = null;
		textBuffer.setLength(0);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
                             Attributes attrs) throws SAXException {
		super.startElement(uri, localName, qName, attrs);
		currentTag = qName;
		// Each "data" start replaces currentApp, discarding any earlier record.
		if (qName.equals("data")) {
			this.currentApp = new ServerInfo();
		}
	}

}
