// Stand-in for the content host (content-host.example), which this project can't have: a small
// HTTPS server on 127.0.0.1:443 serving the recipe JSON and the thumbnails from the files beside
// it. The JVM settings jdk.net.hosts.file (./hosts) and javax.net.ssl.trustStore (the certificate
// made by the build) point the app's URLs at it. Tests and the start class run it in-process.
package com.solverex.chocolatecakerecipe;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentHost {

    private static final String FILES = "stubs/contenthost/";
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static HttpsServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/stub.jks")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // get_recipe.php?id=N&site=S answers with the file S/N.json
        server.createContext("/apputils/recipes/get_recipe.php", exchange -> {
            Matcher query = Pattern.compile("id=(\\d+)&site=(\\w+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            send(exchange, query.matches() ? Paths.get(FILES, query.group(2), query.group(1) + ".json") : null);
        });
        server.createContext("/appcontent/recipes/allrecipes/thumbs/", exchange ->
                send(exchange, Paths.get(FILES, "thumbs").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName())));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, Path file) throws IOException {
        if (file != null && Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
