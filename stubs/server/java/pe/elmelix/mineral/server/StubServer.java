/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. This starts it: HTTPS on loopback, serving the app's actions from an in-memory
 * store seeded from stubs/server/data.
 */
package pe.elmelix.mineral.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * System properties: stub.port (default 443), stub.dir (default "stubs/server", holding data/ and
 * tls/server.p12). The app reaches it as services.example once the JVM maps that name to
 * 127.0.0.1 (-Djdk.net.hosts.file=stubs/server/tls/hosts) and trusts its certificate
 * (-Djavax.net.ssl.trustStore=stubs/server/tls/truststore.p12, password changeit).
 */
public final class StubServer {

    /** The areas of actions served; a new area is one more entry here. */
    static List<Routes> areas() {
        return Arrays.asList(
                new SessionRoutes(),
                new PrecintosRoutes(),
                new RecojoRoutes(),
                new ActaRoutes(),
                new RumasRoutes(),
                new RecepcionRoutes(),
                new PesosRoutes(),
                new EmbarqueRoutes(),
                new LotesRoutes());
    }

    private static StubServer running;

    public final Store store;
    public final Auth auth = new Auth();
    public final Router router;
    public final int port;
    private final HttpsServer http;

    private StubServer(Path dir, int port) throws Exception {
        this.port = port;
        store = new Store(dir.resolve("data"));
        router = new Router(auth, store);
        for (Routes area : areas()) {
            area.register(router, store);
        }

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("tls").resolve("server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("services.example"), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", router);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per class loader; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Paths.get(System.getProperty("stub.dir", "stubs/server")),
                        Integer.getInteger("stub.port", 443));
            } catch (Exception e) {
                throw new IllegalStateException("No se pudo iniciar el servidor", e);
            }
        }
        return running;
    }

    /** Reloads the store from the seed files. */
    public void reset() {
        router.log.clear();
        store.reload();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("Servidor en https://127.0.0.1:" + s.port + "/");
        Thread.currentThread().join();
    }
}
