// Stand-in for the app's update server, which can't be had. Plain HTTP GET, from a data folder:
//   /fileversion      the first lines of xsxz.txt, qqqun.txt, xnrx.txt and xyfb.txt joined by '/'
//   /softwareversion  the first line of softwareversion.txt
//   /<name>.txt       that file
// anything else, or a file that is missing: 404.
// Run: java stubs/UpdateServer.java <data folder> <port>   (the tests start it in-process on port 0)

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("update server: http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(folder, exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return server;
    }

    static byte[] answer(File folder, String path) throws IOException {
        String text;
        if (path.equals("fileversion")) {
            StringBuilder versions = new StringBuilder();
            for (String name : new String[] {"xsxz", "qqqun", "xnrx", "xyfb"}) {
                String version = firstLine(new File(folder, name + ".txt"));
                if (version == null) return null;
                versions.append(versions.length() == 0 ? "" : "/").append(version);
            }
            text = versions.toString();
        } else if (path.equals("softwareversion")) {
            text = firstLine(new File(folder, "softwareversion.txt"));
        } else {
            File file = new File(folder, path);
            return path.matches("[a-z]+\\.txt") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        return text == null ? null : (text + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static String firstLine(File file) throws IOException {
        if (!file.isFile()) return null;
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return content.split("\r?\n", 2)[0];
    }
}
