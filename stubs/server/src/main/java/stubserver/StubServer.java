package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the product's own servers (publish, channel/analysis, crash report, hardgame, the channel
 * SDK server and the aggregator's report URL): all of them on one loopback port, with state in memory.
 * Run alone: {@code java -cp stubs/server/target/classes stubserver.StubServer [port]} (default 18080).
 */
public final class StubServer {

    private final HttpServer server;
    final Store store = new Store();

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the loopback address; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http);
        Routes routes = new Routes(http, stub.store);
        PublishRoutes.register(routes);
        HardgameRoutes.register(routes, stub.store);
        SdkRoutes.register(routes, stub.store, stub.url());
        UserRoutes.register(routes, stub.store);
        PayRoutes.register(routes, stub.store, stub.url());
        PlatformRoutes.register(routes, stub.store);
        ReportRoutes.register(routes, stub.store);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. {@code http://127.0.0.1:18080}, with no trailing slash. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + port();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server on " + stub.url());
    }
}
