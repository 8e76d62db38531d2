package se.valtatix.android.otg.shared.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import se.valtatix.android.otg.api.APIClient;

/**
 * Java serialization of the cache's parts, one file per cache type in the given directory.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void serialize(File dir, APIClient.CacheType type, Object obj) throws IOException {
        File file = new File(dir, type.name());
        if (obj == null) {
            file.delete();
            return;
        }
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeObject(obj);
        }
    }

    /**
     * The saved object, or null when there is none or it cannot be read (for example after a
     * class changed).
     */
    public static Object deserialize(File dir, APIClient.CacheType type) throws ClassNotFoundException {
        File file = new File(dir, type.name());
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return in.readObject();
        } catch (IOException e) {
            return null;
        }
    }
}
