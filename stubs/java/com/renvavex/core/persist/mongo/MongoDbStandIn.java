/*
 * Serves the MongoDB protocol from memory; hello and isMaster replies carry a fixed 30-minute
 * session timeout, where real MongoDB reports its configured one.
 */
package com.renvavex.core.persist.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

/**
 * Stand-in for the MongoDB server that the document models (model type 6) keep their records in (carbon-core.properties:
 * mongdb_uri, mongdb_database); no MongoDB server can be had here. It hands on to mongo-java-server's in-memory server
 * and adds what that one lacks for MongoConnector's client: its hello/isMaster answer announces sessions
 * (logicalSessionTimeoutMinutes), so MongoDBGod can start the client session and transaction of its saves and deletes.
 * The documents live as long as the process.
 */
public class MongoDbStandIn extends MemoryBackend {

    @Override
    public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
        Document answer = super.handleCommand(channel, databaseName, command, query);
        if (command.equalsIgnoreCase("hello") || command.equalsIgnoreCase("ismaster")) {
            answer.put("logicalSessionTimeoutMinutes", 30);
        }
        return answer;
    }

    public static MongoServer start(String host, int port) {
        MongoServer server = new MongoServer(new MongoDbStandIn());
        server.bind(host, port);
        return server;
    }

    /**
     * Serves on localhost:27017, where carbon-core.properties points, until the process ends.
     */
    public static void main(String[] args) {
        start("localhost", 27017);
    }
}
