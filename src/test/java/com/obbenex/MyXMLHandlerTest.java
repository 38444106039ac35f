/*
 * Parses one hand-written feed page through the JDK SAX parser into MyXMLHandler and checks each
 * recorded field.
 */
package com.obbenex;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MyXMLHandlerTest {

	@Test
	public void citaStranuFeeda() throws Exception {
		// The page holds traps: a feed-level title, a related link before the alternate one, a
		// media:title, and two thumbnails. The second entry carries only an id.
		String strana = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
				+ "<title>Uploads</title><openSearch:totalResults>87</openSearch:totalResults>"
				+ "<entry><title>Prvi</title>"
				+ "<link rel='related' href='http://x/related'/>"
				+ "<link rel='alternate' type='text/html' href='http://x/watch?v=a1&amp;f=1'/>"
				+ "<media:group><media:title>Drugo ime</media:title>"
				+ "<media:thumbnail url='http://x/a1/default.jpg'/>"
				+ "<media:thumbnail url='http://x/a1/hq.jpg'/>"
				+ "<yt:duration seconds='125'/><yt:videoid>a1</yt:videoid></media:group></entry>"
				+ "<entry><title>Drugi</title><media:group><yt:videoid>b2</yt:videoid>"
				+ "</media:group></entry></feed>";
		MyXMLHandler h = new MyXMLHandler();
		// The default factory is not namespace-aware, so qNames keep prefixes such as
		// "yt:videoid", which the handler compares against.
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xr.setContentHandler(h);
		xr.parse(new InputSource(new StringReader(strana)));

		assertEquals(87, h.brojKlipovaUkupno);
		assertEquals(2, h.klipovi.size());
		Video v = h.klipovi.get(0);
		assertEquals("a1", v.id);
		assertEquals("Prvi", v.name);
		assertEquals("http://x/a1/default.jpg", v.thumb);
		assertEquals("125", v.duration);
		// The &amp; in the attribute arrives decoded as &.
		assertEquals("http://x/watch?v=a1&f=1", v.link);
		// An entry missing fields is still added; its other fields stay null.
		assertEquals("b2", h.klipovi.get(1).id);
	}
}
