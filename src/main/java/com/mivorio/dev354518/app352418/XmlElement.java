/*
 * All four fields are final and set once by the constructor, which keeps the attributes array as
 * passed rather than copying it.
 */
package com.mivorio.dev354518.app352418;

import com.xml.writer.node.NodeType;

/**
 * One node FeedItemWriter lists: its type, text content, attributes (name, value pairs) and tag.
 */
class XmlElement {
    final NodeType type;
    final String content;
    final String[] attributes;
    final String tag;

    XmlElement(NodeType type, String content, String[] attributes, String tag) {
        this.type = type;
        this.content = content;
        this.attributes = attributes;
        this.tag = tag;
    }
}
