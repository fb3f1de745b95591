// Build step run by maven-antrun-plugin: puts the classes of each AAR in target/aars into
// target/classes, and makes R (app and AAR packages) and target/resources.ap_ with Debian's aapt.

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Aapt {
    /**
     * Relative, so this path and every other one here resolve against the working directory; main
     * has to run from the project root.
     */
    static final Path CLASSES = Paths.get("target/classes");

    public static void main(String[] args) throws Exception {
        // Wrapped in an ArrayList because List.of is immutable, and the loop below appends an -S
        // pair for each AAR with resources and then --extra-packages.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", "target/generated-sources/r", "-F", "target/resources.ap_"));
        List<String> packages = new ArrayList<>();
        // listFiles gives null when target/aars is missing; the next line turns that into an empty
        // loop, so aapt then packs only the app's own resources.
        File[] aars = new File("target/aars").listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            // For foo.aar this is target/aar-res/foo.aar/res. An entry res/values/values.xml is
            // resolved against its parent and lands at
            // target/aar-res/foo.aar/res/values/values.xml.
            Path res = Paths.get("target/aar-res", aar.getName(), "res");
            try (ZipFile zip = new ZipFile(aar)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    if (entry.isDirectory()) continue;
                    // Both classes.jar and any jar under libs/ are unpacked into target/classes;
                    // where two jars hold the same class, the copy written last is kept.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unpackClasses(zip.getInputStream(entry));
                    } else if (name.startsWith("res/")) {
                        copy(zip.getInputStream(entry), res.getParent().resolve(name));
                    } else if (name.equals("AndroidManifest.xml")) {
                        // Takes the first package attribute found in the manifest text; a manifest
                        // without one adds no package to --extra-packages.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(entry)));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            // Only AARs that held res/ entries get an -S directory.
            if (Files.isDirectory(res)) {
                command.add("-S");
                command.add(res.toString());
            }
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        // aapt writes the R sources under this directory, so it is created before aapt starts.
        Files.createDirectories(Paths.get("target/generated-sources/r"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // Blocks until aapt exits; a nonzero exit status throws with the full command and fails
        // the build.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);
    }

    static void unpackClasses(InputStream jar) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            String name = entry.getName();
            // META-INF entries and module-info.class are left out, so only classes and resources
            // reach target/classes.
            if (entry.isDirectory() || name.startsWith("META-INF/") || name.endsWith("module-info.class")) continue;
            // copy reads until the stream ends, which for a ZipInputStream is the end of the
            // current entry, so each call copies exactly one entry.
            copy(in, CLASSES.resolve(name));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, readBytes(in));
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
