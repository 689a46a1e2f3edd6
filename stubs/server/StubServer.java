// Stand-in for the SDK's servers (check-payment, order, YSDK extra-info and analysis report; none
// can be had here). One HTTPS server on 443 and one HTTP server on 80, both on 127.0.0.1, record each
// request and answer {"ret": …, "content": …} as the SDK reads it. The host names reach them through
// the hosts file that the build gives the JVM; HTTPS uses the keystore the build makes, which is also
// the trust store (-Djavax.net.ssl.trustStore).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    public static final String CHECK_PAYMENT = "/v1/PaymentManager/ystaticSwitch";
    public static final String ORDER = "/v1/ysdk/order";
    public static final String EXTRA_INFO = "/v1/ysdk/extraInfo";
    public static final String ANALYSIS_REPORT = "/api/analysisReport";
    /** The extra-info answer: ret 1 would finish an order unpaid, so it is not the default. */
    private static final int EXTRA_INFO_DEFAULT_RET = 0;

    public static class Request {
        public final String host;
        public final String path;
        public final String contentType;
        public final String body;

        Request(String host, String path, String contentType, String body) {
            this.host = host;
            this.path = path;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> rets = new ConcurrentHashMap<>();
    private static final Map<String, Map.Entry<Integer, String>> fixed = new ConcurrentHashMap<>();
    private static volatile String cashierUrl = "";
    private static boolean started;

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (started) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", StubServer::handle);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", StubServer::handle);
        http.start();
        started = true;
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestHeaders().getFirst("Host"), path,
                exchange.getRequestHeaders().getFirst("Content-Type"), body));
        int status = 200;
        String answer;
        try {
            if (fixed.containsKey(path)) {
                status = fixed.get(path).getKey();
                answer = fixed.get(path).getValue();
            } else {
                answer = answer(path, body);
                if (answer == null) {
                    status = 404;
                    answer = "not found";
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = "bad request: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, String body) throws JSONException {
        JSONObject answer = new JSONObject();
        switch (path) {
            case CHECK_PAYMENT: {
                int ret = rets.getOrDefault(path, 1);
                answer.put("ret", ret);
                answer.put("content", ret == 1 ? new JSONObject().put("url", cashierUrl) : "payment switch refused");
                break;
            }
            case ORDER: {
                int ret = rets.getOrDefault(path, 1);
                answer.put("ret", ret);
                if (ret == 1) {
                    JSONObject order = new JSONObject(body).getJSONObject("order");
                    String alipayInfo = "out_trade_no=" + order.getString("out_trade_no")
                            + "&total_fee=" + order.getString("total_charge")
                            + "&subject=" + order.getString("product_name");
                    answer.put("content", new JSONObject().put("alipay_info", alipayInfo).toString());
                } else {
                    answer.put("content", "order refused");
                }
                break;
            }
            case EXTRA_INFO:
                answer.put("ret", rets.getOrDefault(path, EXTRA_INFO_DEFAULT_RET));
                answer.put("content", "extra info recorded");
                break;
            case ANALYSIS_REPORT:
                answer.put("ret", rets.getOrDefault(path, 1));
                answer.put("content", "report recorded");
                break;
            default:
                return null;
        }
        return answer.toString();
    }

    public static List<Request> requests() {
        return requests;
    }

    /** The last request to the path, or null. */
    public static Request last(String path) {
        Request found = null;
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    /** The url the check-payment answer carries: empty for the YSDK route, else the cashier page. */
    public static void setCashierUrl(String url) {
        cashierUrl = url;
    }

    /** A test's own call: the ret that the path answers from now on. */
    public static void setRet(String path, int ret) {
        rets.put(path, ret);
    }

    /** A test's own call: the path answers HTTP 500 from now on. */
    public static void fail(String path) {
        setAnswer(path, 500, "server error");
    }

    /** A test's own call: the path answers this status and body from now on. */
    public static void setAnswer(String path, int status, String body) {
        fixed.put(path, Map.entry(status, body));
    }

    /** Forget the requests and every answer set. */
    public static void reset() {
        requests.clear();
        rets.clear();
        fixed.clear();
        cashierUrl = "";
    }
}
