/*
 * A SAX handler that builds Image objects from an XML listing and collects them on a
 * VodRequestHelper. startElement records the current element name, opens a VodRequestHelper on
 * info, and opens a new Image on file, taking the file name from that element's first attribute.
 * characters fills the open Image from url and img text and keeps time text for later. endElement
 * completes each file into the images list and hands the list to the helper when info closes. All
 * of this state lives in fields shared across the callbacks of one parse.
 */
package app.data;

import com.pelsatro.goddess.live.bean.Image;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import request.VodRequestHelper;

public class ImageListXmlParser extends DefaultHandler {

    /**
     * Reset to null in endElement, so whitespace text between elements is ignored.
     */
    public String currentElement = null;
    public List images;
    public Image image;
    public VodRequestHelper infoBean;
    public String fileName = null;//文件名称
    public String time = null;
    public String baseUrl;

    public ImageListXmlParser(String baseUrl){
        this.baseUrl = baseUrl;

    }

    /**
     * Returns null until an info element has started.
     */
    public VodRequestHelper getInfo(){
        return infoBean;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        if(currentElement == null) return;
        if("time".equals(currentElement)){
            String value = new String(ch, start, length);
            if (image!=null){
                time = value;
            }
        }
        else if (currentElement.equals("img")){
            String value = new String(ch, start, length);
            image.setImage(value);
        }
        else if (currentElement.equals("url")){
            String value = new String(ch, start, length);
            if (image!=null){
                image.setUrl(value);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    //解析元素
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if("info".equals(qName)){
            infoBean.setImages(images);
        }
        if (qName.equals("file")){
            // time and fileName are applied only here, when the file element closes, after its
            // child text has been read.
            image.setTime(time);
            image.setName(fileName);
            images.add(image);
        }
        currentElement=null;
    }

    //开始解析
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list for each document, so images from an earlier parse are not carried over.
        images = new ArrayList();
    }

    //开始解析元素
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentElement = qName;
        if ("info".equals(qName)) {
            infoBean = new VodRequestHelper();
        }
        //广告
        qName.equals("ad");
        if (qName.equals("file")) {
            image = new Image();
            fileName = attributes.getValue(0);
        }
    }
}
