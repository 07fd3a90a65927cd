/*
 * An XmlElement with no content and an empty attribute list that also keeps the FeedItemWriter it
 * was built with.
 */
package com.mivorio.dev354518.app352418;

import com.xml.writer.node.NodeType;

/**
 * The item's own tag, named by the entry's ITEM value.
 */
final class ItemTagElement extends XmlElement {
    final FeedItemWriter writer;

    ItemTagElement(FeedItemWriter writer, NodeType type, String tag) {
        super(type, null, new String[0], tag);
        this.writer = writer;
    }
}
