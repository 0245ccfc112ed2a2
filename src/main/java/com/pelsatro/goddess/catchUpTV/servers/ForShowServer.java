/*
 * Builds a channel's recorded days from its for-show XML. The fetched bytes go through a SAX
 * handler that opens a BackDateBean at each date element and appends each program element to it,
 * and the days come back in document order.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import bean.BackDateBean;
import bean.ProgramItem;

/**
 * Reads a channel's for-show list, an XML file of its recorded days:
 * {@code <forshow><date name="yyyy-MM-dd"><program time="HH:mm" name="..." channel="..." filmid="p2p://..."/>
 * ...</date>...</forshow>}. Blocking: callers run it off the main thread.
 */
public class ForShowServer extends XmlServer {

    public List getForShowList(String url) throws Exception {
        final List<BackDateBean> dates = new ArrayList<>();
        parse(get(url), new DefaultHandler() {
            // This is the day currently being filled. No endElement is handled, so a program after
            // a closing date tag still joins the last day opened.
            private BackDateBean day;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("date".equals(qName)) {
                    day = new BackDateBean();
                    day.setDate(attributes.getValue("name"));
                    day.setPrograms(new ArrayList<ProgramItem>());
                    dates.add(day);
                } else if ("program".equals(qName) && day != null) {
                    ProgramItem item = new ProgramItem();
                    item.setTime(attributes.getValue("time"));
                    item.setName(attributes.getValue("name"));
                    item.setChannelName(attributes.getValue("channel"));
                    item.setFilmId(attributes.getValue("filmid"));
                    day.getPrograms().add(item);
                }
            }
        });
        return dates;
    }
}
