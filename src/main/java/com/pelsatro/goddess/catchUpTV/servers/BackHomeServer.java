package com.pelsatro.goddess.catchUpTV.servers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import bean.BackHomeBean;

/**
 * Reads the back-home list, an XML file of the catch-up channels:
 * {@code <backhome><item number="1" name="..." type="1" url="<for-show list url>"/>...</backhome>}.
 * Blocking: callers run it off the main thread.
 */
public class BackHomeServer extends XmlServer {

    public List getBackHomeList(String url) throws Exception {
        final List<BackHomeBean> homes = new ArrayList<>();
        parse(get(url), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("item".equals(qName)) {
                    BackHomeBean home = new BackHomeBean();
                    home.setNumber(Integer.parseInt(attributes.getValue("number")));
                    home.setName(attributes.getValue("name"));
                    home.setType(attributes.getValue("type"));
                    home.setUrl(attributes.getValue("url"));
                    homes.add(home);
                }
            }
        });
        return homes;
    }
}
