import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Runs Debian's aapt over the app's res/ and manifest and the libraries' res/ (args: main dir, target dir, the
 * libraries.txt lists of android-deps and test-deps), writes the app's R (com.pelmeza.client and the packages the code
 * imports it from), each library's R with the app's ids, and Robolectric's test_config.properties.
 */
public class Aapt {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.pelmeza.client";
    static final String EXTRA_PACKAGES = "app.resources:resources:com.pelmeza.rds";
    /** Framework attributes newer than Debian's framework-res (Android 10), with their real ids. */
    static final String[][] NEWER_ATTRS = {{"lStar", "float", "0x0101063a"}};

    public static void main(String[] args) throws Exception {
        Path main = Paths.get(args[0]), target = Paths.get(args[1]);
        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String[]> libs = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            Path list = Paths.get(args[i]);
            if (Files.exists(list)) for (String l : Files.readAllLines(list)) if (!l.isBlank()) libs.add(l.split(" "));
        }
        Path compat = compatAttrs(target);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--custom-package", APP_PACKAGE, "--extra-packages", EXTRA_PACKAGES,
                "-M", main.resolve("AndroidManifest.xml").toString(), "-S", main.resolve("res").toString()));
        for (String[] lib : libs) if (!lib[1].equals("-")) { cmd.add("-S"); cmd.add(lib[1]); }
        cmd.addAll(List.of("-I", FRAMEWORK, "-I", compat.toString(), "-J", gen.toString(),
                "-F", target.resolve("app-resources.ap_").toString(), "--output-text-symbols", target.toString()));
        run(cmd);
        libraryRs(target.resolve("R.txt"), libs, gen);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + main.resolve("AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + target.resolve("app-resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    static Path compatAttrs(Path target) throws Exception {
        Path dir = target.resolve("compat-attrs"), values = dir.resolve("res/values");
        Files.createDirectories(values);
        StringBuilder attrs = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        for (String[] a : NEWER_ATTRS) {
            attrs.append("<attr name=\"").append(a[0]).append("\" format=\"").append(a[1]).append("\"/>\n");
            pub.append("<public type=\"attr\" name=\"").append(a[0]).append("\" id=\"").append(a[2]).append("\"/>\n");
        }
        Files.writeString(values.resolve("attrs.xml"), attrs + "</resources>\n");
        Files.writeString(values.resolve("public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = target.resolve("compat-attrs.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString()));
        return apk;
    }

    /** Each library's R: its own symbols, with the ids aapt gave the app (non-final, as Android's non-transitive R). */
    static void libraryRs(Path appSymbols, List<String[]> libs, Path gen) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String l : Files.readAllLines(appSymbols)) {
            String[] p = l.split(" ", 4);
            ids.put(p[1] + " " + p[2], p[3]);
        }
        Set<String> appPackages = new HashSet<>(Arrays.asList(EXTRA_PACKAGES.split(":")));
        appPackages.add(APP_PACKAGE);
        Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (String[] lib : libs) {
            if (appPackages.contains(lib[0])) continue;
            TreeMap<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(lib[0], k -> new TreeMap<>());
            for (String l : Files.readAllLines(Paths.get(lib[2]))) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                String v = ids.get(p[1] + " " + p[2]);
                if (v != null) types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[0] + " " + v);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> e : byPackage.entrySet()) {
            StringBuilder s = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : e.getValue().entrySet()) {
                s.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    String[] tv = f.getValue().split(" ", 2);
                    s.append("    public static ").append(tv[0]).append(' ').append(f.getKey()).append(" = ")
                            .append(tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1]).append(";\n");
                }
                s.append("  }\n");
            }
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, s.append("}\n").toString());
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) if (!l.startsWith("ResourceType W")) System.out.println(l);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var w = Files.walk(p)) {
            w.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
