/*
 * Declares what a write target supplies: its document, its collection name and its JSON form.
 */
package com.renvavex.core.persist.mongo.target;

import org.bson.Document;

public interface CollectionTarget {
    Document toDocument();
    String getCollectionName();
    String toJson();
}
