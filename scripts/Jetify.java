/*
 * Rewrites compiled classes in place so their references to support-library types name androidx or
 * material types instead. main walks every folder given in args and takes the files ending in
 * .class. Each file goes through ASM's ClassRemapper, with a Remapper backed by NAMES, and the new
 * bytes are written over the same file. The Remapper uses the first NAMES key that prefixes a
 * name.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points the support-library names in the classes under the given folders at their androidx
 * names, as Android's jetifier does for a library built before androidx (SmartRefreshLayout).
 */
public class Jetify {
    /**
     * Insertion order matters. The ViewPager key sits before the general v4/view/ key, so
     * ViewPager goes to androidx/viewpager while the other view classes go to androidx/core/view.
     */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        NAMES.put("android/support/v4/content/", "androidx/core/content/");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/view/", "androidx/core/view/");
        NAMES.put("android/support/v4/widget/", "androidx/core/widget/");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Example: "android/support/v4/view/ViewCompat" fails the ViewPager key, then
                // matches "android/support/v4/view/", and becomes "androidx/core/view/ViewCompat".
                for (Map.Entry<String, String> e : NAMES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        for (String dir : args) {
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                // The method-reference cast turns the stream into an Iterable, so the for-each
                // loop lets IOException from reading and writing reach main's throws clause.
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(file));
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    Files.write(file, writer.toByteArray());
                }
            }
        }
    }
}
