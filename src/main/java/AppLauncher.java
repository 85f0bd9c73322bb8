import java.io.File;

/**
 * Hands control back to the loader program that started the activity.
 */
class AppLauncher {

    /**
     * Start the loader's main class EnLoader in a new Java process with the launcher parameters,
     * then end this program.
     *
     * @param caller a class of this program; the loader is looked for on the class path it came from
     * @param level the level, handed back as lvl
     * @param case1 the type of problems, handed back as case
     * @param page the page of the loader, handed back as page
     * @param choice the choice of operation, handed back as choice
     * @param fromwhereLoader the loader entry, handed back as fromwhereLoader
     * @param userId the learner id, handed back as usr
     */
    public static void returnToEnLoaderAndExit(Class<?> caller, int level, int case1, int page, int choice,
            int fromwhereLoader, int userId) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = new File(caller.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        new ProcessBuilder(java, "-cp", classPath, "-Dlvl=" + level, "-Dcase=" + case1, "-Dpage=" + page,
                "-Dchoice=" + choice, "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=" + userId, "EnLoader")
                .inheritIO().start();
        System.exit(0);
    }
}
