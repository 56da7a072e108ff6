import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Explodes each AAR of target/aars: its classes.jar and libs/*.jar into target/classes, its res/ (mended for Debian's
 * aapt 1) into target/aar-res/NAME/res, its R.txt beside it; writes target/aar-res/libraries.txt, one line a library:
 * "package res-dir R.txt".
 */
public class AarExplode {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path classes = target.resolve("classes"), out = target.resolve("aar-res");
        Files.createDirectories(classes);
        Files.createDirectories(out);
        StringBuilder list = new StringBuilder();
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(aars);
        for (File aar : aars) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            Path dir = out.resolve(name);
            String pkg = null;
            boolean hasRes = false;
            Map<String, byte[]> res = new TreeMap<>();
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !n.matches("res/[^/]*-v(3[0-9]|[4-9][0-9])(-[^/]*)?/.*")) {
                        // (resources for API 30 and later name framework resources that Debian's framework-res lacks)
                        res.put(n, zip.getInputStream(e).readAllBytes());
                        hasRes = true;
                    } else if (n.equals("R.txt")) {
                        Files.createDirectories(dir);
                        Files.write(dir.resolve("R.txt"), zip.getInputStream(e).readAllBytes());
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            Map<String, String> macros = new HashMap<>();
            Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
            for (Map.Entry<String, byte[]> r : res.entrySet()) {
                if (!r.getKey().endsWith(".xml")) continue;
                Matcher m = macro.matcher(new String(r.getValue(), "UTF-8"));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
            for (Map.Entry<String, byte[]> r : res.entrySet()) {
                Path p = dir.resolve(r.getKey());
                Files.createDirectories(p.getParent());
                byte[] b = r.getValue();
                if (r.getKey().endsWith(".xml")) {
                    String s = macro.matcher(new String(b, "UTF-8")).replaceAll("");
                    for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
                    // aapt 1 wants an id declared before "@id/" names it: declare it where it is named
                    b = (r.getKey().startsWith("res/values") ? mend(s) : s.replace("\"@id/", "\"@+id/")).getBytes("UTF-8");
                }
                Files.write(p, b);
            }
            if (pkg != null && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                list.append(pkg).append(' ').append(hasRes ? dir.resolve("res") : "-").append(' ').append(dir.resolve("R.txt")).append('\n');
            }
        }
        Files.writeString(out.resolve("libraries.txt"), list.toString());
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
            Path p = classes.resolve(e.getName()).normalize();
            if (!p.startsWith(classes)) continue;
            Files.createDirectories(p.getParent());
            Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** What aapt 1 rejects in recent AARs' values. */
    static String mend(String s) {
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"float\">$2</item>");
        return s;
    }
}
