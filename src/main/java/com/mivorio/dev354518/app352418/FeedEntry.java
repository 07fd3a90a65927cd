/*
 * Holds one item's fields in an insertion-ordered map and turns some of them into XmlElement
 * entries for FeedItemWriter. Each add method appends only when its key is present, so absent
 * values produce no element.
 */
package com.mivorio.dev354518.app352418;

import com.xml.writer.node.NodeType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One feed item's values, keyed as FeedItemWriter reads them (title, guid, link, description,
 * content, pubdate, updated, encoded) plus summary, author, thumb and media_link.
 */
final class FeedEntry {
    /**
     * LinkedHashMap keeps fields in the order the parser put them; the map is handed out live, so
     * callers fill and read it directly.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    Map<String, String> getValues() {
        return values;
    }

    void addCommonElements(ArrayList elements) {
        // The author element is added only when the item had an author or creator value.
        String author = values.get("author");
        if (author != null) {
            FeedItemWriter.addTextElement(elements, "author", author);
        }
    }

    void addEnclosureElements(ArrayList elements) {
        String link = values.get("media_link");
        if (link != null) {
            // Built from the same media_link as addMediaElements, so an item given both gets an
            // enclosure and a media:content with one URL.
            elements.add(new XmlElement(NodeType.TAG, null, new String[]{"url", link}, "enclosure"));
        }
    }

    /**
     * media:content for the media_link and, with withThumbnail, media:thumbnail for the thumb.
     * The values are stored as read, so raw changes nothing here.
     */
    void addMediaElements(ArrayList elements, boolean withThumbnail, boolean raw) {
        String link = values.get("media_link");
        if (link != null) {
            elements.add(new XmlElement(NodeType.TAG, null, new String[]{"url", link}, "media:content"));
        }
        String thumb = values.get("thumb");
        // The thumbnail needs both the flag and a value, while media:content is added whenever
        // media_link exists, whatever withThumbnail says.
        if (withThumbnail && thumb != null) {
            elements.add(new XmlElement(NodeType.TAG, null, new String[]{"url", thumb}, "media:thumbnail"));
        }
    }
}
