/*
 * Prepares class paths and Android resources before compilation, then writes a stamp so that later
 * runs skip the work while the app's res, assets and manifest are unchanged. main unpacks each
 * AAR's jars into the main or test class directory and copies each main AAR's resources, rewriting
 * XML forms that aapt1 cannot read. It then orders the libraries by their POM dependencies, runs
 * aapt package until it links, and writes per-library R classes and the Robolectric properties.
 * The static paths set at the start of main are shared by every later step, so main must run
 * first.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (JDK only, run by exec-maven-plugin in generate-sources): puts the AAR libraries'
 * classes on the class paths, links the app's and the libraries' resources with Debian's aapt,
 * writes R classes and Robolectric's test_config.properties.
 * Args: basedir, target dir, android-all jar.
 */
public class Prepare {
    /**
     * Set once at the start of main from its three arguments and read by the later steps; they are
     * null until then.
     */
    static Path base, target, androidAll;
    /**
     * Framework resource package that aapt is given as an include (-I) and that is dumped to learn
     * which android resources already exist.
     */
    static final Path FRAMEWORK = Paths.get("/usr/share/android-framework-res/framework-res.apk");

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        androidAll = Paths.get(args[2]);
        Path stamp = target.resolve("prepare.stamp");
        // Skips the whole run when the stamp is newer than every file under res, assets and the
        // manifest; if none of them exists, newest returns 0 and any existing stamp counts as
        // fresh.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() > newest(base.resolve("src/main/res"), base.resolve("src/main/assets"), base.resolve("src/main/AndroidManifest.xml"))) {
            return;
        }
        Path main = target.resolve("aars/main"), test = target.resolve("aars/test");
        // File names of the main AARs, so that a test AAR with the same name is not unpacked a
        // second time into test-classes.
        Set<String> mainNames = list(main, ".aar").stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        Path resRoot = target.resolve("aar-res");
        List<Lib> libs = new ArrayList<>();
        for (Path aar : list(main, ".aar")) {
            unzipClasses(aar, target.resolve("classes"));
            // Only main AARs contribute resources; test AARs give classes only.
            libs.add(extractRes(aar, resRoot));
        }
        for (Path aar : list(test, ".aar")) {
            if (!mainNames.contains(aar.getFileName().toString())) unzipClasses(aar, target.resolve("test-classes"));
        }
        // Reorders the libraries before the -S list is built, so that a library precedes its
        // dependencies.
        libs = order(libs, main);
        link(libs);
        writeTestConfig();
        // The stamp is written only after every step has succeeded, so a run that throws is
        // repeated on the next build.
        Files.writeString(stamp, "");
    }

    /**
     * Latest modification time, in milliseconds, of any file or directory under the given paths;
     * missing paths are skipped, and with none present the result is 0.
     */
    static long newest(Path... paths) throws IOException {
        long max = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : (Iterable<Path>) s::iterator) max = Math.max(max, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return max;
    }

    /**
     * Direct children of dir whose path ends with suffix, sorted by path so that unpacking and the
     * -S order are the same from run to run; a missing directory gives an empty list.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    // ---- classes ----

    static void unzipClasses(Path aar, Path out) throws IOException {
        // Unpacks classes.jar and every jar under libs/ into out; a file with the same path from a
        // later jar or AAR overwrites the earlier one.
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unzip(new ZipInputStream(in), out);
                    }
                }
            }
        }
    }

    static void unzip(ZipInputStream in, Path out) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so directory entries are skipped (parents are created per
            // file), and so are META-INF entries except service registrations and .kotlin_module
            // files.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            Path f = out.resolve(n);
            Files.createDirectories(f.getParent());
            // Copies only the current entry, because ZipInputStream ends the read at that entry's
            // end.
            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---- resources ----

    static class Lib {
        /**
         * name is the AAR file name without .aar; pkg is the manifest's package attribute, or null
         * when none is found.
         */
        String name, pkg;
        /**
         * Paths to the copied res directory and R.txt; either may not exist, and the later steps
         * check before use.
         */
        Path res, rTxt;
    }

    /**
     * Copies res/, R.txt and AndroidManifest.xml of one AAR into root/<name>, reads its package
     * and rewrites its XML in place; every other entry is ignored.
     */
    static Lib extractRes(Path aar, Path root) throws IOException {
        Lib lib = new Lib();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = root.resolve(lib.name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory() || !(n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) continue;
                Path f = dir.resolve(n);
                Files.createDirectories(f.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The package is the first package="..." found in the manifest text, taken by regex, not
        // by an XML parse.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        lib.pkg = m.find() ? m.group(1) : null;
        lib.res = dir.resolve("res");
        lib.rTxt = dir.resolve("R.txt");
        // Only AARs that ship a res directory are rewritten.
        if (Files.isDirectory(lib.res)) rewrite(lib.res);
        return lib;
    }

    /** aapt1 reads none of aapt2's own forms: rewrite the copies. */
    static void rewrite(Path res) throws IOException {
        // Three passes over all .xml files of this res tree: the first two gather macro
        // definitions and percent dimens from every file, so a reference in one file is rewritten
        // even when its definition sits in another; the third pass rewrites.
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        // A macro body holds no '<', so a macro is a single text value, trimmed when stored; a
        // name defined twice keeps its last definition in walk order.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> fractions = new HashSet<>();
        // A dimen whose value is a number followed by %, such as 50%, is collected by name, so
        // that its definition and every reference to it become a fraction.
        Pattern percent = Pattern.compile("<dimen name=\"([^\"]+)\">[0-9.]+%</dimen>");
        for (Path f : files) {
            Matcher m = percent.matcher(Files.readString(f));
            while (m.find()) fractions.add(m.group(1));
        }
        // Shared by every file of this tree, so each extracted inline resource gets a distinct
        // numeric suffix.
        int[] counter = {0};
        for (Path f : files) {
            String t = Files.readString(f), o = t;
            // values* directories hold resource tables; other directories hold one resource per
            // file and get different rewrites.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Deletes the macro definitions themselves before their references are replaced.
            t = macro.matcher(t).replaceAll("");
            // A reference is replaced only as whole element text (followed by '<') or as a whole
            // quoted attribute; e.g. with macro m = @string/x, >@macro/m< becomes >@string/x< and
            // "@macro/m" becomes "@string/x".
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            // The same two forms for percent dimens: @dimen/half becomes @fraction/half, matching
            // the type its definition is given below.
            for (String name : fractions) t = t.replace("@dimen/" + name + "<", "@fraction/" + name + "<").replace("\"@dimen/" + name + "\"", "\"@fraction/" + name + "\"");
            if (values) {
                // Both <id name="a"/> and the form with a body become <item type="id" name="a"/>;
                // any body text is dropped.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id name=\"([^\"]+)\">[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
                // e.g. <dimen name="half">50%</dimen> becomes <item name="half"
                // type="fraction">50%</item>.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"fraction\">$2</item>");
                // Drops the format attribute from attrs named android:..., whichever side of name
                // it stands on, so such an attr only refers to the framework attribute.
                t = t.replaceAll("<attr format=\"[^\"]*\" name=\"android:([^\"]+)\"", "<attr name=\"android:$1\"")
                        .replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]*\"", "<attr name=\"android:$1\"");
                t = dedupeStyleableAttrs(t);
            } else {
                // References written @id/... become @+id/..., so aapt creates an id that no values
                // file declares.
                t = t.replace("\"@id/", "\"@+id/");
                t = extractInlineAttrs(f, t, counter);
            }
            // Files are written back only when a rewrite changed them.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /**
     * Within each declare-styleable block, keeps the first <attr> of each name and deletes later
     * ones together with their leading whitespace; text outside the blocks is copied unchanged by
     * appendTail.
     */
    static String dedupeStyleableAttrs(String t) {
        Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // An attr ends at its own /> or at the nearest </attr>, so an attr with enum or flag
            // children is removed whole.
            Matcher a = Pattern.compile("\\s*<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(block);
            // quoteReplacement keeps any $ and \ in the block literal instead of reading them as
            // group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** An inline {@code <aapt:attr name="x">...</aapt:attr>} becomes its own file, named on the enclosing element. */
    static String extractInlineAttrs(Path f, String t, int[] counter) throws IOException {
        // Group 1 is the attribute name, group 2 the body from its first start tag, group 3 that
        // tag's name; the body may not contain another <aapt:attr, so the innermost blocks match
        // first.
        Pattern inline = Pattern.compile("<aapt:attr name=\"([^\"]+)\">\\s*(<(\\w[\\w.-]*)(?:(?!<aapt:attr)[\\s\\S])*?)\\s*</aapt:attr>");
        // The matcher is rebuilt on the updated text each round, since every replacement shifts
        // positions; the loop ends when no block is left.
        for (Matcher m = inline.matcher(t); m.find(); m = inline.matcher(t)) {
            String tag = m.group(3);
            // objectAnimator, set and animator bodies go to animator, gradient to color, anything
            // else to drawable.
            String type = tag.equals("objectAnimator") || tag.equals("set") || tag.equals("animator") ? "animator"
                    : tag.equals("gradient") ? "color" : "drawable";
            // e.g. the second block seen in this tree, found in ic-arrow.xml, is named
            // ic_arrow_inline_1, since every character other than a lower-case letter, digit, _ or
            // . turns into _.
            String name = (f.getFileName().toString().replace(".xml", "") + "_inline_" + counter[0]++).replaceAll("[^a-z0-9_.]", "_");
            // The extracted file stands alone, so its root tag gets the android and app namespace
            // declarations.
            String body = m.group(2).replaceFirst("<" + Pattern.quote(tag), "<" + tag + " xmlns:android=\"http://schemas.android.com/apk/res/android\" xmlns:app=\"http://schemas.android.com/apk/res-auto\"");
            // f's parent is a folder such as drawable-v24 under res, so the new file lands in
            // res/<type>.
            Path dir = f.getParent().getParent().resolve(type);
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(name + ".xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n");
            // the enclosing element is the innermost start tag still open before the block
            Deque<Integer> open = new ArrayDeque<>();
            // Scans the tags before the block: a closing tag pops, and a start tag that is not
            // self-closing pushes the index of its '>'.
            Matcher tags = Pattern.compile("<(/?)([\\w:.-]+)[^>]*?(/?)>").matcher(t.substring(0, m.start()));
            while (tags.find()) {
                if (!tags.group(1).isEmpty()) open.pop();
                else if (tags.group(3).isEmpty()) open.push(tags.end() - 1);
            }
            // The top of the stack is the '>' of the enclosing start tag.
            int at = open.peek();
            // Inserts name="@type/name" just before that '>' and drops the block; e.g.
            // android:drawable="@drawable/avd_inline_0" is added to the enclosing start tag.
            t = t.substring(0, at) + " " + m.group(1) + "=\"@" + type + "/" + name + "\"" + t.substring(at, m.start()) + t.substring(m.end());
        }
        return t;
    }

    /** Orders the libraries so that each comes before the ones it depends on (the first -S wins). */
    static List<Lib> order(List<Lib> libs, Path dir) throws IOException {
        // Keyed by artifact name in the incoming sorted order; when two AARs share an artifact
        // name, only the later one is kept.
        Map<String, Lib> byArtifact = new LinkedHashMap<>();
        Map<String, List<String>> deps = new HashMap<>();
        for (Lib l : libs) {
            // Strips a trailing version: lib-2.3.0 and lib-2.3.0-rc1 both give lib.
            String artifact = l.name.replaceAll("-[0-9][^-]*(-[a-z0-9]+)?$", "");
            byArtifact.put(artifact, l);
            // Dependencies come from a .pom beside the AAR with the same base name; without one,
            // the library has no dependencies.
            Path pom = dir.resolve(l.name + ".pom");
            List<String> d = new ArrayList<>();
            if (Files.exists(pom)) {
                Matcher m = Pattern.compile("<artifactId>([^<]+)</artifactId>").matcher(Files.readString(pom));
                // The first artifactId in the POM is skipped; every later one counts as a
                // dependency name, and visit ignores names that are not among the libraries.
                m.find();
                while (m.find()) d.add(m.group(1));
            }
            deps.put(artifact, d);
        }
        List<String> out = new ArrayList<>();
        Set<String> done = new HashSet<>();
        // Depth-first: each library is added after its dependencies, so out lists dependencies
        // first and the reverse puts dependents first; e.g. if a depends on b, out is [b, a] and
        // the result is [a, b].
        for (String a : byArtifact.keySet()) visit(a, deps, byArtifact, done, out);
        Collections.reverse(out);
        return out.stream().map(byArtifact::get).collect(Collectors.toList());
    }

    static void visit(String a, Map<String, List<String>> deps, Map<String, Lib> libs, Set<String> done, List<String> out) {
        // Stops at names that are not libraries and at ones already visited, which also ends
        // dependency cycles.
        if (!libs.containsKey(a) || !done.add(a)) return;
        for (String d : deps.getOrDefault(a, List.of())) visit(d, deps, libs, done, out);
        out.add(a);
    }

    /**
     * Runs aapt package until it succeeds, adding the framework names that it reports as missing
     * to an extra include package between attempts, then writes the library R classes from the
     * resulting symbols.
     */
    static void link(List<Lib> libs) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        Path extra = target.resolve("android-extra.apk");
        Set<String> missing = missingFrameworkResources(libs);
        for (int round = 0; ; round++) {
            // The extra package is rebuilt each round because the missing set may have grown.
            if (!missing.isEmpty()) buildExtra(missing, extra);
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
                    "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
            if (!missing.isEmpty()) cmd.addAll(List.of("-I", extra.toString()));
            cmd.addAll(List.of("-I", FRAMEWORK.toString()));
            // The app's res comes first, then the libraries in dependency order, so on a clash the
            // app's value wins, then the library nearest the front.
            cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
            for (Lib l : libs) if (Files.isDirectory(l.res)) cmd.addAll(List.of("-S", l.res.toString()));
            if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
            Files.createDirectories(gen);
            // -J writes R.java sources into gen, --output-text-symbols writes the R.txt in target
            // that writeLibraryRs reads, and -F writes the resource package named in the test
            // config.
            cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // The whole output is read before waitFor, so aapt cannot block on a full pipe.
            String log = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() == 0) break;
            int before = missing.size();
            // Takes names from three message forms: attr android:x (quoted or not), attribute 'x'
            // in package 'android', and @android:type/name; the first two give attr/x.
            Matcher m = Pattern.compile("attr '?android:(\\w+)'?|attribute '(\\w+)' in package 'android'|@android:(\\w+)/(\\w+)").matcher(log);
            while (m.find()) {
                if (m.group(1) != null) missing.add("attr/" + m.group(1));
                else if (m.group(2) != null) missing.add("attr/" + m.group(2));
                else missing.add(m.group(3) + "/" + m.group(4));
            }
            // Gives up when a failure names nothing new, or after the attempt with round 6, so
            // aapt runs at most seven times.
            if (missing.size() == before || round > 5) throw new IllegalStateException("aapt failed:\n" + log);
        }
        writeLibraryRs(libs, gen);
    }

    /** What the resources name in package android that the API 29 framework-res lacks. */
    static Set<String> missingFrameworkResources(List<Lib> libs) throws Exception {
        // Collects every type/name that the framework package defines, from aapt's dump output.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK.toString()).redirectErrorStream(true).start();
        Set<String> known = new HashSet<>();
        Matcher d = Pattern.compile("spec resource 0x\\w+ android:(\\w+/\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (d.find()) known.add(d.group(1));
        p.waitFor();
        // A TreeSet keeps the names sorted, so the extra package's files list them in the same
        // order on each run.
        Set<String> used = new TreeSet<>();
        // Three forms count as a use: @android:type/name references, android:x= attributes and
        // name="android:x" declarations; the last two give attr/x.
        Pattern ref = Pattern.compile("@android:(\\w+)/(\\w+)|android:(\\w+)=|name=\"android:(\\w+)\"");
        List<Path> dirs = new ArrayList<>(List.of(base.resolve("src/main/res")));
        for (Lib l : libs) if (Files.isDirectory(l.res)) dirs.add(l.res);
        for (Path dir : dirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) used.add(m.group(1) != null ? m.group(1) + "/" + m.group(2) : "attr/" + (m.group(3) != null ? m.group(3) : m.group(4)));
                }
            }
        }
        // What remains is used but not defined by the framework package; buildExtra later drops
        // the names that android-all lacks.
        used.removeAll(known);
        return used;
    }

    /** The API 30+ framework resources the libraries name, at their real ids, as a second package 'android'. */
    static void buildExtra(Set<String> missing, Path apk) throws Exception {
        // Writes a small resource tree for package android, with one placeholder per name and a
        // public.xml that pins each to the id read from android-all, then packs it with aapt.
        Path dir = target.resolve("android-extra");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // With a null parent, classes resolve only from the android-all jar and the bootstrap
        // loader, not from this build's class path.
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String r : missing) {
                String type = r.substring(0, r.indexOf('/')), name = r.substring(r.indexOf('/') + 1);
                int id;
                try {
                    // The id is the static field android.R.<type>.<name>; e.g. attr/foo reads
                    // android.R$attr.foo.
                    id = cl.loadClass("android.R$" + type).getField(name).getInt(null);
                } catch (ReflectiveOperationException e) {
                    // Names that android-all does not define are left out of the extra package.
                    continue;
                }
                // Keeps only ids whose type byte (bits 16 to 23) is below 0x20; e.g. 0x01010000
                // has type byte 0x01 and stays.
                if (((id >> 16) & 0xff) >= 0x20) continue;
                // Values are placeholders of the right type; any type not listed gets a bare item.
                switch (type) {
                    case "attr": values.append("<attr name=\"").append(name).append("\"/>\n"); break;
                    case "color": values.append("<color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                    case "dimen": values.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "style": values.append("<style name=\"").append(name).append("\"/>\n"); break;
                    case "string": values.append("<string name=\"").append(name).append("\"></string>\n"); break;
                    case "integer": values.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": values.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "drawable": values.append("<drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                    default: values.append("<item type=\"").append(type).append("\" name=\"").append(name).append("\"/>\n");
                }
                // %08x writes the id as eight hex digits, e.g. 0x01010000.
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Process p = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException("aapt (android extra) failed:\n" + log);
    }

    /** Each library with an R.txt gets its package's R with just its own symbols, valued from the app's table. */
    static void writeLibraryRs(List<Lib> libs, Path gen) throws IOException {
        // Maps "type name" to the whole line of the app's R.txt, e.g. "string app_name" to "int
        // string app_name 0x7f0c0001"; lines that do not split into four fields are ignored.
        Map<String, String> table = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], line);
        }
        Set<String> written = new HashSet<>();
        for (Lib l : libs) {
            // Skipped: libraries without a package or R.txt, a package already written for an
            // earlier library (the first in dependency order wins), and de.blinkt.openvpn, which
            // the test config names as the custom package.
            if (l.pkg == null || !Files.exists(l.rTxt) || !written.add(l.pkg) || l.pkg.equals("de.blinkt.openvpn")) continue;
            // The TreeMap orders the nested classes by resource type name.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(l.rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                // Symbols missing from the app's table are left out, so every written field has
                // the app's value.
                String own = table.get(f[1] + " " + f[2]);
                if (own == null) continue;
                String value = own.split(" ", 4)[3];
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("        public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(f[0].equals("int[]") ? value.replace("{", "new int[] {") : value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + l.pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
                src.append("    public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("    }\n");
            }
            // The source goes under gen in the package's directory, e.g. a/b/R.java for package
            // a.b, and replaces any existing file.
            Path out = gen.resolve(l.pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n").toString());
        }
    }

    /**
     * Points the Robolectric properties at the resources.ap_ built by link and at the app's
     * manifest, res and assets.
     */
    static void writeTestConfig() throws IOException {
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=de.blinkt.openvpn\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_resources=" + base.resolve("src/main/res") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n");
    }
}
