// Stand-in for the app's exam web service (exams-service.example, quizhost.example): HTTPS on
// 127.0.0.1:443, each answer computed from /examservice/exams.json (keys: the models' field names).
package examservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.*;

public final class ExamServiceServer {
    private static final String BASE = "/loco-api-master/";
    private static boolean started;

    /** Starts the server once per JVM; a port 443 already bound counts as running. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            JSONObject data;
            try (InputStream in = ExamServiceServer.class.getResourceAsStream("/examservice/exams.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            SSLContext ssl = sslContext();
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            } catch (BindException e) {
                started = true;
                return;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", exchange -> handle(exchange, data));
            // Started from a daemon thread, so its dispatcher thread is a daemon too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("exam service stand-in not started", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Exam service stand-in on https://127.0.0.1:443" + BASE);
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pw = System.getProperty("examService.password", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("examService.keyStore", "target/tls/server.p12"))) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, pw);
        // Under Robolectric the JDK's own TLS server fails; Conscrypt's works.
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** Paths under BASE: "exams", "free-questions/<slug>", "paid-questions/<slug>". */
    private static void handle(HttpExchange exchange, JSONObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rest = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
        int slash = rest.indexOf('/');
        String kind = slash < 0 ? rest : rest.substring(0, slash);
        boolean free = kind.equals("free-questions");
        int status = 200;
        String body = null;
        try {
            JSONObject exam = slash < 0 ? null : find(data, rest.substring(slash + 1));
            if (rest.equals("exams")) {
                body = catalogue(data).toString();
            } else if (exam == null || !free && !kind.equals("paid-questions")) {
                status = 404;
            } else if (!free && exchange.getRequestHeaders().getFirst("PaidToken") == null) {
                status = 403;
            } else {
                body = new JSONObject().put("exam", exam(exam, free)).toString();
            }
        } catch (JSONException e) {
            status = 500;
        }
        byte[] bytes = (body != null ? body : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject find(JSONObject data, String slug) throws JSONException {
        JSONArray exams = data.getJSONArray("exams");
        for (int i = 0; i < exams.length(); i++) {
            JSONObject exam = exams.getJSONObject(i);
            if (exam.getString("slug").equals(slug)) {
                return exam;
            }
        }
        return null;
    }

    /** Each category lists its exams; its updated_at is the latest of theirs. */
    private static JSONObject catalogue(JSONObject data) throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray source = data.getJSONArray("categories");
        for (int i = 0; i < source.length(); i++) {
            JSONObject category = source.getJSONObject(i);
            JSONArray slugs = category.getJSONArray("exams");
            JSONArray exams = new JSONArray();
            String updated = "";
            for (int k = 0; k < slugs.length(); k++) {
                JSONObject exam = find(data, slugs.getString(k));
                String time = exam.getString("updated_at");
                if (time.compareTo(updated) > 0) {
                    updated = time;
                }
                exams.put(new JSONObject().put("name", exam.getString("name")).put("slug", slugs.getString(k))
                        .put("play_id", "exam." + slugs.getString(k)).put("updated_at", time));
            }
            categories.put(new JSONObject().put("name", category.getString("name"))
                    .put("updated_at", updated).put("exams", exams));
        }
        return new JSONObject().put("categories", categories);
    }

    /** Questions numbered from 1 across the sections; free: the first free_questions. */
    private static JSONObject exam(JSONObject exam, boolean freeOnly) throws JSONException {
        int limit = freeOnly ? exam.getInt("free_questions") : Integer.MAX_VALUE;
        JSONArray questions = new JSONArray();
        int number = 0;
        JSONArray sections = exam.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            JSONArray list = section.getJSONArray("questions");
            for (int k = 0; k < list.length(); k++) {
                JSONObject question = list.getJSONObject(k);
                if (++number > limit) {
                    continue;
                }
                JSONArray texts = question.getJSONArray("choices");
                JSONArray choices = new JSONArray();
                for (int c = 0; c < texts.length(); c++) {
                    choices.put(new JSONObject().put("content", texts.getString(c))
                            .put("status", c == question.getInt("correct")));
                }
                questions.put(new JSONObject().put("content", question.getString("content"))
                        .put("number", number).put("answer", question.getString("answer"))
                        .put("category", section.getString("category")).put("choices", choices));
            }
        }
        JSONObject out = new JSONObject().put("questions_count", number).put("questions", questions);
        for (String key : new String[] {"name", "updated_at", "price", "description_short", "description"}) {
            out.put(key, exam.getString(key));
        }
        return out;
    }
}
