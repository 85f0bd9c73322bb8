import java.io.File;

/**
 * Finds the program's data files.
 */
class DataPaths {

    /**
     * Resolve path against the working folder and create its missing parent folders.
     *
     * @param path the data file, relative to the working folder
     * @return the data file
     */
    public static File getDataFile(String path) {
        File file = new File(System.getProperty("user.dir"), path);
        file.getParentFile().mkdirs();
        return file;
    }
}
