/*
 * Turns one FeedEntry's value map into XML element objects appended to the caller's list. Known
 * keys become character elements in a fixed order: title, guid, link, description, content,
 * pubdate, updated and encoded, with null values skipped. An ITEM value becomes a tag element. The
 * entry then appends its common elements, followed by either enclosure or media elements.
 */
package com.mivorio.dev354518.app352418;

import com.xml.writer.node.NodeType;

import java.util.ArrayList;
import java.util.Map;

public final class FeedItemWriter {
    /**
     * Each text element gets an empty attribute array, with the tag name passed last.
     */
    public static void addTextElement(ArrayList elements, String tag, String content) {
        elements.add(new XmlElement(NodeType.CHARACTER, content, new String[0], tag));
    }

    public final void addFeedItemElements(ArrayList elements, FeedEntry entry, boolean includeMrss, boolean includeEnclosure, boolean raw) {
        Map<String, String> data = entry.getValues();
        String val = data.get("title");
        if (val != null) {
            addTextElement(elements, "title", val);
        }
        val = data.get("guid");
        if (val != null) {
            addTextElement(elements, "guid", val);
        }
        val = data.get("link");
        if (val != null) {
            addTextElement(elements, "link", val);
        }
        val = data.get("description");
        if (val != null) {
            addTextElement(elements, "description", val);
        }
        val = data.get("content");
        if (val != null) {
            addTextElement(elements, "content", val);
        }
        val = data.get("pubdate");
        if (val != null) {
            addTextElement(elements, "pubdate", val);
        }
        val = data.get("updated");
        if (val != null) {
            addTextElement(elements, "updated", val);
        }
        val = data.get("encoded");
        if (val != null) {
            addTextElement(elements, "encoded", val);
        }
        val = data.get("ITEM");
        if (val != null) {
            elements.add(new ItemTagElement(this, NodeType.TAG, val));
        }
        entry.addCommonElements(elements);
        // Enclosure takes precedence, so with both flags set only enclosure elements are added.
        // Inside the else branch includeEnclosure is false, so the second argument there is always
        // true.
        if (includeEnclosure) {
            entry.addEnclosureElements(elements);
        } else if (includeMrss) {
            entry.addMediaElements(elements, !includeEnclosure, raw);
        }
    }
}
