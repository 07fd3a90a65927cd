package com.xml.writer.node;

/**
 * Stand-in for the outside XML writer library's node type, which no registry serves: only the
 * two kinds FeedItemWriter uses.
 */
public enum NodeType {
    /** A text node: an element holding character content. */
    CHARACTER,
    /** A tag node. */
    TAG
}
