/*
 * Keeps one lazily created, process-wide MongoClient built from the configured URI, and hands out
 * databases, collections and sessions from it. Collection lookups go through model metadata to
 * find the collection name.
 */
package com.renvavex.core.persist.mongo;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.core.metadata.MetadataFacade;
import com.mongodb.client.ClientSession;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import org.bson.Document;

public final class MongoConnector {
    private static MongoClient client = null;

    public static MongoClient getClient() {
        // The client is built on the first call that finds a non-blank configured URI. Until then
        // this returns null.
        if (client == null && StringHelper.isNotBlank(CarbonConfig.getMongoUri())) {
            client = MongoClients.create(CarbonConfig.getMongoUri());
        }
        return client;
    }

    private static MongoDatabase getDatabase() {
        return getClient().getDatabase(CarbonConfig.getMongoDatabase());
    }

    public static MongoCollection<Document> getCollection(String modelCode) {
        // The collection name comes from the model's source metadata (its host code), not from
        // the model code itself.
        String collection = MetadataFacade.newFacade().getRelation(modelCode).getSource().getCode();
        // Always uses the configured database name, so every model's collection is looked up in
        // that one database.
        return getClient().getDatabase(CarbonConfig.getMongoDatabase()).getCollection(collection);
    }

    private static ClientSession openSession() {
        return getClient().startSession();
    }
}
