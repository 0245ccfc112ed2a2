/*
 * Gives the catch-up readers a blocking fetch of a whole XML file and a SAX pass over those bytes.
 * Subclasses call get and then parse with their own handler.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the catch-up list readers: fetches an XML file over HTTP and runs a SAX handler over it.
 */
public abstract class XmlServer {
    /**
     * One client serves every reader, so connections are pooled. Each connect or read waits at
     * most 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    protected byte[] get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx reply throws, for example "HTTP 404 <url>", and the body is read whole
            // only on success. The try closes the response either way.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().bytes();
        }
    }

    protected void parse(byte[] xml, DefaultHandler handler) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), handler);
    }
}
