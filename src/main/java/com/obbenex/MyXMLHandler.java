/*
 * Collects clips from a SAX parse of an Atom feed. startElement opens a Video at each entry and
 * fills the fields that come from attributes, characters buffers text, and endElement stores the
 * text fields and adds the finished clip to klipovi.
 */
package com.obbenex;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// cita Atom feed (v=2) sa klipovima; parser nije namespace-aware, pa ime stize u qName sa prefiksom
public class MyXMLHandler extends DefaultHandler {
	int brojKlipovaUkupno = 0;
	ArrayList<Video> klipovi = new ArrayList<Video>();
	Video trenutni;
	StringBuilder tekst = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clearing here means that at endElement the buffer holds only the text since the last
		// opening tag, so leaf elements such as yt:videoid read exactly their own text.
		tekst.setLength(0);
		if (qName.equals("entry")) {
			trenutni = new Video();
		} else if (trenutni != null) {
			// Only an entry's first thumbnail is kept; later sizes listed after it are skipped.
			if (qName.equals("media:thumbnail") && trenutni.thumb == null)
				trenutni.thumb = attributes.getValue("url");
			else if (qName.equals("yt:duration"))
				trenutni.duration = attributes.getValue("seconds");
			else if (qName.equals("link")
					&& "alternate".equals(attributes.getValue("rel")))
				trenutni.link = attributes.getValue("href");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("openSearch:totalResults")) {
			// This is read whether or not an entry is open, because it sits outside entries; text
			// that is not a number throws NumberFormatException.
			brojKlipovaUkupno = Integer.parseInt(tekst.toString().trim());
		} else if (trenutni != null) {
			if (qName.equals("entry")) {
				klipovi.add(trenutni);
				// With trenutni null, elements between entries, such as the feed's own title, are
				// not recorded.
				trenutni = null;
			} else if (qName.equals("yt:videoid"))
				trenutni.id = tekst.toString().trim();
			else if (qName.equals("title"))
				trenutni.name = tekst.toString().trim();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		tekst.append(ch, start, length);
	}
}
