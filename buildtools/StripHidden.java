/*
 * Reads Context.class and ContextWrapper.class from the jar named by the first argument and drops
 * from each the no-argument getUser that returns android.os.UserHandle. It writes the rewritten
 * classes under the directory named by the second argument, at the same relative paths. Each class
 * makes one pass through ClassReader, the filtering ClassVisitor and ClassWriter, and every other
 * member passes through unchanged.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Compile-time only. Robolectric's android-all jar makes the SDK's hidden
 * {@code Context.getUser()} (returning UserHandle) public, which the public SDK does not, so
 * {@code MyApplication.getUser()} (returning TutuUsers) would not compile against it. This writes
 * android/content/Context.class and ContextWrapper.class without that method into the output dir,
 * which aapt.sh puts ahead of android-all for javac; the build deletes them again after compiling
 * (process-classes), so tests and the start run on the unchanged framework.
 * Usage: java -cp asm.jar buildtools/StripHidden.java android-all.jar outDir
 */
public class StripHidden {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (String name : new String[] {"android/content/Context.class", "android/content/ContextWrapper.class"}) {
                ClassReader reader = new ClassReader(jar.getInputStream(jar.getEntry(name)).readAllBytes());
                // Flags 0 mean no frames or max sizes are recomputed, which holds because whole
                // methods are dropped and no remaining bytecode changes.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String method, String desc, String sig, String[] ex) {
                        // Matching both name and descriptor removes only the UserHandle-returning
                        // getUser. Returning null from visitMethod keeps that method out of the
                        // writer, and a getUser with any other signature is still copied.
                        if (method.equals("getUser") && desc.equals("()Landroid/os/UserHandle;")) {
                            return null;
                        }
                        return super.visitMethod(access, method, desc, sig, ex);
                    }
                }, 0);
                Path out = Paths.get(args[1], name);
                // Creates the android/content directories under the output dir before the first
                // write.
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
