// Replacement, for tests and tries on this machine, of the company's server (the app's posts to
// https://<name>/api.php) and of the time service (https://yandex.com/time/sync.json): see README.md.
// It answers from stubs/data.properties and keeps uploaded photos, each with its comment beside it
// (<NamePic>.png and <NamePic>.txt), in target/stub-uploads/<VIN>/.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    public static final File UPLOADS = new File("target/stub-uploads");
    private static final char[] PASSWORD = "changeit".toCharArray();
    // The text that the app appends to the values before hashing them into a post's token
    private static final String SALT = "SALT_PLACEHOLDER";

    private static HttpsServer server;
    private static final Properties data = new Properties();

    /** Serves on 127.0.0.1:443 until the JVM ends; a second call leaves it be. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        try (Reader in = new FileReader("stubs/data.properties", UTF_8)) {
            data.load(in);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream("stubs/keystore.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD);
        // The host installs Conscrypt first among the security providers, and the JDK's own TLS server
        // then fails on its elliptic curves, so the server speaks TLS through Conscrypt too.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/api.php", exchange -> answer(exchange, api(form(exchange))));
        https.createContext("/time/sync.json", exchange -> answer(exchange, "{\"time\":" + System.currentTimeMillis() + "}"));
        https.bind(new InetSocketAddress("127.0.0.1", 443), 0);
        https.start();
        server = https;
    }

    private static String api(Map<String, String> form) throws IOException {
        String token = form.remove("token");
        boolean signed = token != null && token.equals(token(form.values()));

        if (form.containsKey("version15")) {
            return signed ? "{\"version\":" + quote(data.getProperty("version")) + "}" : "{}";
        }
        if (form.containsKey("version1")) {
            return "{\"result\":\"" + (signed && listed("access_codes", form.get("version1"))) + "\"}";
        }
        if (form.containsKey("IsThisKeyCodeValid")) {
            return signed && listed("personal_codes", form.get("KeyUser")) ? "ИСТИНА" : "ЛОЖЬ";
        }
        if (form.containsKey("GetAvto_Ocenka")) {
            String event = signed ? data.getProperty("event." + form.get("ShtrihKod")) : null;
            if (event == null) return "{\"VIN\":\"NO DATA\"}";
            String[] car = event.split(";", 2);
            return "{\"VIN\":" + quote(car[0]) + ",\"Model\":" + quote(car[1]) + "}";
        }
        if (form.containsKey("SearchVINs")) {
            List<String> vins = new ArrayList<>();
            String part = form.getOrDefault("VIN", "").toUpperCase();
            boolean invoicedOnly = "true".equals(form.get("Invoice"));
            for (String key : data.stringPropertyNames()) {
                if (signed && key.startsWith("car.") && key.substring(4).contains(part)
                        && (!invoicedOnly || "true".equals(data.getProperty(key)))) {
                    vins.add(quote(key.substring(4)));
                }
            }
            Collections.sort(vins);
            // One VIN comes as a string, any other count as an array
            return "{\"VIN\":" + (vins.size() == 1 ? vins.get(0) : "[" + String.join(",", vins) + "]") + "}";
        }
        if (form.containsKey("AddPicToCarVIN")) {
            String vin = form.getOrDefault("VIN", "");
            String refusal = !signed ? "Неверная подпись запроса"
                    : vin.isEmpty() ? "Не указан VIN"
                    : !listed("personal_codes", form.get("AutorisedUserID")) ? "Пользователь не найден" : null;
            if (refusal != null) return "{\"Status\":\"false\",\"comment\":" + quote(refusal) + "}";

            File car = new File(UPLOADS, vin);
            if ("1".equals(form.get("DelAllPic"))) {
                File[] old = car.listFiles();
                if (old != null) for (File photo : old) photo.delete();
            }
            if (form.containsKey("Picture")) {
                car.mkdirs();
                Files.write(new File(car, form.get("NamePic") + ".png").toPath(), Base64.getMimeDecoder().decode(form.get("Picture")));
                Files.write(new File(car, form.get("NamePic") + ".txt").toPath(), form.getOrDefault("Comment", "").getBytes(UTF_8));
            }
            return "{\"Status\":\"ok\"}";
        }
        return "{}";
    }

    /** MD5, in hex, of the lowercased values sorted and joined, with the salt after them. */
    static String token(Collection<String> values) {
        String text = values.stream().map(String::toLowerCase).sorted().collect(Collectors.joining()) + SALT;
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listed(String list, String value) {
        return Arrays.asList(data.getProperty(list, "").split(",")).contains(value);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String field : body.split("&")) {
            if (field.isEmpty()) continue;
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], UTF_8) : "");
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
