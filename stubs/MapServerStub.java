/*
 * Stand-in for the static map server, which can't be had here. It is a plain HTTP proxy
 * (start PersonMapGUI with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>), so the map
 * URL in the code stays as written. Every request is answered with a plain PNG of the size
 * in its size=WIDTHxHEIGHT parameter, with that size written on it; it shows no map.
 * Start: java -cp target/horseman.jar MapServerStub [port]   (port 8089 if none is given)
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class MapServerStub {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            int width = 0, height = 0;
            String query = exchange.getRequestURI().getRawQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("size=")) {
                    String[] size = parameter.substring(5).split("x");
                    width = Integer.parseInt(size[0]);
                    height = Integer.parseInt(size[1]);
                }
            }
            System.out.println("MapServerStub: " + exchange.getRequestURI() + " -> " + width + "x" + height);
            if (width <= 0 || height <= 0) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(200, 220, 240));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.DARK_GRAY);
            g.drawString("map stand-in " + width + "x" + height, 10, 20);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        System.out.println("MapServerStub: listening on localhost:" + port);
    }
}
