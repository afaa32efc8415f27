/*
 * SAX handler that turns a filelist XML document into FileEntry objects and one para_version
 * string. startElement records the current tag, clears the text buffer and opens a new entry for
 * each file element. characters copies the buffered text into the entry field named by the tag,
 * and endElement clears the tag and adds the finished entry to the list. The list is created in
 * startDocument, so getEntries returns null until a parse has begun.
 */
package com.huawei.wings.ota.base.network;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilelistHandler extends DefaultHandler {
    private String currentTag;
    private FileEntry currentEntry;
    private final StringBuilder text = new StringBuilder();

    private List<FileEntry> entries;
    private String paraVersion;

    public List<FileEntry> getEntries() {
        return entries;
    }

    public String getParaVersion() {
        return paraVersion;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // An element's text may come in several pieces; each sets the field to the text so far.
        String value = text.append(ch, start, length).toString();
        // Tags not listed here, including file itself, leave every field untouched.
        if (currentTag.equals("spath")) {
            currentEntry.setSourcePath(value);
        } else if (currentTag.equals("dpath")) {
            currentEntry.setDestPath(value);
        } else if (currentTag.equals("operation")) {
            currentEntry.setOperation(value);
        } else if (currentTag.equals("md5")) {
            currentEntry.setMd5(value);
        } else if (currentTag.equals("size")) {
            // The text is parsed as it arrives, so whitespace or non-digits inside size throw
            // NumberFormatException out of the whole parse.
            currentEntry.setSize(Integer.parseInt(value));
        } else if (currentTag.equals("para_version")) {
            paraVersion = value;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the tag makes the whitespace between elements fall through every branch of
        // characters.
        currentTag = "";
        if (qName.equals("file")) {
            entries.add(currentEntry);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        entries = new ArrayList<FileEntry>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = qName;
        text.setLength(0);
        if (qName.equals("file")) {
            currentEntry = new FileEntry();
        }
    }
}
