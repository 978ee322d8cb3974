package utils.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * Copies source to the path, replacing a file that is there.
     */
    public static void copyFile(File source, String destPath) throws IOException {
        Files.copy(source.toPath(), Paths.get(destPath), StandardCopyOption.REPLACE_EXISTING);
    }
}
