// Example host: does what Fabric Loader and a dedicated server do for the mod, on the stand-ins; not their code.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public class ExampleHost {
    private static final Pattern JSON_STRING = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    public static void main(String[] args) throws Exception {
        String modJson = read("fabric.mod.json");
        // Only the first main entrypoint is run, unlike Fabric Loader, which runs every one
        // listed.
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(modJson);
        Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(modJson);
        if (!main.find() || !id.find()) throw new IllegalStateException("fabric.mod.json names no main entrypoint");
        // Only escaped quotes are unescaped below; other JSON escapes stay as written, unlike the
        // game's language loader.
        Matcher lang = JSON_STRING.matcher(read("assets/" + id.group(1) + "/lang/en_us.json"));
        while (lang.find()) LANGUAGE.put(lang.group(1), lang.group(2).replace("\\\"", "\""));

        Class.forName(main.group(1)).getMethod("onInitialize").invoke(Class.forName(main.group(1)).getConstructor().newInstance());
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        server.start();
        class_2168 console = new class_2168(message -> System.out.println(translate(message)), server.method_30002(), 4, "Server", server, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) server.method_3734().method_44252(console, line.trim());
        }
        server.stop();
    }

    private static String read(String resource) throws IOException {
        try (InputStream stream = ExampleHost.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) throw new IOException(resource + " is not on the class path");
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String translate(Object value) {
        if (!(value instanceof class_5250 text) || text.getKey() == null) return String.valueOf(value instanceof class_2561 t ? t.getString() : value);
        Object[] args = text.getArgs().clone();
        for (int i = 0; i < args.length; i++) args[i] = translate(args[i]);
        return String.format(LANGUAGE.getOrDefault(text.getKey(), text.getKey()), args);
    }
}
