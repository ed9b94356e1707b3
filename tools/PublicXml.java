/*
 * Reads R.java line by line into type → R name → hex id maps, then walks every res dir argument to
 * learn which names each resource type defines, from file names outside values dirs and from tags
 * inside values files. It then replaces OUT with a copy of the app res dir and writes two files
 * there. public.xml pins each R id whose name some res dir defines, and every id-type entry.
 * pinned_ids.xml declares the id-type names that no res dir defines.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step: copies the app's res to OUT and pins every resource that the res dirs define to the
 * value the given R.java gives it (values/public.xml), defining each R.java id as an id item.
 * Usage: java tools/PublicXml.java R.java APP_RES [LIB_RES...] OUT
 */
public class PublicXml {
	public static void main(String[] args) throws IOException {
		Path rJava = Paths.get(args[0]), out = Paths.get(args[args.length - 1]);
		// type -> R name -> id
		Map<String, Map<String, String>> ids = new LinkedHashMap<>();
		String type = null;
		Matcher m;
		for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
			// A nested class line sets the current type; the int fields after it are filed under
			// that type until the next class line.
			if ((m = Pattern.compile("class (\\w+) \\{").matcher(line)).find()) {
				type = m.group(1);
			} else if ((m = Pattern.compile("static final int (\\w+)=(0x[0-9a-f]+);").matcher(line)).find()
					&& !"styleable".equals(type)) {
				ids.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(m.group(1), m.group(2));
			}
		}
		// type -> R name -> resource name, for what the res dirs define
		Map<String, Map<String, String>> defined = new HashMap<>();
		Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|integer|bool|drawable|plurals|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
		Pattern itemType = Pattern.compile("\\btype=\"(\\w+)\"");
		for (int i = 1; i < args.length - 1; i++) {
			List<Path> files;
			try (Stream<Path> s = Files.walk(Paths.get(args[i]))) {
				files = s.filter(Files::isRegularFile).collect(Collectors.toList());
			}
			for (Path f : files) {
				// Drops qualifiers from the directory name, so "drawable-hdpi" gives "drawable"
				// and "values-zh" gives "values".
				String dir = f.getParent().getFileName().toString().split("-")[0];
				String file = f.getFileName().toString();
				if (!dir.equals("values")) {
					// Cuts at the first dot, so "logo.9.png" gives "logo".
					String name = file.replaceAll("\\..*$", "");
					defined.computeIfAbsent(dir, k -> new HashMap<>()).put(name, name);
					continue;
				}
				m = value.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) {
					String t = m.group(1);
					if (t.equals("item")) {
						// Groups 2 and 4 are the attributes on either side of name, so type= is
						// found wherever it sits; an item without a type is skipped.
						Matcher it = itemType.matcher(m.group(2) + m.group(4));
						if (!it.find()) continue;
						t = it.group(1);
					}
					// string-array and integer-array both map to R's array class.
					if (t.endsWith("array")) t = "array";
					String name = m.group(3).replace("android:", "");
					if (m.group(3).startsWith("android:")) continue;
					// Keyed by the R field form, e.g. style "Theme.App" becomes "Theme_App", which
					// maps back to "Theme.App".
					defined.computeIfAbsent(t, k -> new HashMap<>()).put(name.replace('.', '_'), name);
				}
			}
		}
		// Only args[1] is copied; library dirs only add names to the defined map.
		copy(Paths.get(args[1]), out);
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idItems = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, Map<String, String>> e : ids.entrySet()) {
			Map<String, String> def = defined.getOrDefault(e.getKey(), Collections.emptyMap());
			for (Map.Entry<String, String> r : e.getValue().entrySet()) {
				String name = def.get(r.getKey());
				// An id-type entry is pinned under its own R name even when no res dir defines it.
				// In that case it also gets an id item, so the public entry names a declared
				// resource.
				if (e.getKey().equals("id")) {
					name = r.getKey();
					if (!def.containsKey(name)) idItems.append("\t<item type=\"id\" name=\"").append(name).append("\"/>\n");
				}
				if (name != null) {
					pub.append("\t<public type=\"").append(e.getKey()).append("\" name=\"").append(name)
							.append("\" id=\"").append(r.getValue()).append("\"/>\n");
				}
			}
		}
		Files.createDirectories(out.resolve("values"));
		Files.write(out.resolve("values/public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		Files.write(out.resolve("values/pinned_ids.xml"), (idItems + "</resources>\n").getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(Path from, Path to) throws IOException {
		if (Files.exists(to)) {
			try (Stream<Path> s = Files.walk(to)) {
				// Reverse order deletes children before their directories.
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
			}
		}
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : s.collect(Collectors.toList())) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target);
			}
		}
	}
}
