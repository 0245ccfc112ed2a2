/*
 * Base class that parses XML from a stream into a Result, choosing the handler by a format string.
 * Callers set the stream and format with withSource and then call parse. parse sends "version" to
 * VersionHandler and "funtv" to AppListHandler, closes the stream, and wraps the handler's output
 * in Result. The SAX factory belongs to the instance and is configured once at construction.
 */
package app.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import server.ServerInfo;

/**
 * 用于解析XML的基类;根据不同格式加载不同结构的解析对象;
 *
 */
public abstract class XmlParser {
    /**
     * One factory per parser instance; each parse call still builds a new SAXParser from it.
     */
    public SAXParserFactory parserFactory = SAXParserFactory.newInstance();

    {
        // 关闭外部实体解析,解析器不支持时忽略
        // The handlers read element names from localName, which only a namespace-aware parser fills.
        parserFactory.setNamespaceAware(true);
        try {
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException ignored) {
        }
    }

    /**
     * Read and closed by parseAppList or parseVersion, so a stream can be parsed only once.
     */
    public InputStream input;
    /**
     * 数据格式,决定使用哪种解析对象;
     */
    public String format;

    /**
     * 将流和对应的数据格式放置到解析器中;
     *
     * @param input  输入流
     * @param format 对应的数据格式
     * @return 解析器本身;
     */
    public XmlParser withSource(InputStream input, String format) {
        this.input = input;
        this.format = format;
        return this;
    }

    public Result parse() throws IOException,
            ParserConfigurationException, SAXException {
        // Comparing the constant with format avoids a NullPointerException when withSource was
        // never called or format is null.
        if ("version".equals(format))
            return parseVersion();
        if ("funtv".equals(format))
            return parseAppList();
        // An unknown format returns null without reading or closing the stream.
        return null;
    }

    public final Result parseAppList() throws IOException, ParserConfigurationException, SAXException {
        AppListHandler handler = new AppListHandler();
        SAXParser parser = parserFactory.newSAXParser();
        try {
            parser.parse(input, handler);
        } finally {
            // The stream is closed whether or not the parse succeeds.
            input.close();
        }
        // getApps is read only after parsing has returned, when every "apps" element has been
        // added.
        List appList = handler.getApps();
        return new Result(appList);
    }

    public final Result parseVersion() throws IOException, ParserConfigurationException, SAXException {
        VersionHandler handler = new VersionHandler();
        SAXParser parser = parserFactory.newSAXParser();
        try {
            parser.parse(input, handler);
        } finally {
            input.close();
        }
        // Result holds a single ServerInfo here, or null if no "data" element was seen.
        ServerInfo app = handler.getCurrentApp();
        return new Result(app);
    }

    /**
     * XML数据解析的返回结果;
     */
    public static class Result {
        /**
         * Holds either a List from parseAppList or a ServerInfo from parseVersion; callers cast
         * according to the format they passed.
         */
        public Object value;

        public Result(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
