import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Rewrites a Kotlin compiler plugin jar built for kotlin-compiler-embeddable
 * (org.jetbrains.kotlin.com.intellij.*) so that it runs in kotlin-maven-plugin, which uses the
 * unshaded kotlin-compiler (com.intellij.*). Only CONSTANT_Utf8 entries of class files are changed.
 * Usage: java Unshade.java in.jar out.jar [from=to ...]  (pairs given replace the default map;
 * the build also uses it to point glide 3.7 from android/support/v4/app/ at androidx/fragment/app/,
 * as Gradle's Jetifier would)
 */
public class Unshade {
    static String[][] MAP = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."}};

    static String fix(String s) {
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(fix(in.readUTF())); break;
                case 3: case 4: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        in.transferTo(out);                  // rest of the class is index-based: unchanged
        out.flush();
        return bos.toByteArray();
    }

    public static void main(String[] a) throws IOException {
        if (a.length > 2) {
            MAP = new String[a.length - 2][];
            for (int i = 2; i < a.length; i++) MAP[i - 2] = a[i].split("=", 2);
        }
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                else if (e.getName().startsWith("META-INF/services/"))
                    data = fix(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                zout.putNextEntry(new ZipEntry(fix(e.getName())));
                zout.write(data);
                zout.closeEntry();
            }
        }
    }
}
