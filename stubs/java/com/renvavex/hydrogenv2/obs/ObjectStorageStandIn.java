package com.renvavex.hydrogenv2.obs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;

/**
 * Stand-in for the object storage service (OBS) that the zero-code deploy handler puts its jar into through
 * esdk-obs-java's ObsClient (the cloud service can't be reached here). It is a small HTTP server of the program on
 * 127.0.0.1: on the port of hydrocarbon.develop.obs-endpoint when that setting names this machine (for instance
 * http://localhost:9000), so a run points the handler at it; else on a free port (see getEndpoint), at which a test
 * points the setting. The client addresses an
 * object by path (PUT /bucket/key) when the endpoint is an address; the stand-in keeps what is put in the process and
 * hands it back on GET /bucket/key.
 */
@Component
public class ObjectStorageStandIn {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private final HttpServer server;

    public ObjectStorageStandIn(@Value("${hydrocarbon.develop.obs-endpoint:}") String endpoint) throws IOException {
        URI address = endpoint.isEmpty() ? null : URI.create(endpoint);
        int port = address != null && address.getPort() > 0 && InetAddress.getByName(address.getHost()).isLoopbackAddress()
                ? address.getPort() : 0;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint the object storage client is pointed at. */
    public String getEndpoint() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Requests are never signature-checked here, unlike the real OBS, which answers 403 to a
     * wrongly signed one.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] object = in.readAllBytes();
                objects.put(path, object);
                exchange.getResponseHeaders().set("ETag", "\"" + DigestUtils.md5DigestAsHex(object) + "\"");
            }
        } else if (objects.containsKey(path)) {
            body = objects.get(path);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @PreDestroy
    public void stop() {
        server.stop(0);
    }
}
